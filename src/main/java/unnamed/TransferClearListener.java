/*
 * Dialog button handler that dismisses the dialog and empties the transfer amount field; it does
 * the same as AmountClearListener.
 */
package unnamed;

import com.midalia.ipaydmr.activity.IPayTransferActivity;

public class TransferClearListener implements DialogCallback {
    final IPayTransferActivity activity;

    public TransferClearListener(IPayTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
        IPayTransferActivity.getAmountInput(this.activity).setText("");
    }
}
