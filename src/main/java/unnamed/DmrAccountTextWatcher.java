/*
 * Text watcher bound to one view of the account screen. After each edit, it re-runs the activity's
 * start- or end-date validation, chosen by that view's id. Exceptions from validation are logged
 * with the activity tag and reported through Firebase crash reporting instead of reaching the text
 * framework.
 */
package unnamed;

import com.midalia.R;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.midalia.activity.DMRAccountFillsActivity;
import com.google.firebase.crash.FirebaseCrash;

public class DmrAccountTextWatcher implements TextWatcher {
    /**
     * The view whose id selects the check; it is set once at construction.
     */
    private View view;
    final DMRAccountFillsActivity activity;

    public DmrAccountTextWatcher(DMRAccountFillsActivity c, View view) {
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
            // Only the two date fields' ids are handled; any other id does nothing. The
            // returned results are discarded, so only the validators' own effects count.
            switch (view.getId()) {
                case R.id.edit_text_from:
                    DMRAccountFillsActivity.validateStartDate(activity);
                    break;

                case R.id.edit_text_to:
                    DMRAccountFillsActivity.validateEndDate(activity);
                    break;


            }

        } catch (Exception ex) {

            // The tag is logged first, so the report that follows carries the screen it came from.
            FirebaseCrash.log(DMRAccountFillsActivity.TAG);
            FirebaseCrash.report(ex);
            ex.printStackTrace();
        }
    }

}
