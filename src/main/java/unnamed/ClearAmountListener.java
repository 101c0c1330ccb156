/*
 * Confirm handler that dismisses the dialog and then empties the transfer screen's amount field.
 */
package unnamed;

import com.midalia.rbldmr.activity.RBLTransferActivity;

public class ClearAmountListener implements DialogCallback {

    final RBLTransferActivity activity;
    public ClearAmountListener(RBLTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
        RBLTransferActivity.getAmountEdit(activity).setText("");
    }
}
