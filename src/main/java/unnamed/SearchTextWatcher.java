/*
 * Filters the owner's bank names as the user types: each change reloads the full names, keeps
 * those that contain the typed text ignoring case, and sets a new ArrayAdapter on the bank list
 * view.
 */
package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

class SearchTextWatcher implements TextWatcher {
    final AddBeneficiaryFragment2 owner;

    SearchTextWatcher(AddBeneficiaryFragment2 owner) {
        this.owner = owner;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text shows the full reloaded list with no filtering.
        if (s.length() == 0) {
            owner.loadBankNames();
            ListView listView = owner.bankListView;
            Activity activity = owner.getActivity();
            listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, owner.bankList));
        } else {
            owner.loadBankNames();
            // Example: typing "sta" keeps names containing "sta", "STA" or "Sta", in their
            // original order.
            ArrayList<String> tempList = new ArrayList<>(owner.bankList.size());
            // case-insensitive match against the typed text
            String query = s.toString().toLowerCase();
            for (int i = 0; i < owner.bankList.size(); i++) {
                String item = owner.bankList.get(i);
                if (item.toLowerCase().contains(query)) {
                    tempList.add(item);
                }
            }
            // The filtered list then becomes owner.bankList, so the item click listener maps
            // tapped positions into it.
            owner.bankList.clear();
            owner.bankList = tempList;
            ListView listView2 = owner.bankListView;
            Activity activity2 = owner.getActivity();
            listView2.setAdapter(new ArrayAdapter<>(activity2, android.R.layout.simple_list_item_1, owner.bankList));
        }
        // bankAdapter is notified as well, separately from the adapter just set on the list view.
        owner.bankAdapter.notifyDataSetChanged();
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
    }
}
