/*
 * Tracks the first dropdown on the bill payment form. The selected item's text becomes
 * selectedFirstOption and, through RechargeUtils.translateOperator, secondaryValue. If no item is
 * selected, the call throws, the catch logs it, and both fields keep their earlier values.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class PlanTypeSelectListener implements AdapterView.OnItemSelectedListener {

    final BillPaymentFragment fragment;

    PlanTypeSelectListener(BillPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            fragment.selectedFirstOption = fragment.firstDropdownSpinner.getSelectedItem()
                    .toString();
            if (fragment.selectedFirstOption != null) {
                fragment.secondaryValue = RechargeUtils.translateOperator(fragment.getHostActivity(),
                        fragment.selectedFirstOption);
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
