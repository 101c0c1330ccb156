/*
 * Click listener of the OTP screen that opens the tabs activity and then finishes the OTP screen;
 * activity.context must be an Activity, or the cast throws.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.midalia.rbldmr.activity.RBLOTPActivity;
import com.midalia.rbldmr.activity.RBLTabsActivity;

public class TabsNavigationListener implements View.OnClickListener {

    final RBLOTPActivity activity;

    public TabsNavigationListener(RBLOTPActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.startActivity(new Intent(activity.context, RBLTabsActivity.class));
        ((Activity)activity.context).finish();
    }
}
