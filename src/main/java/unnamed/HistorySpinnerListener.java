/*
 * Spinner selection listener for the history screen. On each selection it reads the spinner's
 * current item as text and applies it through the activity. A failure is logged under the
 * activity's tag instead of being thrown.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.activity.HistoryActivity;

public class HistorySpinnerListener implements AdapterView.OnItemSelectedListener {

    final HistoryActivity activity;


    public HistorySpinnerListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The item is read from the activity's spinner, not from the position argument. A null
        // selected item fails in toString and is caught below.
        try {
            String mail = HistoryActivity.getSpinner(activity).getSelectedItem().toString();
            HistoryActivity.applySpinnerSelection(activity, mail);
        } catch (Exception e) {
            ErrorLogger.setTag(HistoryActivity.TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
