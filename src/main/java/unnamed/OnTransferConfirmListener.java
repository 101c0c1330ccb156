package unnamed;

import com.midalia.spdmr.sptransfer.SPTransferActivity;

/**
 * Confirm on the transfer confirmation: closes the dialog and sends the transfer.
 */
public class OnTransferConfirmListener implements DialogCallback {
    final SPTransferActivity activity;

    public OnTransferConfirmListener(SPTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismissWithAnimation();
        SPTransferActivity.confirmTransfer(activity);
    }
}
