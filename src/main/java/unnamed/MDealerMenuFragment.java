/*
 * Builds the dealer-panel menu from the session's feature flags and shows it in a vertical
 * RecyclerView whose taps go to MDealerMenuClickListener. onCreate creates the SessionManager that
 * onCreateView needs, so the code relies on Android calling them in that order. The finished list
 * is published to the static AppData.menuItems, which the click listener reads by position.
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

public class MDealerMenuFragment extends BaseFragment
{
    private RecyclerView recyclerView;
    MenuListAdapter adapter;
    /**
     * Created in onCreate. MDealerMenuClickListener also reads it for the profile and logout
     * branches.
     */
    SessionManager session;

    @Override
    public View onCreateView
            (
                    LayoutInflater inflater,
                    ViewGroup container,
                    Bundle savedInstanceState
            )
    {
        // Each MenuItem carries a fixed id that the click listener switches on. Ids 2, 8, 9 and 10
        // are added only when their session flag equals "true", so later items move up a position
        // but keep their id.
        List<MenuItem> data = new ArrayList<>();
        data.add(new MenuItem(0,"\uf007", AppConstants.MASTER_DISTRIBUTOR_PANEL));
        data.add(new MenuItem(1, "\uf1da", AppConstants.historyTitle));
        if(session.getDmrStatus().equals("true"))
        {
            data.add(new MenuItem(2, "\uf1da", AppConstants.dmrHistoryTitle));
        }
        data.add(new MenuItem(3, "\uf022", AppConstants.downTitle));
        data.add(new MenuItem(4,"\uf002", AppConstants.transactionTitle));
        data.add(new MenuItem(5, "\uf0a4", AppConstants.socialListTitle));
        data.add(new MenuItem(6, "\uf19c", AppConstants.bankDetailsTitle));
        data.add(new MenuItem(7, "\uf15d", AppConstants.accountFillsTitle));
        if(session.getDmrStatus().equals("true"))
        {
            data.add(new MenuItem(8, "\uf15d", AppConstants.dmrAccountFillsTitle));
        }
        if(session.getPaymentRequestStatus().equals("true"))
        {
            data.add(new MenuItem(9, "\uf0b1", AppConstants.paymentRequestTitle));
        }
        if(session.getUserPaymentRequestStatus().equals("true"))
        {
            data.add(new MenuItem(10, "\uf007", AppConstants.userPaymentRequestTitle));
        }
        data.add(new MenuItem(11, "\uf0f6", AppConstants.viewBillTitle));
        data.add(new MenuItem(12, "\uf21b", AppConstants.profileTitle));
        data.add(new MenuItem(13, "\uf084", AppConstants.changePasswordTitle));
        // Notifications (id 18) sits after change password, so display order differs from id
        // order.
        data.add(new MenuItem(18, "\uf0f3", AppConstants.notificationsTitle));
        data.add(new MenuItem(14, "\uf0c0", AppConstants.contactUsTitle));
        data.add(new MenuItem(15, "\uf05a", AppConstants.aboutUsTitle));
        data.add(new MenuItem(16, "\uf1e0", AppConstants.feedbackTitle));
        data.add(new MenuItem(17, "\uf08b", AppConstants.logoutTitle));
        // Replaces the shared list. It must be set before the touch listener below can deliver a
        // tap, since the listener resolves positions against it.
        AppData.menuItems = data;

        View rootView = null;

        if(AppData.menuItems.size() > 0)
        {
            // attachToRoot is false: the container only supplies layout params, and the fragment
            // manager attaches the returned view.
            rootView = inflater.inflate(R.layout.fragment_menu_list, container, false);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            adapter = new MenuListAdapter(getActivity(), AppData.menuItems);
            // Declares that the RecyclerView's own size does not depend on adapter content,
            // letting it skip relayout when items change.
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration());
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new MDealerMenuClickListener(MDealerMenuFragment.this)));
        }
        else
        {
            rootView = inflater.inflate(R.layout.fragment_menu_empty, container, false);
        }

        return rootView;
    }

    @Override
    public void onCreate
            (
                    Bundle savedInstanceState
            )
    {
        // Goes through getActivity(), so the fragment must already be attached. It keeps the soft
        // keyboard hidden while this window has focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session=new SessionManager(getActivity());
    }
}
