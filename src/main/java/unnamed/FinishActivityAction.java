package unnamed;

import android.app.Activity;

import com.midalia.rbldmr.activity.RBLCreateSenderActivity;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Runs dismissWithAnimation() on the dialog, then finishes. activity.context must be an Activity, or the cast throws.
 */
public class FinishActivityAction implements SweetAlertDialog.OnSweetClickListener {

    final RBLCreateSenderActivity activity;

    public FinishActivityAction(RBLCreateSenderActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {

        dialog.dismissWithAnimation();
        ((Activity)activity.context).finish();
    }
}
