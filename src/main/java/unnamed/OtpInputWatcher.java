/*
 * Checks the OTP field once each edit is done: an empty field hides the OTP error text and any
 * other content is passed to the activity's OTP check. It acts only when the watched view's id is
 * pan_input; other views are ignored, and failures are printed and reported without a log tag.
 */
package unnamed;

import com.midalia.R;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.midalia.ipaydmr.activity.IPayOTPActivity;
import com.google.firebase.crash.FirebaseCrash;

public class OtpInputWatcher implements TextWatcher {
    final IPayOTPActivity activity;
    private View targetView;

    private OtpInputWatcher(IPayOTPActivity activity, View view) {
        this.activity = activity;
        this.targetView = view;
    }

    public OtpInputWatcher(IPayOTPActivity activity, View view, OtpBackClickListener listener) {
        this(activity, view);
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
            switch (this.targetView.getId()) {
                case R.id.pan_input:
                    if (IPayOTPActivity.getOtpInput(this.activity).getText().toString().trim().isEmpty()) {
                        IPayOTPActivity.getOtpError(this.activity).setVisibility(View.GONE);
                        return;
                    } else {
                        IPayOTPActivity.isOtpValid(this.activity);
                        return;
                    }
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }
    }
}
