/*
 * On each spinner selection, copies the selected item's text into the activity's payment mode
 * name. When the activity holds a payment mode list, it also looks up that name's plan value
 * through RechargeUtils and stores it as the payment mode. Any exception is logged under the
 * activity tag and reported rather than thrown.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.activity.CreditandDebitActivity;

public class CarrierSpinnerListener implements AdapterView.OnItemSelectedListener {
    final CreditandDebitActivity activity;

    public CarrierSpinnerListener(CreditandDebitActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {

            CreditandDebitActivity.setPaymentModeName(activity, CreditandDebitActivity.getPaymentModeSpinner(activity).getSelectedItem().toString());

            // With no list, only the name changes and the previously stored payment mode stays.
            if (CreditandDebitActivity.getPaymentModes(activity) != null) {
                CreditandDebitActivity.getPaymentHelper(activity);
                String planValue = RechargeUtils.findPlanValue(activity.context, CreditandDebitActivity.getPaymentModeName(activity));
                CreditandDebitActivity.setPaymentMode(activity, planValue);

            }
        } catch (Exception ex) {
            ErrorLogger.log(CreditandDebitActivity.TAG);
            ErrorLogger.report(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
