/*
 * Shows the user's payment requests in a list with pull-to-refresh. The list is first drawn from
 * the cached AppData.paymentList. loadData then asks the server for it again with this fragment as
 * the callback, and onResult rebuilds the adapter or shows an error dialog. While alive, the
 * fragment registers itself in AppConstants.paymentListener, so a payment submitted in
 * PaymentSubmitFragment triggers onReload; RefreshCallback calls loadData on a swipe.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.midalia.R;

import java.util.HashMap;
import java.util.Map;
import android.support.v7.widget.DefaultItemAnimator;

public class PaymentFragment extends BaseFragment implements PaymentListener ,ResponseListener{
    /**
     * Set in onAttach and again in onCreate; used for the window, dialogs, the network check and
     * the loader.
     */
    Activity activity = null;
    RecyclerView recyclerView;
    View rootView;
    /**
     * callback and listener both point at this fragment once onCreate has run; loadData and every
     * adapter built here depend on that.
     */
    ResponseListener callback;
    PaymentListener listener;
    private SessionManager userSession;
    public static final String TAG = "ayt";
    private SwipeRefreshLayout swipeRefresh;


    public PaymentFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle value) {
        // activity must already be set by onAttach or onCreate, because it is used here without a
        // check.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.rootView = layoutInflater.inflate(R.layout.fragment_payment, viewGroup, false);
        swipeRefresh=((SwipeRefreshLayout) this.rootView.findViewById(R.id.swipeRefresh));
        swipeRefresh.setColorSchemeResources(R.color.color9, R.color.color10, R.color.color11);
        this.recyclerView= (RecyclerView)rootView.findViewById(R.id.recyclerView);
        // Draws whatever AppData.paymentList holds now, so cached entries appear before the
        // request from loadData returns.
        PaymentListAdapter adapter = new PaymentListAdapter(getActivity(), AppData.paymentList,listener);

        this.recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(adapter);
        try {
            loadData();
            // Pulling the list down calls loadData again through RefreshCallback.
            swipeRefresh.setOnRefreshListener(new RefreshCallback(this));
        }
        catch (Exception e) {
            // Stops the refresh indicator so a failed first load does not leave it spinning.
            swipeRefresh.setRefreshing(false);
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        activity = getActivity();
        userSession = new SessionManager(getActivity());
        // The same instance serves as the loader callback, the adapter's PaymentListener and the
        // shared reload target.
        callback = this;
        listener = this;
        // Publishes this fragment so PaymentSubmitFragment can call onReload after a "PAY" result,
        // which makes this list reload.
        AppConstants.paymentListener= listener;
    }

    @Override
    public void onResult(String mode, String msg) {
        try {
            // Every result, errors included, stops the refresh indicator; the check skips this
            // when onCreateView has not yet set swipeRefresh.
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
            // "REQ" and "ELSE" both rebuild the list with a new adapter over AppData.paymentList,
            // so the view shows the list as it stands when the result arrives.
            if (mode.equals("REQ")) {
                this.recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerView);
                PaymentListAdapter adapter = new PaymentListAdapter(getActivity(), AppData.paymentList,listener);

                this.recyclerView.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                this.recyclerView.setLayoutManager(layoutManager);
                this.recyclerView.setItemAnimator(new DefaultItemAnimator());
                this.recyclerView.setAdapter(adapter);
            } else if (mode.equals("ERROR")) {
                // "ERROR" shows the message text that came with the result; unknown modes fall
                // through to the generic error string.
                MessageDialog dialog = new MessageDialog(activity, 3);
                dialog.setTitle(getString(R.string.message_title_failed));
                dialog.setMessage(msg);
                dialog.show();
            } else if (mode.equals("ELSE")) {
                this.recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerView);
                PaymentListAdapter adapter = new PaymentListAdapter(getActivity(), AppData.paymentList,listener);

                this.recyclerView.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                this.recyclerView.setLayoutManager(layoutManager);
                this.recyclerView.setItemAnimator(new DefaultItemAnimator());
                this.recyclerView.setAdapter(adapter);
            } else {
                MessageDialog dialog = new MessageDialog(activity, 3);
                dialog.setTitle(getString(R.string.message_title_failed));
                dialog.setMessage(getString(R.string.error_message_other));
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Called through AppConstants.paymentListener after a "PAY" result; the three arguments are
     * ignored and the whole list is requested again.
     */
    @Override
    public void onReload(String s, String s1,String extra) {
        loadData();
    }

    public void loadData() {
        try {
            // The request carries only the user id and the Android source marker; the reply comes
            // back to onResult through callback.
            if(AppHolder.networkChecker.isConnected(activity)) {
                Map params = new HashMap();
                params.put(AppConstants.KEY_USER_ID, userSession.getUserId());
                params.put(AppConstants.KEY_SOURCE,AppConstants.SOURCE_ANDROID);
                PaymentRequestLoader.getInstance(activity).sendRequest(callback,AppConstants.PAYMENT_REQUEST_URL,params);
            }
            else {
                // When offline, no result will reach onResult, so the refresh indicator is stopped
                // here instead.
                swipeRefresh.setRefreshing(false);
                MessageDialog dialog = new MessageDialog(activity, 3);
                dialog.setTitle(getString(R.string.message_title_failed));
                dialog.setMessage(getString(R.string.internet_connection_failed_message));
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the shared listener only if it still points at this fragment, so a newer
        // PaymentFragment that registered afterwards keeps its registration.
        if (AppConstants.paymentListener == listener) {
            AppConstants.paymentListener = null;
        }
        super.onDestroy();
    }
}
