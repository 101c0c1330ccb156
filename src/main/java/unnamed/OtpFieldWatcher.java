/*
 * Text watcher for the OTP screen: after each edit of the OTP field, a non-blank entry is passed
 * to the activity's OTP check and a blank one hides the error text.
 */
package unnamed;

import com.midalia.R;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.midalia.rbldmr.activity.RBLOTPActivity;

public class OtpFieldWatcher implements TextWatcher {

    final RBLOTPActivity activity;
    private View watchedView;

    private OtpFieldWatcher(RBLOTPActivity activity, View watchedView) {

        this.activity = activity;
        this.watchedView = watchedView;
    }

    // The extra parameter is unused; it only gives this constructor its own signature.
    public OtpFieldWatcher(RBLOTPActivity activity, View watchedView, TabsNavigationListener navigationListener) {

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

            // The case is chosen by the id of the view given at construction; a watcher on any
            // other view does nothing.
            switch (watchedView.getId()) {

                case R.id.rbl_otp_edittext:

                    // Trimmed first, so spaces alone count as blank.
                    if (!RBLOTPActivity.getOTPTextView(activity).getText().toString().trim().isEmpty()) {

                        RBLOTPActivity.isOtpValid(activity);
                    } else {

                        RBLOTPActivity.getErrorTextView(activity).setVisibility(View.GONE);
                    }

                    break;
            }
        } catch(Exception e) {

            // Exceptions from the check are printed and reported, not rethrown.
            e.printStackTrace();
            ErrorLogger.report(e);
        }
    }
}
