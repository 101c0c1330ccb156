package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.midalia.rbldmr.activity.RBLTransferActivity;

/**
 * Confirm action of the transfer dialog. It dismisses the dialog, submits the transfer and then
 * hides the soft keyboard.
 */
public class TransferConfirmListener2 implements DialogCallback{

    final RBLTransferActivity activity;
    public TransferConfirmListener2(RBLTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
        // This joins the beneficiary code and original ack number with "_" and stores the result. The
        // next call reads it back as its second argument, so this must run first.
        RBLTransferActivity.setBeneficiaryKey(activity, RBLTransferActivity.getBeneficiaryCode(activity)+"_"+RBLTransferActivity.getOriginalAckNo(activity));
        RBLTransferActivity.submitTransferOn(activity, RBLTransferActivity.getAmountEdit(activity).getText().toString().trim(), RBLTransferActivity.getBeneficiaryKey(activity), RBLTransferActivity.getTransferMode(activity));
        final View view = RBLTransferActivity.getAmountEdit(activity);
        // The keyboard is hidden only when the amount field exists.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }
}
