/*
 * Stores the account type picked in the payment form's radio group; PaymentSubmitFragment sends it
 * as the type field with the payment.
 */
package unnamed;

import android.widget.RadioGroup;

import com.midalia.R;

class AccountTypeListener implements RadioGroup.OnCheckedChangeListener {
    final PaymentSubmitFragment fragment;

    AccountTypeListener(PaymentSubmitFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if(checkedId == R.id.type1) {
            this.fragment.accountType = "main";
        }
        else {
            // Any other checked id leaves accountType as it was, so it keeps "main" or the last
            // choice.
            if (checkedId != R.id.type2) {
                return;
            }

            this.fragment.accountType = "dmr";
        }

    }
}
