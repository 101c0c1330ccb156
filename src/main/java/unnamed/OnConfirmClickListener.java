package unnamed;

import com.midalia.spdmr.sptransfer.SPReTransferActivity;

/**
 * Confirm on the transfer confirmation: closes the dialog and sends the transfer.
 */
public class OnConfirmClickListener implements DialogCallback {
    final SPReTransferActivity activity;

    public OnConfirmClickListener(SPReTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismissWithAnimation();
        SPReTransferActivity.confirmTransfer(activity);
    }
}
