/*
 * Records the chosen transfer mode on the activity: the mode_imps button sets "IMPS" and mode_neft
 * sets "NEFT". Any other checked id, including -1 when the group is cleared, leaves the mode as it
 * was.
 */
package unnamed;

import com.midalia.R;

import android.widget.RadioGroup;

import com.midalia.ipaydmr.activity.IPayTransferActivity;

public class TransferModeListener implements RadioGroup.OnCheckedChangeListener {
    final IPayTransferActivity activity;
    
    public TransferModeListener(IPayTransferActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.mode_imps:
                IPayTransferActivity.setTransferMode(this.activity, "IMPS");
                break;
            case R.id.mode_neft:
                IPayTransferActivity.setTransferMode(this.activity, "NEFT");
                break;
            default:
        }
    }
}
