/*
 * Fragment listing remitters from BeneficiaryCache.remitters: when that list has data it builds a
 * searchable, swipe-to-refresh RecyclerView, and otherwise it inflates a separate layout. Pulling
 * down calls fetchRemitterList, which sends the session's user id, session id, remitter code and
 * channel to the remitter list URL, with this fragment as the listener. The reply lands in
 * onResult, which stops the refresh spinner and then either redraws the list or shows the message
 * in an alert.
 */
package unnamed;

import android.view.WindowManager;
import com.midalia.R;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the remitters already held in BeneficiaryCache and refreshes them through fetchRemitterList;
 * server replies arrive in onResult.
 */
public class RemitterListFragment2 extends BaseFragment implements ResponseListener {
    private static final String TAG = "bfg";
    BeneficiaryAdapter adapter;
    ResponseListener callback;
    EditText searchField;
    private SessionManager session;

    private SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The list views are wired only when the cache already holds remitters; the other layout
        // gets no adapter, search or refresh listener, so adapter stays null there.
        if (BeneficiaryCache.remitters.size() > 0) {

            View view = inflater.inflate(R.layout.layout_transaction_container, container, false);
            this.searchField = (EditText) view.findViewById(R.id.et_transaction_search);
            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeLayout);
            refreshLayout.setColorSchemeResources(R.color.primary_dark, R.color.primary, R.color.purple);

            RecyclerView listView = (RecyclerView) view.findViewById(R.id.rv_dashboard_list);
            // onResult keeps this adapter and only calls notifyDataSetChanged on success, unlike
            // the paged fragment, which builds a new adapter.
            adapter = new BeneficiaryAdapter(getActivity(), BeneficiaryCache.remitters, AppConstants.rblTabsCallback, AppConstants.beneficiaryValidateCallback);
            listView.setHasFixedSize(true);
            listView.setLayoutManager(new LinearLayoutManager(getActivity()));
            listView.addItemDecoration(new DividerItemDecoration());
            listView.setAdapter(adapter);

            // Typing in the search box is handled by RemitterListSearchWatcher, which is given
            // this fragment.
            searchField.addTextChangedListener(new RemitterListSearchWatcher(this));

            try {
                refreshLayout.setOnRefreshListener(new RemitterListRefreshListener(this));
            } catch (Exception e) {
                refreshLayout.setRefreshing(false);
                e.printStackTrace();
            }

            return view;
        }
        return inflater.inflate(R.layout.layout_remitter_list, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The soft keyboard is kept hidden for this window, and this is set before the base
        // onCreate runs.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        this.session = new SessionManager(getActivity());
        // callback is this fragment, so every request it sends reports back to onResult.
        this.callback = this;
    }

    @Override
    public void onResult(String code, String message) {
        try {
            if (this.refreshLayout != null) {
                this.refreshLayout.setRefreshing(false);
            }
            // BDL0 is the success code; ERROR and every other code show the same alert with the
            // server's message.
            if (code.equals("BDL0")) {
                this.adapter.notifyDataSetChanged();
            } else if (code.equals("ERROR")) {
                MessageDialog dialog = new MessageDialog(getActivity(), 3).setTitle(getString(R.string.alert));
                dialog.setMessage(message).show();
            } else {
                MessageDialog dialog2 = new MessageDialog(getActivity(), 3).setTitle(getString(R.string.alert));
                dialog2.setMessage(message).show();
            }
        } catch (Exception e) {
            // Any exception here is printed and logged with the tag, never rethrown.
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
        }
    }

    public void fetchRemitterList() {
        try {
            // Offline, no request is sent and the alert below is shown instead.
            if (AppHolder.networkChecker.isConnected(getActivity())) {
                Map<String, String> map = new HashMap<>();
                map.put(AppConstants.KEY_USER_ID, this.session.getUserId());
                map.put("SessionID", this.session.getSessionId());
                map.put("RemitterCode", this.session.getRemitterCode());
                map.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_ID);
                RemitterListRequest.getInstance(getActivity()).send(this.callback, AppConstants.URL_REMITTER_LIST, map);
                return;
            }
            new MessageDialog(getActivity(), 3).setTitle(getString(R.string.alert)).setMessage(getString(R.string.alert_connect_internet)).show();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
        }
    }
}
