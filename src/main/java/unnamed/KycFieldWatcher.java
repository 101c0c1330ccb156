/*
 * Revalidates a KYC field after every edit by calling the matching static check on
 * IPayKycActivity. When the trimmed text becomes empty it hides that field's error view instead,
 * so a cleared field shows no stale error. Any exception is printed and sent to the crash reporter
 * rather than thrown back into the text-change dispatch.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import com.midalia.R;

import com.midalia.ipaydmr.activity.IPayKycActivity;
import com.google.firebase.crash.FirebaseCrash;

/**
 * Live validation for the OTP, Aadhaar and mobile fields. The watched view's id chooses the check.
 */
public class KycFieldWatcher implements TextWatcher {

    private View watchedView;

    final IPayKycActivity activity ;

    private KycFieldWatcher(IPayKycActivity activity1, View view) {
        activity = activity1;
        watchedView = view;
    }

    /**
     * The third argument is accepted but not stored; the private constructor keeps only the
     * activity and the watched view.
     */
    public KycFieldWatcher(IPayKycActivity activity1, View view, KycBackClickListener kycBackClickListener) {
        this(activity1, view);
    }

    public void afterTextChanged(Editable editable) {

        try {
            // Views with any other id fall to default and nothing happens. The text is read from
            // the activity's field, not from the Editable passed in, so the watcher must be
            // attached to that same field.
            switch (watchedView.getId()) {
                default:
                    break;

                // A view with the pan_input id drives the OTP input, the OTP check and the OTP
                // error view.
                case R.id.pan_input:
                    if (!IPayKycActivity.getOtpInput(activity).getText().toString().trim().isEmpty()) {
                        IPayKycActivity.isOtpValid(activity);
                    } else {
                        IPayKycActivity.getOtpError(activity).setVisibility(View.GONE);
                    }
                    break;

                case R.id.aadhaar_input:
                    if (!IPayKycActivity.getAadhaarInput(activity).getText().toString().trim().isEmpty()) {
                        IPayKycActivity.isAadhaarValid(activity);
                    } else {
                        IPayKycActivity.getAadhaarError(activity).setVisibility(View.GONE);
                    }
                    break;

                case R.id.mobile_input:

                    if (!IPayKycActivity.getMobileInput(activity).getText().toString().trim().isEmpty()) {
                        IPayKycActivity.isMobileValid(activity);
                    } else {
                        IPayKycActivity.getMobileError(activity).setVisibility(View.GONE);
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
