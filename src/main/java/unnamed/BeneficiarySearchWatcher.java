/*
 * Filters the bank picker as text changes. On each change it reloads all names from the cache,
 * keeps those that contain the typed text ignoring case, and sets a new adapter over the result.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

class BeneficiarySearchWatcher implements TextWatcher {
    final AddBeneficiaryFragment fragment;

    BeneficiarySearchWatcher(AddBeneficiaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text restores the full list, so clearing the search shows every cached name again.
        if (s.length() == 0) {
            fragment.loadBeneficiaryNames();
            fragment.suggestionList.setAdapter(new ArrayAdapter<String>(fragment.getHostActivity(), android.R.layout.simple_list_item_1, fragment.beneficiaryNames));
        } else {
            // Reloading first means each change filters the whole cache rather than the previous
            // result. For example, typing "ba" keeps "First Bank".
            fragment.loadBeneficiaryNames();
            ArrayList<String> items = new ArrayList<>(fragment.beneficiaryNames.size());
            for (int i = 0; i < fragment.beneficiaryNames.size(); i++) {
                String item = fragment.beneficiaryNames.get(i);
                if (item.toLowerCase().contains(s.toString().toLowerCase())) {
                    items.add(item);
                }
            }

            // The list cleared here is the one loadBeneficiaryNames just created. The field then
            // points at the filtered list, which the item click listener reads.
            fragment.beneficiaryNames.clear();
            fragment.beneficiaryNames = items;
            fragment.suggestionList.setAdapter(new ArrayAdapter<String>(fragment.getHostActivity(), android.R.layout.simple_list_item_1, fragment.beneficiaryNames));
        }
        fragment.suggestionAdapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
