package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Fills the IFSC fields from the bank the user tapped.
 */
class ItemSelectListener implements AdapterView.OnItemClickListener {
    final AddBeneficiaryFragment owner;

    ItemSelectListener(AddBeneficiaryFragment owner) {
        this.owner = owner;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // position indexes bankList, which may be the filtered list. The first bank with an
        // exactly equal name wins, and no match changes nothing.
        if (AppData.banks != null && AppData.banks.size() > 0) {
            int i = 0;
            while (true) {
                if (i >= AppData.banks.size()) {
                    break;
                } else if (AppData.banks.get(i).getName().equals(owner.bankList.get(position))) {
                    owner.ifscInput.setText(AppData.banks.get(i).getIfsc());
                    owner.bankSearchEmpty.setText(AppData.banks.get(i).getIfsc());
                    break;
                } else {
                    i++;
                }
            }
        }
    }
}
