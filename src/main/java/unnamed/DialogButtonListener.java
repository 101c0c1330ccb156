package unnamed;

import android.content.Intent;

import com.midalia.spdmr.sptransfer.SPAddBeneAndBeneDataTabsActivity;
import com.midalia.spdmr.sptransfer.SPOTCActivity;

/**
 * OK on the verified-OTC dialog: the screen that asked for the code (register, add or delete
 * beneficiary) has already finished, so the customer's tabs open again with the new state.
 */
public class DialogButtonListener implements DialogCallback {
    final SPOTCActivity activity;

    public DialogButtonListener(SPOTCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, SPAddBeneAndBeneDataTabsActivity.class));
        activity.finish();
    }
}
