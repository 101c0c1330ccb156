/*
 * When a bank name is tapped, finds the first entry in AppData.bankList whose name equals
 * owner.bankList at that position and copies its IFSC into both the IFSC input and
 * bankSearchEmpty; a null or empty AppData.bankList leaves both unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener implements AdapterView.OnItemClickListener {
    final AddBeneficiaryFragment2 owner;

    ItemSelectListener(AddBeneficiaryFragment2 owner) {
        this.owner = owner;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        if (AppData.bankList != null && AppData.bankList.size() > 0) {
            int i = 0;
            while (true) {
                if (i >= AppData.bankList.size()) {
                    break;
                } else if (AppData.bankList.get(i).getName().equals(owner.bankList.get(position))) {
                    owner.ifscInput.setText(AppData.bankList.get(i).getIfsc());
                    owner.bankSearchEmpty.setText(AppData.bankList.get(i).getIfsc());
                    break;
                } else {
                    i++;
                }
            }
        }
    }
}
