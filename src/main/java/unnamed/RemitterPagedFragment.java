/*
 * Fragment showing BeneficiaryCache.remitterPages in a searchable, swipe-to-refresh list, with a
 * separate layout when that list is empty. Building the list view also fires loadInitialList, so a
 * request goes out each time the view is created with data; pulling down calls loadMore, which
 * also sends the remitter code. Both requests report to onResult through callback, which stops the
 * spinner and then rebuilds the adapter on success, shows a toast for RGH1, or otherwise shows an
 * alert. rootView is kept so that onResult can find the RecyclerView later.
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
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * Paged remitter list: the first page loads on view creation and further data comes through
 * pull-to-refresh via loadMore. Replies arrive in onResult.
 */
public class RemitterPagedFragment extends BaseFragment implements ResponseListener {
    private static final String TAG = "bfj";
    TransactionAdapter2 adapter;
    ResponseListener callback;
    View rootView;
    EditText searchField;
    private SessionManager session;
    private SwipeRefreshLayout refreshLayout;
    /**
     * One decoration instance is shared so onResult can remove it before adding it again, which
     * keeps a single divider on the list.
     */
    private final DividerItemDecoration divider = new DividerItemDecoration();

    /**
     * Sends user id, session id and channel to the history URL through RemitterApi; offline it
     * only shows the connect alert, and errors are logged, not rethrown.
     */
    private void loadInitialList() {
        try {
            if (AppHolder.networkChecker.isConnected(getActivity())) {
                Map<String, String> map = new HashMap<>();
                map.put(AppConstants.KEY_USER_ID, this.session.getUserId());
                map.put("SessionID", this.session.getSessionId());
                map.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_ID);
                RemitterApi.getInstance(getActivity()).send(callback, AppConstants.RBL_HISTORY_URL, map);
            } else {
                new MessageDialog(getActivity(), 3).setTitle(getActivity().getString(R.string.alert)).setMessage(getActivity().getString(R.string.alert_connect_internet)).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is set only in this branch, so the RGH0 path in onResult depends on the list
        // layout having been built here.
        if (BeneficiaryCache.remitterPages.size() > 0) {
            View view = rootView = inflater.inflate(R.layout.layout_transaction_container, container, false);
            this.searchField = (EditText) view.findViewById(R.id.et_transaction_search);
            this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeLayout);
            this.refreshLayout.setColorSchemeResources(R.color.primary_dark, R.color.primary, R.color.purple);

            RecyclerView listView = (RecyclerView) view.findViewById(R.id.rv_dashboard_list);
            adapter = new TransactionAdapter2(getActivity(), BeneficiaryCache.remitterPages, AppConstants.rblTabsCallback, AppConstants.beneficiaryValidateCallback);
            listView.setHasFixedSize(true);
            listView.setLayoutManager(new LinearLayoutManager(getActivity()));
            listView.addItemDecoration(divider);
            listView.setAdapter(adapter);

            this.searchField.addTextChangedListener(new RemitterPagedSearchWatcher(this));

            try {
                // The first load starts here, after the adapter is attached, so its reply can
                // replace that adapter in onResult.
                loadInitialList();
                this.refreshLayout.setOnRefreshListener(new RemitterPagedRefreshListener(this));
            } catch (Exception e) {
                refreshLayout.setRefreshing(false);
                e.printStackTrace();
            }
            return view;
        }

        // This layout gets no adapter, search or refresh wiring, and rootView stays null.
        return inflater.inflate(R.layout.layout_remitter_list_paged, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden for this window, set before the base onCreate runs.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        this.session = new SessionManager(getActivity());
        // callback is this fragment, so both the initial load and loadMore report to onResult.
        this.callback = this;
    }

    @Override
    public void onResult(String code, String message) {
        try {
            if (this.refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            // "RGH0" builds a fresh adapter over BeneficiaryCache.remitterPages, so the list shows
            // whatever that shared list holds when the reply arrives.
            if (code.equals("RGH0")) {
                // A new adapter and layout manager, plus the one divider, are set on each success,
                // replacing whatever the list showed before.
                RecyclerView listView = (RecyclerView) this.rootView.findViewById(R.id.rv_dashboard_list);
                adapter = new TransactionAdapter2(getActivity(), BeneficiaryCache.remitterPages, AppConstants.rblTabsCallback, AppConstants.beneficiaryValidateCallback);
                listView.setHasFixedSize(true);
                listView.setLayoutManager(new LinearLayoutManager(getActivity()));
                // Removing first stops another copy of the same divider from being added on each
                // successful reply.
                listView.removeItemDecoration(divider);
                listView.addItemDecoration(divider);
                listView.setAdapter(adapter);
            } else if (code.equals("RGH1")) {
                // RGH1 shows its message briefly as a toast instead of a blocking alert.
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            } else if (code.equals("ERROR")) {
                MessageDialog dialog = new MessageDialog(getActivity(), 3).setTitle(getString(R.string.alert));
                dialog.setMessage(message).show();
            } else {
                MessageDialog dialog2 = new MessageDialog(getActivity(), 3).setTitle(getString(R.string.alert));
                dialog2.setMessage(message).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
        }
    }

    /**
     * Refresh request: unlike loadInitialList, it also sends the remitter code, to the same
     * history URL. Offline, it shows an alert; errors are logged, not rethrown.
     */
    public void loadMore() {
        try {
            if (AppHolder.networkChecker.isConnected(getActivity())) {
                Map<String, String> map = new HashMap<>();
                map.put(AppConstants.KEY_USER_ID, this.session.getUserId());
                map.put("SessionID", this.session.getSessionId());
                map.put("RemitterCode", this.session.getRemitterCode());
                map.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_ID);
                // Uses RemitterRefreshRequest instead of RemitterApi, with the same history URL as
                // the initial load.
                RemitterRefreshRequest.getInstance(getActivity()).send(this.callback, AppConstants.RBL_HISTORY_URL, map);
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
