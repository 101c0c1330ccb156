/*
 * Dialog callback for a completed OTP step. It dismisses the dialog, then opens IPayTabsActivity
 * and finishes the OTP activity's context, cast to Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.midalia.ipaydmr.activity.IPayOTPActivity;
import com.midalia.ipaydmr.activity.IPayTabsActivity;

public class OtpSuccessListener implements DialogCallback {


    final IPayOTPActivity activity ;

    public OtpSuccessListener(IPayOTPActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity.context, IPayTabsActivity.class));
        ((Activity) activity.context).finish();
    }
}
