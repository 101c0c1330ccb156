/*
 * Text watcher that re-runs the screen's date validation after one of its two date fields changes.
 * It picks the from-date or to-date check by the id of the view it was built with.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.midalia.R;
import com.midalia.activity.AccountFillsActivity;
import com.google.firebase.crash.FirebaseCrash;

public class AccountFillsTextWatcher implements TextWatcher {

    final AccountFillsActivity activity;

    private View view;

    public AccountFillsTextWatcher(AccountFillsActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void afterTextChanged(Editable s) {
        try {

            // Only afterTextChanged acts. A view with any other id matches no case, so nothing is
            // validated.
            switch (view.getId()) {

                case R.id.report_from_date:

                    AccountFillsActivity.validateFromDate(activity);
                    break;
                case R.id.report_to_date:
                    AccountFillsActivity.validateToDate(activity);
                    break;

            }
        } catch (Exception e) {
            // Any exception from validation is logged with the screen's tag, reported to Firebase
            // crash reporting and printed, then swallowed so editing can go on.
            FirebaseCrash.log(AccountFillsActivity.TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();

        }
    }

    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
    }

}
