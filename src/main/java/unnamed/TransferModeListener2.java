/*
 * Radio-group listener that stores IMPS or NEFT as the transfer mode on the transfer activity, by
 * which button is checked.
 */
package unnamed;

import com.midalia.R;

import android.widget.RadioGroup;

import com.midalia.rbldmr.activity.RBLTransferActivity;

public class TransferModeListener2 implements RadioGroup.OnCheckedChangeListener {

    final RBLTransferActivity activity;

    public TransferModeListener2(RBLTransferActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {

        // Other ids, such as -1 after the group is cleared, keep the mode already stored.
        switch (checkId) {

            case R.id.imps_transfer:

                RBLTransferActivity.setTransferMode(activity, "IMPS");
                break;

            case R.id.neft_transfer:

                RBLTransferActivity.setTransferMode(activity, "NEFT");
                break;
        }
    }
}
