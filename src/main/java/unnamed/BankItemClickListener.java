/*
 * Fills the IFSC field and bank label with the code of the bank tapped in the picker, found by
 * name in AppData.bankList.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class BankItemClickListener implements AdapterView.OnItemClickListener {

    final TransferFragment activity;

    BankItemClickListener(TransferFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {

        if (AppData.bankList != null && AppData.bankList.size() > 0) {
            for (int j = 0; j < AppData.bankList.size(); j++) {
                // Match by name, not position: once a search filters bankNames, index i no longer
                // lines up with AppData.bankList.
                if (AppData.bankList.get(j).getName().equals(activity.bankNames.get(i))) {
                    activity.ifscField.setText(AppData.bankList.get(j).getCode());
                    activity.bankNameView.setText(AppData.bankList.get(j).getCode());
                    return;
                }
            }
        }
    }
}
