/*
 * Shows the submit button only while the mobile field holds exactly ten characters, and hides the
 * soft keyboard as that length is reached. It reacts to each text change on the watched view and
 * acts only when that view is the mobile input. Failures are printed, logged under the activity's
 * tag and reported.
 */
package unnamed;

import com.midalia.R;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.midalia.ipaydmr.activity.MoneyIPayActivity;
import com.google.firebase.crash.FirebaseCrash;

import java.util.Locale;

public class MobileNumberWatcher implements TextWatcher {
    final MoneyIPayActivity activity;
    private View targetView;
    
    private MobileNumberWatcher(MoneyIPayActivity activity, View view) {
        this.activity = activity;
        this.targetView = view;
    }
    
    public MobileNumberWatcher(MoneyIPayActivity activity, View view, MoneyBackClickListener listener) {
        this(activity, view);
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.targetView.getId()) {
            case R.id.input_mobile:
                try {
                    // The tenth digit shows the button and closes the keyboard; deleting one, or
                    // typing an eleventh, makes the button invisible again.
                    if (MoneyIPayActivity.getMobileInput(this.activity).getText().toString().toLowerCase(Locale.getDefault()).length() == 10) {
                        MoneyIPayActivity.getSubmitButton(this.activity).setVisibility(View.VISIBLE);
                        // The mobile input, not the window's actual focus, supplies the token for
                        // hiding the keyboard.
                        View currentFocus = MoneyIPayActivity.getMobileInput(this.activity);
                        if (currentFocus != null) {
                            ((InputMethodManager) this.activity.context.getSystemService("input_method")).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                            return;
                        }
                        return;
                    }
                    // INVISIBLE rather than GONE keeps the button's space in the layout, so the
                    // form does not shift.
                    MoneyIPayActivity.getSubmitButton(this.activity).setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrash.log(MoneyIPayActivity.getTag());
                    FirebaseCrash.report(e);
                }
            default:
        }
    }
    
    @Override
    public void afterTextChanged(Editable s) {
    }
}
