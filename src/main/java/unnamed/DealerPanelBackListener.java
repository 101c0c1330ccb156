/*
 * Click listener that forwards any click to the DealerPanelActivity's onBackPressed, so its view
 * works as a back button.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.DealerPanelActivity;

public class DealerPanelBackListener implements View.OnClickListener {
    final DealerPanelActivity activity;

    public DealerPanelBackListener(DealerPanelActivity c) {
        activity = c;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
