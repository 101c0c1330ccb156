package unnamed;

import com.midalia.spdmr.sptransfer.SPTransferActivity;

/**
 * OK on the transfer's success dialog: closes it and returns to the customer's tabs.
 */
public class OnTransferOkListener implements DialogCallback {
    final SPTransferActivity activity;

    public OnTransferOkListener(SPTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
        activity.finish();
    }
}
