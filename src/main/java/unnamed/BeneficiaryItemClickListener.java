/*
 * Maps a tapped row of the bank picker back to its cached bank by name, then copies that bank's
 * IFSC into the form's IFSC field and the picker's label.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class BeneficiaryItemClickListener implements AdapterView.OnItemClickListener {
    final AddBeneficiaryFragment fragment;

    BeneficiaryItemClickListener(AddBeneficiaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Matching uses the current, possibly filtered, name list. The first cached bank with that
        // name wins, so duplicate names resolve to the earliest entry.
        if (BeneficiaryCache.banks != null && BeneficiaryCache.banks.size() > 0) {
            for (int i = 0; i < BeneficiaryCache.banks.size(); i++) {
                if (((BeneficiaryItem) BeneficiaryCache.banks.get(i)).getName().equals(fragment.beneficiaryNames.get(position))) {
                    fragment.ifscEdit.setText(((BeneficiaryItem) BeneficiaryCache.banks.get(i)).getIfsc());
                    fragment.ifscLabel.setText(((BeneficiaryItem) BeneficiaryCache.banks.get(i)).getIfsc());
                    break;
                }
            }
        }
    }
}
