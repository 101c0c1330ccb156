/*
 * Click listener that forwards any click on its view to the dealer panel activity's onBackPressed.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.MDealerPanelActivity;

public class DealerPanelBackListener2 implements View.OnClickListener {
    final MDealerPanelActivity activity;

    public DealerPanelBackListener2(MDealerPanelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
