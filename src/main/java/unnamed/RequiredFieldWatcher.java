/*
 * Text watcher for the create-sender form that re-checks one input after each edit. The view given
 * at construction picks the case by its id; each case reads an input from the activity and, when
 * its trimmed text is not blank, calls that field's validator, otherwise hides that field's error
 * view. Emptying a field thus clears its error rather than flagging it.
 */
package unnamed;

import com.midalia.R;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.midalia.rbldmr.activity.RBLCreateSenderActivity;

public class RequiredFieldWatcher implements TextWatcher {

    final RBLCreateSenderActivity activity;
    private View watchedView;

    /**
     * Private; callers use the three-argument constructor.
     */
    private RequiredFieldWatcher(RBLCreateSenderActivity activity, View watchedView) {

        this.activity = activity;
        this.watchedView = watchedView;
    }

    // The extra parameter is unused; it only gives this constructor its own signature.
    public RequiredFieldWatcher(RBLCreateSenderActivity activity, View watchedView, BackPressListener backPressListener) {

        this(activity, watchedView);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {

        try {

            // The id comes from the stored view, not from the Editable, so each field needs its
            // own watcher; ids not listed here do nothing.
            switch (watchedView.getId()) {

                case R.id.input_first_name:

                    // trim() makes input of only spaces count as blank, which hides the error
                    // instead of validating.
                    if (!RBLCreateSenderActivity.getFirstNameInput(activity).getText().toString().trim().isEmpty()) {

                        RBLCreateSenderActivity.isFirstNameValid(activity);
                    } else {

                        RBLCreateSenderActivity.getFirstNameError(activity).setVisibility(View.GONE);
                    }

                    break;

                case R.id.input_last_name:

                    if (!RBLCreateSenderActivity.getLastNameInput(activity).getText().toString().trim().isEmpty()) {

                        RBLCreateSenderActivity.isLastNameValid(activity);
                    } else {

                        RBLCreateSenderActivity.getLastNameError(activity).setVisibility(View.GONE);
                    }

                    break;

                case R.id.input_pan:

                    // The input_pan case reads, validates and clears the date-of-birth input and
                    // its error view.
                    if (!RBLCreateSenderActivity.getDobInput(activity).getText().toString().trim().isEmpty()) {

                        RBLCreateSenderActivity.isDobValid(activity);
                    } else {

                        RBLCreateSenderActivity.getDobError(activity).setVisibility(View.GONE);
                    }

                    break;

                case R.id.input_sender_mobile:

                    if (!RBLCreateSenderActivity.getMobileInput(activity).getText().toString().trim().isEmpty()) {

                        RBLCreateSenderActivity.isMobileValid(activity);
                    } else {

                        RBLCreateSenderActivity.getMobileError(activity).setVisibility(View.GONE);
                    }

                    break;

                case R.id.input_pincode:

                    if (!RBLCreateSenderActivity.getPincodeInput(activity).getText().toString().trim().isEmpty()) {

                        RBLCreateSenderActivity.isPincodeValid(activity);
                    } else {

                        RBLCreateSenderActivity.getPincodeError(activity).setVisibility(View.GONE);
                    }

                    break;
            }
        } catch(Exception e) {

            // Any exception is printed and reported through ErrorLogger, then swallowed so the
            // edit itself completes.
            e.printStackTrace();
            ErrorLogger.report(e);
        }
    }
}
