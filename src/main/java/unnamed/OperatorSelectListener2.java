/*
 * Keeps RechargeFragment's selectedOperator and operatorCode in step with the spinner. The chosen
 * row's value becomes selectedOperator, then RechargeUtils turns it and the fragment's serviceType
 * into the code that ConfirmRechargeListener later submits.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class OperatorSelectListener2 implements AdapterView.OnItemSelectedListener {
    final RechargeFragment fragment;

    OperatorSelectListener2(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try{
            fragment.selectedOperator = ((OperatorItem) fragment.operatorList.get(position)).getValue();
            if (fragment.operatorList != null)
                fragment.operatorCode = RechargeUtils.translateByCircle(fragment.getActivity(), fragment.selectedOperator, fragment.serviceType);
            else
                fragment.operatorCode = RechargeUtils.getOperatorCode(fragment.getActivity(), fragment.selectedOperator);
        } catch (final Exception e) {
            // Failures are logged under RechargeFragment's tag and swallowed; a field already
            // assigned keeps its new value and any field not reached keeps its old one.
            ErrorLogger.log(RechargeFragment.getLogTag());
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
