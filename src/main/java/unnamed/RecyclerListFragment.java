/*
 * Shows AppData.accounts as a vertical list of BankAccountAdapter rows, or a no-data view when the
 * list is empty; the adapter gets AppData's two shared callbacks.
 */
package unnamed;

import com.midalia.R;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class RecyclerListFragment extends BaseFragment {

    private SessionManager prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Checked each time the view is created, so the list or empty view follows
        // AppData.accounts at that moment; accounts must not be null here.
        if (AppData.accounts.size() > 0) {

            final View view = inflater.inflate(R.layout.fragment_recycler_list, container, false);

            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list_recycler);
            BankAccountAdapter adapter = new BankAccountAdapter(getActivity(), AppData.accounts, AppConstants.dmrCallback, AppConstants.mainCallback);

            // Fixed size tells RecyclerView that item changes do not alter its own bounds, so it
            // can skip relayout of itself.
            recyclerView.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.addItemDecoration(new DividerItemDecoration());

            recyclerView.setAdapter(adapter);

            return view;

        }
        return inflater.inflate(R.layout.no_data_found_view, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keyboard is hidden before the fragment is created so no field pops it up when the
        // list opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onCreate(savedInstanceState);
        prefs = new SessionManager(getActivity());
    }

}
