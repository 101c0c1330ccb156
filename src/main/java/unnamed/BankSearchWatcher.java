/*
 * Filters the bank picker as the user types: each text change rebuilds bankNames from
 * AppData.bankList, keeps the names that contain the query ignoring case, and gives the list a new
 * adapter over the result.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

class BankSearchWatcher implements TextWatcher {

    final TransferFragment activity;

    BankSearchWatcher(TransferFragment activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        ListView view;
        ArrayAdapter adapter;
        if (s.length() == 0) {
            // Reloading first means each keystroke filters the full list, so deleting characters
            // widens the results again.
            activity.loadBankNames();
            view = activity.bankList;
            adapter = new ArrayAdapter(activity.getActivity(), android.R.layout.simple_list_item_1, activity.bankNames);
        } else {
            activity.loadBankNames();
            ArrayList temp = new ArrayList(activity.bankNames.size());
            // Both query and names are lowercased, so typing "ban" matches "State Bank".
            String query = s.toString().toLowerCase();
            for (int j = 0; j < activity.bankNames.size(); j++) {
                String name = (String) activity.bankNames.get(j);
                if (name.toLowerCase().contains(query)) {
                    temp.add(name);
                }
            }
            activity.bankNames.clear();
            // The fragment's bankNames now holds only the matches, which BankItemClickListener
            // then resolves by name.
            activity.bankNames = temp;
            view = activity.bankList;
            adapter = new ArrayAdapter(activity.getActivity(), android.R.layout.simple_list_item_1, activity.bankNames);
        }
        view.setAdapter(adapter);
        activity.bankAdapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
