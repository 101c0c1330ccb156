/*
 * Shows the cached transaction history in a searchable list with swipe-to-refresh, and reloads it
 * from the server. onCreateView binds a TransactionAdapter to BeneficiaryCache.transactions. A
 * swipe calls requestBeneficiaryList, which sends the user id and remitter id to
 * RemitterDetailsApi with this fragment as listener. The reply arrives in onResult, which rebuilds
 * the adapter on "IPAYH0" and otherwise shows the message.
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

import com.google.firebase.crash.FirebaseCrash;

import java.util.HashMap;
import java.util.Map;
import android.support.v7.widget.DefaultItemAnimator;

public class BeneficiaryListFragment extends BaseFragment implements ResponseListener {
    private static final String TAG = "bay";
    TransactionAdapter adapter;
    ResponseListener listener;
    /**
     * Created in onCreate, which must run before requestBeneficiaryList reads the user and
     * remitter ids from it.
     */
    private SessionManager prefs;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    EditText searchField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no cached transactions only a message layout is returned, so the list views and
        // adapter stay null for this view; onResult's null check on refreshLayout covers this
        // case.
        if (BeneficiaryCache.transactions.size() <= 0) {
            return inflater.inflate(R.layout.fragment_other_message_history, container, false);
        }
        View view = inflater.inflate(R.layout.fragment_generic_beneficiary_list, container, false);
        this.searchField = (EditText) view.findViewById(R.id.editText);
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        this.refreshLayout.setColorSchemeResources(R.color.refresh_progress_2, R.color.refresh_progress_1, R.color.refresh_progress_0);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The two AppConstants callbacks passed here are the same pair used when onResult rebuilds
        // the adapter.
        this.adapter = new TransactionAdapter(getHostActivity(), BeneficiaryCache.transactions, AppConstants.ipayCallback, AppConstants.ipayValidateCallback);
        this.recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.adapter);
        this.searchField.addTextChangedListener(new TransactionSearchWatcher(this));
        try {
            this.refreshLayout.setOnRefreshListener(new BeneficiaryRefreshListener(this));
            return view;
        } catch (Exception e) {
            this.refreshLayout.setRefreshing(false);
            e.printStackTrace();
            return view;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the superclass onCreate.
        getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        this.prefs = new SessionManager(getHostActivity());
        // Kept as a field so requestBeneficiaryList can pass this fragment to RemitterDetailsApi
        // as its ResponseListener.
        this.listener = this;
    }

    @Override
    public void onResult(String result, String message) {
        try {
            // Any result ends a refresh in progress.
            if (this.refreshLayout != null) {
                this.refreshLayout.setRefreshing(false);
            }
            // "IPAYH0" builds a new adapter over BeneficiaryCache.transactions, so the list shows
            // whatever that cache holds when the reply is handled.
            if (result.equals("IPAYH0")) {
                this.adapter = new TransactionAdapter(getHostActivity(), BeneficiaryCache.transactions, AppConstants.ipayCallback, AppConstants.ipayValidateCallback);
                this.recyclerView.setHasFixedSize(true);
                this.recyclerView.setAdapter(this.adapter);
            } else if (result.equals("IPAYH1")) {
                // A duration of 1 is Toast.LENGTH_LONG.
                Toast.makeText(getHostActivity(), message, 1).show();
            } else {
                (result.equals("ERROR") ? new MessageDialog(getHostActivity(), 3).setTitle(getString(R.string.app_name)).setMessage(message) : new MessageDialog(getHostActivity(), 3).setTitle(getString(R.string.app_name)).setMessage(message)).show();
            }
        } catch (Exception e) {
            // Exceptions here, such as recyclerView being null after the placeholder layout, are
            // logged under this fragment's tag and reported rather than thrown.
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    public void requestBeneficiaryList() {
        try {
            // A request is sent only when the device is online; the early return skips the
            // no-network handling below.
            if (AppHolder.networkChecker.isOnline(getHostActivity())) {
                Map<String, String> params = new HashMap();
                // The map carries three entries: the user id, "remitter_id" and the source type,
                // read from the session or AppConstants.
                params.put(AppConstants.KEY_UID, this.prefs.getUserId());
                params.put("remitter_id", this.prefs.getRemitterId());
                params.put(AppConstants.KEY_TYPE, AppConstants.SOURCE_VALUE);
                RemitterDetailsApi.getInstance(getHostActivity()).request(this.listener, AppConstants.IPAY_HISTORY_URL, params);
                return;
            }
            this.refreshLayout.setRefreshing(false);
            new MessageDialog(getHostActivity(), 3).setTitle(getString(R.string.app_name)).setMessage(getString(R.string.no_network_message)).show();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }
}
