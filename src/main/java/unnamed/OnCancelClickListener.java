package unnamed;

import com.midalia.spdmr.sptransfer.SPReTransferActivity;

/**
 * Cancel on the transfer confirmation: closes the dialog and sends nothing.
 */
public class OnCancelClickListener implements DialogCallback {
    final SPReTransferActivity activity;

    public OnCancelClickListener(SPReTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismissWithAnimation();
    }
}
