/*
 * Sends toolbar navigation clicks on the customer registration screen to that activity's back
 * handling.
 */
package unnamed;

import android.view.View;

import com.midalia.spdmr.sptransfer.SPCustomerRegisterActivity;

public class RegisterNavigationListener implements View.OnClickListener {
    final SPCustomerRegisterActivity activity;

    public RegisterNavigationListener(SPCustomerRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The toolbar arrow behaves like the hardware back button.
        this.activity.onBackPressed();
    }
}
