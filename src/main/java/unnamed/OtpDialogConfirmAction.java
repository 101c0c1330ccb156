/*
 * Dialog button handler of the OTP screen: closes the dialog, opens the tabs activity and finishes
 * the OTP screen; activity.context must be an Activity, or the cast throws.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.midalia.rbldmr.activity.RBLOTPActivity;
import com.midalia.rbldmr.activity.RBLTabsActivity;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class OtpDialogConfirmAction implements SweetAlertDialog.OnSweetClickListener {

    final RBLOTPActivity activity;

    public OtpDialogConfirmAction(RBLOTPActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {

        dialog.dismiss();
        activity.startActivity(new Intent(activity.context, RBLTabsActivity.class));
        ((Activity)activity.context).finish();
    }
}
