package unnamed;

import com.midalia.spdmr.sptransfer.SPReTransferActivity;

/**
 * OK on the transfer's success dialog: closes it and returns to the customer's tabs.
 */
public class OnRetryOkClickListener implements DialogCallback {
    final SPReTransferActivity activity;

    public OnRetryOkClickListener(SPReTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
        activity.finish();
    }
}
