/*
 * Second dialog button handler of the OTP screen: it too dismisses the dialog, starts the tabs
 * activity and finishes the OTP screen, whose context field must be an Activity for the cast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.midalia.rbldmr.activity.RBLOTPActivity;
import com.midalia.rbldmr.activity.RBLTabsActivity;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class OtpDialogRetryAction implements SweetAlertDialog.OnSweetClickListener {

    final RBLOTPActivity activity;

    public OtpDialogRetryAction(RBLOTPActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {

        dialog.dismiss();
        activity.startActivity(new Intent(activity.context, RBLTabsActivity.class));
        ((Activity)activity.context).finish();
    }
}
