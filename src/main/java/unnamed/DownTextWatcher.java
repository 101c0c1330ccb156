/*
 * Text watcher tied to one view of the download screen. After each edit, it re-runs the from- or
 * to-date check, chosen by that view's id. Exceptions are logged with the activity tag and
 * reported through Firebase crash reporting instead of escaping the callback.
 */
package unnamed;

import com.midalia.R;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.midalia.activity.DownActivity;
import com.google.firebase.crash.FirebaseCrash;

public class DownTextWatcher implements TextWatcher {
    private View view;
    final DownActivity activity;

    /**
     * Private, so instances are built through the public three-argument constructor, which
     * delegates here.
     */
    private DownTextWatcher(DownActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public DownTextWatcher(DownActivity c, View view, DownSpinnerListener mLstnr) {
        this(c, view);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            // Only the two date fields' ids are handled; any other id does nothing. The
            // returned booleans are discarded, so only the checks' own effects count.
            switch (view.getId()) {
                case R.id.editFromDate:
                    DownActivity.checkFromDate(activity);
                    break;

                case R.id.editToDate:
                    DownActivity.checkToDate(activity);
                    break;


            }

        } catch (Exception ex) {

            // The tag is logged before the report so the report can be traced to this screen.
            FirebaseCrash.log(DownActivity.TAG);
            FirebaseCrash.report(ex);
            ex.printStackTrace();
        }
    }

}
