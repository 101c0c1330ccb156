/*
 * Click listener that calls the tabs activity's onBackPressed for any click on its view.
 */
package unnamed;

import android.view.View;

import com.midalia.rbldmr.activity.RBLTabsActivity;

public class TabsBackListener implements View.OnClickListener {

    final RBLTabsActivity activity;

    public TabsBackListener(RBLTabsActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.onBackPressed();
    }
}
