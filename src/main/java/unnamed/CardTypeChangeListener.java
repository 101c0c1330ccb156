/*
 * Reacts to the card-type radio group. Checking credit_card sets the activity's payment type to 0
 * and labels the submit button with credit_button. Checking debit_card sets type 1 with the
 * debit_button label.
 */
package unnamed;

import com.midalia.R;

import android.widget.RadioGroup;

import com.midalia.activity.CreditandDebitActivity;

public class CardTypeChangeListener implements RadioGroup.OnCheckedChangeListener{

    final CreditandDebitActivity activity;
    public CardTypeChangeListener(CreditandDebitActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any other checked id, including -1 when the group is cleared, leaves both the
                // type and the label unchanged.
                if (i == R.id.credit_card) {
                    CreditandDebitActivity.setPaymentType( activity, 0);
                    CreditandDebitActivity.getSubmitButton( activity).setText(activity.getResources().getString(R.string.credit_button));
                } else if (i == R.id.debit_card) {
                    CreditandDebitActivity.setPaymentType( activity, 1);
                    CreditandDebitActivity.getSubmitButton( activity).setText(activity.getResources().getString(R.string.debit_button));
                }
    }
}
