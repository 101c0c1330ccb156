/*
 * Spinner selection listener for the feedback screen. On each selection it reads the spinner's
 * current item as text and passes it to the activity. A failure is logged under the activity's tag
 * instead of being thrown.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.activity.FeedbackActivity;

public class FeedbackSpinnerListener implements AdapterView.OnItemSelectedListener {

    final FeedbackActivity activity;

    public FeedbackSpinnerListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The item is read from the activity's spinner, not from the position argument. A null
        // selected item fails in toString and is caught below.
        try {
            String mail = FeedbackActivity.getSpinner(activity).getSelectedItem().toString();
            FeedbackActivity.applySelection(activity, mail);
        } catch (Exception e) {
            ErrorLogger.setTag(FeedbackActivity.TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
