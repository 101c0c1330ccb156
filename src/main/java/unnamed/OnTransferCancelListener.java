package unnamed;

import com.midalia.spdmr.sptransfer.SPTransferActivity;

/**
 * Cancel on the transfer confirmation: closes the dialog and sends nothing.
 */
public class OnTransferCancelListener implements DialogCallback {
    final SPTransferActivity activity;

    public OnTransferCancelListener(SPTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismissWithAnimation();
    }
}
