/*
 * Watches one form field of AddBeneficiaryFragment. After each edit it either calls the owner's
 * matching validate method or hides that field's error label. The branch is picked by the stored
 * view's id, one of four field ids. The owner's views are read directly, so they must exist before
 * any text changes.
 */
package unnamed;

import com.midalia.R;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;

class FieldTextWatcher implements TextWatcher {
    /**
     * Only its id is used; the text is read through the owner's own field, not through this
     * reference.
     */
    private View view;
    final AddBeneficiaryFragment owner;

    FieldTextWatcher(AddBeneficiaryFragment addBeneficiaryFragment, View view) {
        this.owner = addBeneficiaryFragment;
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    // Validates the edited field, or hides its error label once the field is cleared.
    @Override
    public void afterTextChanged(Editable s) {
        try {
            switch (this.view.getId()) {
                case R.id.accountNumberEdit:
                    // Text of only spaces counts as empty after trim, so the error label is hidden
                    // and the account is not validated.
                    if (!this.owner.accountEdit.getText().toString().trim().isEmpty()) {
                        this.owner.validateAccount();
                        return;
                    } else {
                        this.owner.accountError.setVisibility(View.GONE);
                        return;
                    }
                case R.id.ifscEdit:
                    if (!this.owner.ifscEdit.getText().toString().trim().isEmpty()) {
                        this.owner.validateIfsc();
                        return;
                    } else {
                        this.owner.ifscError.setVisibility(View.GONE);
                        return;
                    }
                case R.id.mobileNumberEdit:
                    if (!this.owner.mobileEdit.getText().toString().trim().isEmpty()) {
                        this.owner.validateMobile();
                        return;
                    } else {
                        this.owner.mobileError.setVisibility(View.GONE);
                        return;
                    }
                case R.id.nameEdit:
                    if (!this.owner.nameEdit.getText().toString().trim().isEmpty()) {
                        this.owner.validateName();
                        return;
                    } else {
                        this.owner.nameError.setVisibility(View.GONE);
                        return;
                    }
                // A view with any other id is ignored.
                default:
                    return;
            }
        } catch (Exception e) {
            // Exceptions from the validators or from unset owner fields are caught and reported
            // here instead of reaching the text field.
            e.printStackTrace();
            FirebaseCrash.report(e);
        }
    }
}
