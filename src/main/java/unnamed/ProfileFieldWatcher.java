package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.midalia.R;
import com.midalia.activity.ProfileActivity;

/**
 * Shows a check mark or cross at the end of the phone or secondary number field while typing,
 * picking the branch by the id of the watched view.
 */
public class ProfileFieldWatcher implements TextWatcher {
    final ProfileActivity activity;
    private View view;

    private ProfileFieldWatcher(ProfileActivity profileActivity, View view) {
        activity = profileActivity;
        this.view = view;
    }

    /**
     * The third argument is not kept; only the activity and the view are stored.
     */
    public ProfileFieldWatcher(ProfileActivity profileActivity, View view, ProfileBackListener profileBackListener) {
        this(profileActivity, view);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * Only this callback does work; the before and after callbacks stay empty.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        try {
            // A valid field that can still be edited gets the check mark, anything else the cross.
            switch (this.view.getId()) {
                case R.id.update_phone_edittext:
                    // An empty field only has its error turned off; its icon is left as it was.
                    if (ProfileActivity.getPhoneEdit(activity).getText().toString().trim().length() == 0) {
                        ProfileActivity.getPhoneLayout(activity).setErrorEnabled(false);
                    } else {
                        // Typing into one number also clears the error on the other number if that
                        // one is empty.
                        if (ProfileActivity.getSecondaryEdit(activity).getText().toString().trim().length() == 0) {
                            ProfileActivity.getSecondaryLayout(activity).setErrorEnabled(false);
                        }
                        if (ProfileActivity.isPhoneValid(activity)) {
                            if (!ProfileActivity.getPhoneEdit(activity).isClickable() || !ProfileActivity.getPhoneEdit(activity).isEnabled() || !ProfileActivity.getPhoneEdit(activity).isFocusableInTouchMode()) {
                                ProfileActivity.getPhoneEdit(activity).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cross, 0);
                                break;
                            }
                            ProfileActivity.getPhoneEdit(activity).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checked, 0);
                            return;
                        }
                        ProfileActivity.getPhoneEdit(activity).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cross, 0);
                        return;
                    }
                    break;
                // Same rules as the phone case, with the two fields swapped.
                case R.id.update_secondary_edittext:
                    if (ProfileActivity.getSecondaryEdit(activity).getText().toString().trim().length() == 0) {
                        ProfileActivity.getSecondaryLayout(activity).setErrorEnabled(false);
                    } else {
                        if (ProfileActivity.getPhoneEdit(activity).getText().toString().trim().length() == 0) {
                            ProfileActivity.getPhoneLayout(activity).setErrorEnabled(false);
                        }
                        if (ProfileActivity.isSecondaryValid(activity)) {
                            if (!ProfileActivity.getSecondaryEdit(activity).isClickable() || !ProfileActivity.getSecondaryEdit(activity).isEnabled() || !ProfileActivity.getSecondaryEdit(activity).isFocusableInTouchMode()) {
                                ProfileActivity.getSecondaryEdit(activity).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cross, 0);
                                break;
                            }
                            ProfileActivity.getSecondaryEdit(activity).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checked, 0);
                            return;
                        }
                        ProfileActivity.getSecondaryEdit(activity).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cross, 0);
                        return;
                    }
                    break;
            }
        } catch (Exception e) {
            // Errors are printed and logged here and never passed back to the text framework.
            e.printStackTrace();
            ErrorLogger.logException(e);
        }
    }
}
