/*
 * Reacts to an operator chosen in the bill screen's spinner by storing the operator's name, then a
 * code derived from it, on the activity. The name must be stored first because both code lookups
 * read it back from the activity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.activity.ViewBillActivity;

public class BillSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ViewBillActivity activity;

    public BillSpinnerListener(ViewBillActivity viewBillActivity) {
        activity = viewBillActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // The spinner position indexes the activity's operator list directly, so the spinner
            // entries must follow that list's order; a bad index is caught and logged.
            ViewBillActivity.setOperatorName(activity, ((OperatorItem) ViewBillActivity.getOperatorItems(activity).get(position)).getName());
            ViewBillActivity viewBillActivity;
            String translateByCircle;
            // With an operator list present the code comes from translateByCircle using the name
            // and service type, otherwise from getOperatorCode using the name alone.
            if (ViewBillActivity.getOperatorItems(activity) != null) {
                viewBillActivity = activity;
                ViewBillActivity.getRequestHelper(activity);
                translateByCircle = RechargeUtils.translateByCircle(activity.context, ViewBillActivity.getOperatorName(activity), ViewBillActivity.getServiceType(activity));
            } else {
                viewBillActivity = activity;
                ViewBillActivity.getRequestHelper(activity);
                translateByCircle = RechargeUtils.getOperatorCode(activity.context, ViewBillActivity.getOperatorName(activity));
            }
            ViewBillActivity.setOperatorCode(viewBillActivity, translateByCircle);
        } catch (Exception e) {
            ErrorLogger.log(ViewBillActivity.TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Clearing the selection leaves the stored name and code as they were.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
