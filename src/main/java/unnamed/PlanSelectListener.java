/*
 * Tracks the second dropdown on the bill payment form. The selected item's text becomes
 * selectedSecondOption and, through RechargeUtils.translateDisplayName, tertiaryValue. If the
 * spinner has no selected item, the call throws, the catch logs it, and both fields keep their
 * previous values.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class PlanSelectListener implements AdapterView.OnItemSelectedListener {

    final BillPaymentFragment fragment;

    PlanSelectListener(BillPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            fragment.selectedSecondOption = fragment.secondDropdownSpinner.getSelectedItem()
                    .toString();
            if (fragment.selectedSecondOption != null) {
                fragment.tertiaryValue = RechargeUtils.translateDisplayName(fragment.getHostActivity(),
                        fragment.selectedSecondOption);
            }
        } catch (Exception e) {
            ErrorLogger.log(BillPaymentFragment.getLogTag());
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
