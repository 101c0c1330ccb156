/*
 * Back button listener for the OTP screen. It cancels the activity's resend timer before running
 * onBackPressed.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.OTPActivity;

public class OtpBackListener implements View.OnClickListener {


    final OTPActivity activity;

    public OtpBackListener(OTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OTPActivity.getResendTimer(activity).cancel();
        activity.onBackPressed();
    }
}
