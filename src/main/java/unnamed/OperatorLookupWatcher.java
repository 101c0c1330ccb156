/*
 * Watches the prepaid number field and drives operator detection. The fourth character triggers a
 * server lookup, and shrinking below four characters restores the full operator list. It reads the
 * fragment's field instead of the callback text and logs failures under the fragment's tag.
 */
package unnamed;

import com.midalia.R;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.Locale;

class OperatorLookupWatcher implements TextWatcher {
    final PrepaidRechargeFragment fragment;
    private View watchedView;

    OperatorLookupWatcher(PrepaidRechargeFragment fragment, View view) {
        this.fragment = fragment;
        watchedView = view;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (watchedView.getId() != R.id.recharge_account) {
            return;
        }
        try {
            String mobileNumber = fragment.numberField.getText().toString().toLowerCase(Locale.getDefault());
            // Only the exact length 4 fires. Typing "98765" looks up "9876" once, and a number
            // pasted whole jumps past 4, so it sends nothing from here.
            if (mobileNumber.length() == 4) {
                fragment.lookupOperator(mobileNumber);
            } else if (mobileNumber.length() < 4) {
                fragment.loadOperators();
            }
        } catch (Exception e) {
            ErrorLogger.logTag(PrepaidRechargeFragment.getLogTag());
            ErrorLogger.logError(e);
            e.printStackTrace();
        }
        return;
    }
}
