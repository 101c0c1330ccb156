/*
 * Gives the sender-creation form live validation. After each edit it reads the matching field from
 * IPayCreateSenderActivity and runs that field's static validator when the trimmed text is
 * non-empty. When the text is empty it hides the field's error view instead, so a cleared field
 * loses a stale message. Any exception is printed and sent to the crash reporter rather than
 * thrown back into the text-change dispatch.
 */
package unnamed;

import com.midalia.R;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.midalia.ipaydmr.activity.IPayCreateSenderActivity;
import com.google.firebase.crash.FirebaseCrash;

public class SenderFieldWatcher implements TextWatcher {

    private View watchedView;
    final IPayCreateSenderActivity activity;

    private SenderFieldWatcher(IPayCreateSenderActivity activity1, View view) {
        activity = activity1;
        watchedView = view;
    }

    /**
     * The third argument is accepted but not stored; the private constructor keeps only the
     * activity and the watched view.
     */
    public SenderFieldWatcher(IPayCreateSenderActivity activity1, View view, SenderBackClickListener senderBackClickListener) {
        this(activity1, view);
    }

    public void afterTextChanged(Editable editable) {
        try {
            // The watched view's id selects the mobile, pincode or name field, and other ids do
            // nothing. The text comes from the activity's field, not from the Editable passed in,
            // so the watcher must be attached to that same field for the check to match the edit.
            switch (watchedView.getId()) {
                default:
                    break;

                case R.id.input_mobile:
                    if (!IPayCreateSenderActivity.getMobileInput(activity)
                            .getText()
                            .toString()
                            .trim()
                            .isEmpty()) {
                        IPayCreateSenderActivity.validateMobile(activity);
                    } else {
                        IPayCreateSenderActivity.getMobileError(activity)
                                .setVisibility(View.GONE);
                    }
                    break;

                case R.id.input_pincode:
                    if (!IPayCreateSenderActivity.getPincodeInput(activity)
                            .getText()
                            .toString()
                            .trim()
                            .isEmpty()) {
                        IPayCreateSenderActivity.validatePincode(activity);

                    } else {
                        IPayCreateSenderActivity.getPincodeError(activity)
                                .setVisibility(View.GONE);
                    }
                    break;

                case R.id.input_name:
                    if (!IPayCreateSenderActivity.getNameInput(activity)
                            .getText()
                            .toString()
                            .trim()
                            .isEmpty()) {
                        IPayCreateSenderActivity.validateName(activity);
                    } else {
                        IPayCreateSenderActivity.getNameError(activity)
                                .setVisibility(View.GONE);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
