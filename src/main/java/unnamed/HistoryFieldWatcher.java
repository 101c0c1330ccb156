/*
 * Text watcher bound to one of the history screen's two date fields. After each edit it runs the
 * activity's from-date or to-date check, chosen by the id of the view it was created with.
 * Exceptions thrown by a check are logged under the activity's tag and printed, not rethrown.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.midalia.R;
import com.midalia.activity.HistoryActivity;

public class HistoryFieldWatcher implements TextWatcher {
    final HistoryActivity activity;

    private View view;

    /**
     * Private, so instances are made only through the public three-argument constructor below.
     */
    private HistoryFieldWatcher(HistoryActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    // Accessor constructor used from the activity; the last argument is not used
    public HistoryFieldWatcher(HistoryActivity activity, View view, HistoryBackListener unused) {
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

            // The view is fixed at construction; a view whose id matches neither date field runs
            // no check.
            switch (view.getId()) {

                case R.id.input_history_from_date:
                    HistoryActivity.checkFromDate(activity);
                    break;
                case R.id.input_history_to_date:
                    HistoryActivity.checkToDate(activity);
                    break;
            }

        } catch (Exception e) {

            ErrorLogger.setTag(HistoryActivity.TAG);

            ErrorLogger.log(e);

            e.printStackTrace();

        }
    }
}
