/*
 * Confirm handler that starts the transfer: it dismisses the dialog, sets the remarks to the
 * remitter id, passes the trimmed amount, those remarks and the current mode to startTransfer,
 * then hides the keyboard.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.midalia.ipaydmr.activity.IPayTransferActivity;

public class TransferConfirmListener implements DialogCallback {
    final IPayTransferActivity activity;
    
    public TransferConfirmListener(IPayTransferActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
        // Remarks must be set first, since the next line reads them back through getRemarks.
        IPayTransferActivity.setRemarks(this.activity, IPayTransferActivity.getRemitterId(this.activity));
        IPayTransferActivity.startTransfer(this.activity, IPayTransferActivity.getAmountInput(this.activity).getText().toString().trim(), IPayTransferActivity.getRemarks(this.activity), IPayTransferActivity.getTransferMode(this.activity));
        View currentFocus = IPayTransferActivity.getAmountInput(this.activity);
        if (currentFocus != null) {
            ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }
}
