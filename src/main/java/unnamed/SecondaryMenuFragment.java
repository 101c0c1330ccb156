/*
 * Builds the secondary menu from session feature flags and shows it in a vertical RecyclerView
 * whose taps are handled by SecondaryMenuClickListener. Its ids differ from the other menus and
 * must match the branches in that listener. onCreate creates the SessionManager before
 * onCreateView reads it. The finished list goes into the static AppData.menuItems, where the
 * listener indexes it by position.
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

public class SecondaryMenuFragment extends BaseFragment
{
    private RecyclerView recyclerView;
    MenuListAdapter adapter;
    /**
     * Created in onCreate. SecondaryMenuClickListener reads it for profile and logout.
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
        // Display order follows the add calls, while behaviour follows the ids.
        List<MenuItem> data = new ArrayList<>();
        data.add(new MenuItem(0, "\uf1da", AppConstants.historyTitle));
        // With DMR on, the three money-transfer entries (ids 16 to 18) appear directly after DMR
        // history. Their titles come from BeneficiaryCache and string resources rather than
        // AppConstants.
        if(session.getDmrStatus().equals("true"))
        {
            data.add(new MenuItem(1, "\uf1da", AppConstants.dmrHistoryTitle));
            data.add(new MenuItem(16, "\uf0ec", BeneficiaryCache.instance.getTitle()));
            data.add(new MenuItem(17, "\uf0ec", getString(R.string.rbl_money_transfer)));
            data.add(new MenuItem(18, "\uf0ec", getString(R.string.sp_money_transfer)));
        }
        data.add(new MenuItem(2,"\uf002", AppConstants.transactionTitle));
        data.add(new MenuItem(3, "\uf0a4", AppConstants.socialListTitle));
        data.add(new MenuItem(4, "\uf19c", AppConstants.bankDetailsTitle));
        if(session.getPaymentRequestStatus().equals("true"))
        {
            data.add(new MenuItem(5, "\uf0b1", AppConstants.paymentRequestTitle));
        }
        data.add(new MenuItem(6, "\uf15d", AppConstants.accountFillsTitle));
        // A second DMR check adds DMR account fills (id 7) after account fills, so DMR entries are
        // not contiguous.
        if(session.getDmrStatus().equals("true"))
        {
            data.add(new MenuItem(7, "\uf15d", AppConstants.dmrAccountFillsTitle));
        }
        data.add(new MenuItem(8, "\uf0f6", AppConstants.viewBillTitle));
        data.add(new MenuItem(9, "\uf21b", AppConstants.profileTitle));
        data.add(new MenuItem(10, "\uf084", AppConstants.changePasswordTitle));
        // Notifications, id 15, is displayed before contact us, id 11.
        data.add(new MenuItem(15, "\uf0f3", AppConstants.notificationsTitle));
        data.add(new MenuItem(11, "\uf0c0", AppConstants.contactUsTitle));
        data.add(new MenuItem(12, "\uf05a", AppConstants.aboutUsTitle));
        data.add(new MenuItem(13, "\uf1e0", AppConstants.feedbackTitle));
        data.add(new MenuItem(14, "\uf08b", AppConstants.logoutTitle));
        // Replaces the shared list before the touch listener is attached, because taps resolve
        // against it.
        AppData.menuItems = data;

        View rootView = null;

        if(AppData.menuItems.size() > 0)
        {
            // attachToRoot is false; the fragment manager attaches the returned view to the
            // container.
            rootView = inflater.inflate(R.layout.fragment_menu_list, container, false);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            adapter = new MenuListAdapter(getActivity(), AppData.menuItems);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration());
            recyclerView.setAdapter(adapter);
            // Taps arrive through RecyclerItemClickListener, which is handed a
            // SecondaryMenuClickListener bound to this fragment.
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new SecondaryMenuClickListener(SecondaryMenuFragment.this)));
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
        // Calls getActivity(), so it needs an attached fragment. It keeps the soft keyboard hidden
        // while this window has focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session=new SessionManager(getActivity());
    }
}
