/*
 * Copies the spinner choice into the DTH fragment. The item at the selected position of
 * operatorList gives selectedOperator, which is translated for the "DTH" service type into
 * selectedCode, the code the confirm step sends. Any failure is logged under the fragment's tag,
 * and the fields keep their previous values.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class DthOperatorListener implements AdapterView.OnItemSelectedListener {

    final DthRechargeFragment fragment;

    DthOperatorListener(DthRechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            fragment.selectedOperator = ((OperatorItem) fragment.operatorList.get(i)).getCode();
            fragment.selectedCode = fragment.operatorList != null ? RechargeUtils.translateByCircle(fragment.getHostActivity(), fragment.selectedOperator, fragment.serviceType) : RechargeUtils.getOperatorCode(fragment.getHostActivity(), fragment.selectedOperator);
        } catch (Exception e) {
            ErrorLogger.log(DthRechargeFragment.getLogTag());
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
