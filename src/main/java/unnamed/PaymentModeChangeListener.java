/*
 * Maps the checked radio button to the activity's balance type: radio_banking sets "main" and
 * radio_card sets "dmr".
 */
package unnamed;

import com.midalia.R;

import android.widget.RadioGroup;

import com.midalia.activity.CreditandDebitActivity;

public class PaymentModeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final CreditandDebitActivity activity;
    public PaymentModeChangeListener(CreditandDebitActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Any other id, such as -1 after the group is cleared, keeps the current balance type.
        if (i == R.id.radio_banking) {
            CreditandDebitActivity.setBalanceType(activity, "main");
        } else if (i == R.id.radio_card) {
            CreditandDebitActivity.setBalanceType(activity, "dmr");
        }
    }
}
