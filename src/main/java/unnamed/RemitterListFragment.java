/*
 * Lists the cached beneficiaries with search and swipe-to-refresh, and reloads the remitter's
 * details from the server. A swipe reaches requestRemitterDetails through RemitterRefreshListener.
 * That method posts the user id and mobile number to RemitterLookupApi with this fragment as
 * listener. onResult then stops the spinner and either refreshes the adapter on "TXN" or shows the
 * message in a dialog.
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

import com.google.firebase.crash.FirebaseCrash;

import java.util.HashMap;
import java.util.Map;
import android.support.v7.widget.DefaultItemAnimator;

public class RemitterListFragment extends BaseFragment implements ResponseListener {
    private static final String TAG = "bav";
    BeneficiaryListAdapter adapter;
    ResponseListener listener;
    private SessionManager prefs;
    private SwipeRefreshLayout refreshLayout;
    EditText searchField;

    /**
     * Reads the user id and mobile from prefs, so onCreate must have run first.
     */
    final void requestRemitterDetails() {
        try {
            if (AppHolder.networkChecker.isOnline(getHostActivity())) {
                Map<String, String> params = new HashMap();
                params.put(AppConstants.KEY_UID, this.prefs.getUserId());
                // The lookup is keyed by the session's mobile number, not by a remitter id.
                params.put("mobile", this.prefs.getMobile());
                params.put(AppConstants.KEY_TYPE, AppConstants.SOURCE_VALUE);
                RemitterLookupApi.getInstance(getHostActivity()).request(this.listener, AppConstants.REMITTER_LOOKUP_URL, params);
                return;
            }
            // Offline, the spinner is stopped here because no reply will come to stop it in
            // onResult.
            this.refreshLayout.setRefreshing(false);
            new MessageDialog(getHostActivity(), 3).setTitle(getString(R.string.app_name)).setMessage(getString(R.string.no_network_message)).show();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty beneficiary cache gives a message-only layout; refreshLayout and adapter then
        // stay null, and onResult's null check keeps the spinner call from failing.
        if (BeneficiaryCache.beneficiaries.size() <= 0) {
            return inflater.inflate(R.layout.fragment_other_message, container, false);
        }
        View view = inflater.inflate(R.layout.fragment_generic_beneficiary_list, container, false);
        this.searchField = (EditText) view.findViewById(R.id.editText);
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        this.refreshLayout.setColorSchemeResources(R.color.refresh_progress_2, R.color.refresh_progress_1, R.color.refresh_progress_0);
        // The list view is not stored; later updates go through adapter.refresh().
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        this.adapter = new BeneficiaryListAdapter(getHostActivity(), BeneficiaryCache.beneficiaries, AppConstants.ipayCallback, AppConstants.ipayValidateCallback);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(this.adapter);
        this.searchField.addTextChangedListener(new RemitterSearchWatcher(this));
        try {
            this.refreshLayout.setOnRefreshListener(new RemitterRefreshListener(this));
            return view;
        } catch (Exception e) {
            this.refreshLayout.setRefreshing(false);
            e.printStackTrace();
            return view;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // It is set before the superclass onCreate runs.
        getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        this.prefs = new SessionManager(getHostActivity());
        // Passed to RemitterLookupApi so the lookup reply is delivered to onResult below.
        this.listener = this;
    }

    @Override
    public void onResult(String result, String message) {
        try {
            if (this.refreshLayout != null) {
                this.refreshLayout.setRefreshing(false);
            }
            // "TXN" asks the existing adapter to refresh instead of building a new one; when the
            // placeholder layout left no adapter, the try block catches the result.
            if (result.equals("TXN")) {
                this.adapter.refresh();
                return;
            }
            (result.equals("ERROR") ? new MessageDialog(getHostActivity(), 3).setTitle(getString(R.string.app_name)).setMessage(message) : new MessageDialog(getHostActivity(), 3).setTitle(getString(R.string.app_name)).setMessage(message)).show();
        } catch (Exception e) {
            // Failures are logged under this fragment's tag and sent to the crash reporter instead
            // of reaching the caller.
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }
}
