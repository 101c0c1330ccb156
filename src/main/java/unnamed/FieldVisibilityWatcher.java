/*
 * Watches one input of the owner's form, chosen by the view's id. After each edit it hides that
 * field's error text when the input is blank, or runs the owner's matching validator when it is
 * not. Each of the five form ids maps to one input and error pair on the owner, and any other id
 * makes the watcher do nothing. Exceptions from lookups or validation are printed and sent to
 * ErrorLogger instead of escaping the text-change callback.
 */
package unnamed;

import com.midalia.R;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

class FieldVisibilityWatcher implements TextWatcher {
    final AddBeneficiaryFragment2 owner;
    /**
     * The input this watcher is attached to; its id picks which branch runs.
     */
    private View view;

    FieldVisibilityWatcher(AddBeneficiaryFragment2 owner, View v) {
        this.owner = owner;
        this.view = v;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
        TextView errorText;
        try {
            // Blank branches break out of the switch to reach the shared hide step below, while
            // non-blank branches return right after validating.
            switch (this.view.getId()) {
                case R.id.rbl_beneficiary_ifsc_input:
                    // Blank means empty after trim, so input made only of spaces also hides the
                    // error instead of validating.
                    if (owner.ifscInput.getText().toString().trim().isEmpty()) {
                        errorText = owner.ifscError;
                        break;
                    } else {
                        owner.validateIfsc();
                        return;
                    }
                case R.id.rbl_beneficiary_mobile_input:
                    if (owner.mobileInput.getText().toString().trim().isEmpty()) {
                        errorText = owner.mobileError;
                        break;
                    } else {
                        owner.validateMobile();
                        return;
                    }
                case R.id.rbl_beneficiary_name_input:
                    if (owner.nameInput.getText().toString().trim().isEmpty()) {
                        errorText = owner.nameError;
                        break;
                    } else {
                        owner.validateName();
                        return;
                    }
                case R.id.rbl_beneficiary_account_input:
                    if (owner.accountNumberInput.getText().toString().trim().isEmpty()) {
                        errorText = owner.accountNumberError;
                        break;
                    } else {
                        owner.validateAccountNumber();
                        return;
                    }
                case R.id.rbl_remitter_code_input:
                    if (owner.remitterCodeInput.getText().toString().trim().isEmpty()) {
                        errorText = owner.remitterCodeError;
                        break;
                    } else {
                        owner.validateRemitterCode();
                        return;
                    }
                default:
                    return;
            }
            // The hidden error text also takes no layout space.
            errorText.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(e);
        }
    }
}
