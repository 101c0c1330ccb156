/*
 * On each filter spinner selection, stores the selected item's text as the DMRHistoryActivity's
 * filter type. Any exception is logged under the activity tag and reported rather than thrown.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.activity.DMRHistoryActivity;

public class DmrHistorySpinnerListener implements AdapterView.OnItemSelectedListener {
    final DMRHistoryActivity activity;

    public DmrHistorySpinnerListener(DMRHistoryActivity c) {
        activity = c;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        try {


            // The text is read from the activity's filter spinner, not from the callback's
            // adapterView or position arguments.
            DMRHistoryActivity.setFilterType(activity, DMRHistoryActivity.getFilterSpinner(activity).getSelectedItem().toString());

        } catch (Exception ex) {
            ErrorLogger.log(DMRHistoryActivity.TAG);
            ErrorLogger.report(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
