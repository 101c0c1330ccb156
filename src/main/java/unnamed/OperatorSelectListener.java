/*
 * Handles operator changes on the bill payment form. It records the chosen item's code and its
 * translated code in primaryValue. It then wipes every input, hides the detail, summary, amount,
 * payment and extra-field layouts, and clears the six field flags. Finally it asks the fragment to
 * show the fields that match the new code. Any failure is logged under the fragment's tag.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class OperatorSelectListener implements AdapterView.OnItemSelectedListener {

    final BillPaymentFragment fragment;

    OperatorSelectListener(BillPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            fragment.selectedOperator = ((OperatorItem) fragment.operatorItems.get(i)).getCode();
            // primaryValue is translated with the fragment's serviceCategory, and it decides which
            // extra fields appear.
            fragment.primaryValue = (fragment.operatorItems != null) ? RechargeUtils.translateByCircle(fragment.getHostActivity(), fragment.selectedOperator, fragment.serviceCategory) : RechargeUtils.getOperatorCode(fragment.getHostActivity(), fragment.selectedOperator);
            // Inputs and flags are cleared before showFieldsFor, so values and field choices from
            // the previous operator don't carry over to the new one.
            fragment.billNumberEdit.setText("");
            fragment.fieldOneEdit.setText("");
            fragment.fieldTwoEdit.setText("");
            fragment.mobileEdit.setText("");
            fragment.billDetailsLayout.setVisibility(View.GONE);
            fragment.summaryLayout.setVisibility(View.GONE);
            fragment.amountLayout.setVisibility(View.GONE);
            fragment.billInfoLayout.setVisibility(View.GONE);
            fragment.paymentOptionsLayout.setVisibility(View.GONE);
            fragment.billDetailsContainer.setVisibility(View.GONE);
            fragment.firstDropdownLayout.setVisibility(View.GONE);
            fragment.firstTextboxLayout.setVisibility(View.GONE);
            fragment.secondDropdownLayout.setVisibility(View.GONE);
            fragment.secondTextboxLayout.setVisibility(View.GONE);
            fragment.hasFirstField = false;
            fragment.firstIsDropdown = false;
            fragment.firstIsTextbox = false;
            fragment.hasSecondField = false;
            fragment.secondIsDropdown = false;
            fragment.secondIsTextbox = false;
            // Runs last, so it starts from an all-hidden, all-false state and only turns on what
            // this operator needs.
            fragment.showFieldsFor(fragment.primaryValue);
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
