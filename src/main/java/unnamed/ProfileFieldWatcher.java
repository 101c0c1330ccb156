/*
 * Checks profile identity fields as the user types, choosing the Aadhaar or PAN branch by the id
 * of the view this watcher was attached to. The fields, their layouts and the validity checks all
 * live on ProfileActivity and are reached through its static accessors. The watcher itself keeps
 * no state beyond the activity and the watched view. Exceptions from those calls are printed and
 * logged rather than thrown back into the text system.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.midalia.R;
import com.midalia.activity.ProfileActivity;

/**
 * Shows a check mark or cross at the end of the Aadhaar or PAN field while typing,
 * picking the branch by the id of the watched view.
 */
public class ProfileFieldWatcher implements TextWatcher {
    final ProfileActivity activity;
    private View view;

    /**
     * Reached only through the public three-argument constructor.
     */
    private ProfileFieldWatcher(ProfileActivity profileActivity, View view) {
        activity = profileActivity;
        this.view = view;
    }

    /**
     * The ProfileBackListener argument is accepted but not stored.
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

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        try {
            // A valid field that can still be edited gets the check mark, anything else the cross.
            switch (this.view.getId()) {
                // While the Aadhaar text is blank, only its error display is turned off and the
                // end icon is left as it was.
                case R.id.update_phone_edittext:
                    if (ProfileActivity.getAadhaarEdit(activity).getText().toString().trim().length() == 0) {
                        ProfileActivity.getAadhaarLayout(activity).setErrorEnabled(false);
                    } else {
                        // A blank PAN field has its error cleared as well, even though this branch
                        // handles the Aadhaar field.
                        if (ProfileActivity.getPanEdit(activity).getText().toString().trim().length() == 0) {
                            ProfileActivity.getPanLayout(activity).setErrorEnabled(false);
                        }
                        if (ProfileActivity.isAadhaarValid(activity)) {
                            // Editable means clickable, enabled and focusable in touch mode all at
                            // once; losing any one of them gives the cross, and break then leaves
                            // the switch.
                            if (!ProfileActivity.getAadhaarEdit(activity).isClickable() || !ProfileActivity.getAadhaarEdit(activity).isEnabled() || !ProfileActivity.getAadhaarEdit(activity).isFocusableInTouchMode()) {
                                ProfileActivity.getAadhaarEdit(activity).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cross, 0);
                                break;
                            }
                            ProfileActivity.getAadhaarEdit(activity).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checked, 0);
                            return;
                        }
                        ProfileActivity.getAadhaarEdit(activity).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cross, 0);
                        return;
                    }
                    break;
                // Same rules as the Aadhaar case, with the two fields swapped.
                case R.id.update_secondary_edittext:
                    if (ProfileActivity.getPanEdit(activity).getText().toString().trim().length() == 0) {
                        ProfileActivity.getPanLayout(activity).setErrorEnabled(false);
                    } else {
                        if (ProfileActivity.getAadhaarEdit(activity).getText().toString().trim().length() == 0) {
                            ProfileActivity.getAadhaarLayout(activity).setErrorEnabled(false);
                        }
                        if (ProfileActivity.isPanValid(activity)) {
                            if (!ProfileActivity.getPanEdit(activity).isClickable() || !ProfileActivity.getPanEdit(activity).isEnabled() || !ProfileActivity.getPanEdit(activity).isFocusableInTouchMode()) {
                                ProfileActivity.getPanEdit(activity).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cross, 0);
                                break;
                            }
                            ProfileActivity.getPanEdit(activity).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checked, 0);
                            return;
                        }
                        ProfileActivity.getPanEdit(activity).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cross, 0);
                        return;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
        }
    }
}
