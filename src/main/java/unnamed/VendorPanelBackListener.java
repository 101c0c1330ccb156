/*
 * Click handler that runs the vendor panel screen's back action, so the on-screen back control
 * acts like the system back key.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.VendorPanelActivity;

public class VendorPanelBackListener implements View.OnClickListener {
    final VendorPanelActivity activity;

    public VendorPanelBackListener(VendorPanelActivity vendorPanelActivity) {
        activity = vendorPanelActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
