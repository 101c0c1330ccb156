package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.midalia.activity.DMRAccountFillsActivity;
import com.google.firebase.crash.FirebaseCrash;

/**
 * Revalidates a date field after each edit. The view id of the watched field decides which check
 * runs.
 */
public class DmrAccountTextWatcher implements TextWatcher {
    private View view;
    final DMRAccountFillsActivity activity;

    private DmrAccountTextWatcher(DMRAccountFillsActivity c, View view) {
        activity = c;
        this.view = view;
    }

    public DmrAccountTextWatcher(DMRAccountFillsActivity c, View view, DmrAccountSubmitAction action) {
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
            // Only the from_date and toDate ids are handled; any other id does nothing. The
            // returned results are discarded, so only the validators' own effects count.
            switch (view.getId()) {
                case R.id.from_date:
                    DMRAccountFillsActivity.validateStartDate(activity);
                    break;

                case R.id.toDate:
                    DMRAccountFillsActivity.validateEndDate(activity);
                    break;


            }

        } catch (Exception ex) {

            // Failures are logged under the activity tag and reported rather than thrown out of
            // the text callback.
            FirebaseCrash.log(DMRAccountFillsActivity.TAG);
            FirebaseCrash.report(ex);
            ex.printStackTrace();
        }
    }

}
