/*
 * Records the operator the user picks in the spinner by storing its name and a resolved operator
 * code on the fragment, where validation and the confirm dialog read them.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class OperatorSelectedListener implements AdapterView.OnItemSelectedListener {

    final RechargeFragment2 fragment;

    OperatorSelectedListener(RechargeFragment2 fragment) {
        this.fragment = fragment;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        try {
            // The position indexes operatorList, whose index 0 holds the placeholder entry that
            // loadOperators adds.
            fragment.selectedOperator = ((OperatorItem)
                    fragment.operatorList.get(position)).getName();

            if (fragment.operatorList != null) {
                fragment.operatorCode = fragment.operatorHelper.translateByCircle(
                        fragment.getActivity(), fragment.selectedOperator, fragment.paymentType);
            } else {
                fragment.operatorCode = fragment.operatorHelper.getOperatorCode(
                        fragment.getActivity(), fragment.selectedOperator);
            }
        } catch (Exception e) {
            // If get throws, selectedOperator and operatorCode keep their earlier values.
            ErrorLogger.log(RechargeFragment2.getLogTag());
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {

    }
}
