/*
 * Builds the menu each time the view is created, stores it in the static AppData.menuList and
 * shows it in a RecyclerView. Entries gated by session flags appear only when the flag is the
 * exact string "true". Taps are handed to MenuItemClickListener, which reads AppData.menuList by
 * position and acts on each entry's numeric id, so the list given to the adapter and the shared
 * list must stay the same object in the same order. onCreate creates the session before
 * onCreateView reads it.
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

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends BaseFragment {
    private RecyclerView recyclerView;
    MenuListAdapter adapter;
    SessionManager session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // Package-private so MenuItemClickListener can read the photo statuses and save the logout
        // state through it.
        session = new SessionManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The first MenuItem argument is the id that MenuItemClickListener switches on, so a row's
        // position does not decide its screen. With DMR disabled, position 1 holds id 6 rather
        // than id 2.
        List<MenuItem> list = new ArrayList<MenuItem>();
        list.add(new MenuItem(1,"\uf1da", AppConstants.MENU_RECHARGE_HISTORY));
        // Only the exact string "true" adds the entry; "True" or "1" leave it out.
        if(session.isDmrEnabled().equals("true"))
            list.add(new MenuItem(2,"\uf1da", AppConstants.MENU_DMR_HISTORY));
        list.add(new MenuItem(6,"\uf19c", AppConstants.MENU_BANK_DETAILS));
        list.add(new MenuItem(7,"\uf15d", AppConstants.MENU_ACCOUNT_FILLS));
        if(session.isDmrEnabled().equals("true"))
            list.add(new MenuItem(8,"\uf15d", AppConstants.MENU_DMR_ACCOUNT_FILLS));
        if(session.isPaymentEnabled().equals("true"))
            list.add(new MenuItem(9,"\uf0b1", AppConstants.MENU_PAYMENT_REQUEST));
        list.add(new MenuItem(12,"\uf21b", AppConstants.MENU_PROFILE));
        list.add(new MenuItem(13,"\uf084", AppConstants.MENU_CHANGE_PASSWORD));
        list.add(new MenuItem(14,"\uf0c0", AppConstants.MENU_CONTACT_US));
        list.add(new MenuItem(15,"\uf05a", AppConstants.MENU_ABOUT_US));
        list.add(new MenuItem(16,"\uf1e0", AppConstants.MENU_SHARE_FEEDBACK));
        list.add(new MenuItem(17,"\uf08b", AppConstants.MENU_LOGOUT));
        // Overwrites the shared static list that MenuItemClickListener indexes into, so the two
        // see the same rows.
        AppData.menuList = list;
        View view = null;
        if (AppData.menuList.size() > 0) {
            view = inflater.inflate(R.layout.fragment_banklist, container, false);
            recyclerView = (RecyclerView) view.findViewById(R.id.bankListRecycler);
            adapter = new MenuListAdapter(getActivity(), AppData.menuList);
            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration());
            recyclerView.setAdapter(adapter);
            // The click listener gets this fragment so it can reach the activity and the session.
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new MenuItemClickListener(this)));
        } else {
            view = inflater.inflate(R.layout.fragment_noresult, container, false);
        }
        return view;
    }
}
