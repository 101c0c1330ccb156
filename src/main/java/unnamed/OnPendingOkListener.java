/*
 * A dialog callback that only dismisses the MessageDialog it is given; the activity it holds is
 * never touched.
 */
package unnamed;

import com.midalia.spdmr.sptransfer.SPTransferActivity;

public class OnPendingOkListener implements DialogCallback {
    final SPTransferActivity activity;

    public OnPendingOkListener(SPTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
    }
}
