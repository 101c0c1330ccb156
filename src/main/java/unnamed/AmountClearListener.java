/*
 * Dialog button handler that dismisses the dialog and empties the transfer amount field; if the
 * amount watcher is attached, the emptied field takes its empty branch.
 */
package unnamed;

import com.midalia.ipaydmr.activity.IPayTransferActivity;

public class AmountClearListener implements DialogCallback{
    final IPayTransferActivity activity;
    
    public AmountClearListener(IPayTransferActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
        IPayTransferActivity.getAmountInput(this.activity).setText("");
    }
}
