/*
 * Maps the transfer-type radio buttons to the mode text the transfer screen sends: the IMPS button
 * sets "IMPS" and the NEFT button sets "NEFT".
 */
package unnamed;

import android.widget.RadioGroup;

import com.midalia.R;
import com.midalia.spdmr.sptransfer.SPTransferActivity;

public class OnTransferTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final SPTransferActivity activity;

    public OnTransferTypeCheckedListener(SPTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id, including -1 when the group is cleared, matches no case and leaves
        // the mode as it was.
        switch (checkedId) {
            case R.id.imps_transfer:
                SPTransferActivity.setTransferMode(activity, "IMPS");
                break;
            case R.id.neft_transfer:
                SPTransferActivity.setTransferMode(activity, "NEFT");
                break;
        }
    }
}
