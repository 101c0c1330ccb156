/*
 * Spinner listener that records the chosen operator's value in the fragment and derives
 * operatorCode from it through RechargeUtils. It passes the fragment's serviceType, so
 * translateByCircle gets "Prepaid". The operatorCode set here is what the confirm listener
 * submits; a failure is logged and leaves the previous code.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class OperatorSelectListener3 implements AdapterView.OnItemSelectedListener {

    final PrepaidRechargeFragment fragment;

    OperatorSelectListener3(PrepaidRechargeFragment fragment) {

        super();
        this.fragment = fragment;
    }

    public void onItemSelected(AdapterView parent, View view, int position, long id) {

        try {
            // The position indexes operatorList directly, so the spinner adapter must be built
            // from that same list, as loadOperators and onResult do.
            fragment.selectedOperator = ((OperatorItem) fragment.operatorList.get(position)).getValue();
            if (fragment.operatorList != null) {
                fragment.operatorCode = fragment.operatorHelper.translateByCircle(fragment.getActivity(), fragment.selectedOperator, fragment.serviceType);
            } else {
                fragment.operatorCode = fragment.operatorHelper.getOperatorCode(fragment.getActivity(), fragment.selectedOperator);
            }
        } catch (Exception e) {
            ErrorLogger.logTag(PrepaidRechargeFragment.getLogTag());
            ErrorLogger.logError(e);
            e.printStackTrace();
        }
    }

    public void onNothingSelected(AdapterView parent) {
    }
}
