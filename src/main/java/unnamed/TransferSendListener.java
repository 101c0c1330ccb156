/*
 * Confirm handler with the same steps as TransferConfirmListener: it dismisses the dialog, sets
 * the remarks to the remitter id, starts the transfer with the trimmed amount, remarks and chosen
 * mode, then hides the keyboard.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.midalia.ipaydmr.activity.IPayTransferActivity;

public class TransferSendListener implements DialogCallback {
    final IPayTransferActivity activity;

    public TransferSendListener(IPayTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
        IPayTransferActivity.setRemarks(this.activity, IPayTransferActivity.getRemitterId(this.activity));
        IPayTransferActivity.startTransfer(this.activity, IPayTransferActivity.getAmountInput(this.activity).getText().toString().trim(), IPayTransferActivity.getRemarks(this.activity), IPayTransferActivity.getTransferMode(this.activity));
        // The amount field's window token is used to close the keyboard after the transfer call.
        View currentFocus = IPayTransferActivity.getAmountInput(this.activity);
        if (currentFocus != null) {
            ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }
}
