/*
 * Fragment that lists transfers from AppData.transferList and reloads them through
 * TransactionListRequest. The request starts when the view is created and again on each
 * swipe-to-refresh pull. The order of lifecycle steps matters: onCreate sets session and
 * responseListener, and onCreateView then reads both to send the first request. Replies arrive in
 * onResult, which always stops the spinner. For "TD" and "ELSE" it attaches a new adapter over the
 * current cache, and for other codes it shows a failure dialog. The activity field, set in
 * onAttach and onCreate, is the context for the network check, the request and the dialogs.
 */
package unnamed;

import com.midalia.R;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;
import android.support.v7.widget.DefaultItemAnimator;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Fragment that lists transfers from AppData.transferList and reloads them through a network
 * request. It is its own ResponseListener, so replies arrive in onResult.
 */
public class TransferListFragment extends BaseFragment implements ResponseListener {

    public static final String TAG = TransferListFragment.class.getSimpleName();
    /**
     * Stays null until onAttach. fetchTransfers and the dialogs use it as their context.
     */
    Activity activity = null;
    View rootView;
    SessionManager session;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set to this in onCreate. Every history request passes it, so replies come to onResult.
     */
    ResponseListener responseListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_transfer_list, container, false);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        // The refresh spinner cycles through these three colours.
        refreshLayout.setColorSchemeResources(R.color.material_blue_500, R.color.material_orange_A200, R.color.material_green_500);

        android.support.v7.widget.RecyclerView recyclerView = (android.support.v7.widget.RecyclerView) rootView.findViewById(R.id.recyclerView);
        // The adapter reads AppData.transferList as it is now. onResult builds a fresh
        // adapter after each reply so the rows match the cache at that moment.
        TransferListAdapter adapter = new TransferListAdapter(getActivity(), AppData.transferList);
        // Rows do not change the RecyclerView's own size, so fixed size lets it skip a relayout
        // when the adapter changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        try {
            // session comes from onCreate. If it were null, the exception would skip the next
            // line, leaving swipe-to-refresh without a listener.
            fetchTransfers(session.getUserId());
            refreshLayout.setOnRefreshListener(new RefreshListener(this));
        }
        catch(Exception e)
        {
            // Stops any spinner in case the request could not start.
            refreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden whenever this window gains focus. getActivity() is
        // already set, because attach runs before onCreate.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        activity = getActivity();
        session = new SessionManager(getActivity());
        // Must be set before onCreateView calls fetchTransfers, or the request would have no reply
        // target.
        responseListener = this;
    }

    /**
     * Both callers pass session.getUserId(), which is sent as PARAM_USER_ID along with the token,
     * request id and source.
     */
    public void fetchTransfers(String tpin) {
        try {
            // Uses activity as the context, so this needs onAttach or onCreate to have run first.
            if (AppHolder.networkChecker.isConnected(activity)) {
                Map<String, String> param = new HashMap<>();

                param.put(AppConstants.PARAM_TOKEN, session.getToken());

                // The request id is "d" followed by the current milliseconds.
                param.put(AppConstants.PARAM_REQUEST_ID, "d" + System.currentTimeMillis());
                param.put(AppConstants.PARAM_USER_ID, tpin);

                param.put(AppConstants.PARAM_SOURCE, AppConstants.SOURCE_VALUE);

                // The reply is handled in onResult. Only that, or the offline branch below, stops
                // the refresh spinner.
                TransactionListRequest.getInstance(activity).sendRequest(responseListener, AppConstants.DMR_TRANSACTION_HISTORY_URL, param);
            } else {
                // No reply will come when offline, so the spinner is stopped here.
                refreshLayout.setRefreshing(false);
                new SweetAlertDialog(activity, 3)
                        .setTitleText(getString(R.string.failed))
                        .setContentText(getString(R.string.connection_error))
                        .show();
            }
        } catch (Exception e) {
            // Exceptions thrown while building the request are logged without stopping the
            // spinner.
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String responseCode, String responseMessage) {
        try{
            // refreshLayout is null if a reply arrives before onCreateView has run.
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }

            // "TD" and "ELSE" take the same path and rebuild the adapter over whatever
            // AppData.transferList holds now. A null rootView throws and is logged.
            if (responseCode.equals("TD")) {
                android.support.v7.widget.RecyclerView recyclerView = (android.support.v7.widget.RecyclerView) rootView.findViewById(R.id.recyclerView);
                TransferListAdapter adapter = new TransferListAdapter(getActivity(), AppData.transferList);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
                return;
            }
            else if(responseCode.equals("ERROR"))
            {
                // ERROR shows the message and keeps the current rows.
                new SweetAlertDialog(activity, 3)
                        .setTitleText(getString(R.string.failed))
                        .setContentText(responseMessage)
                        .show();
                return;
            }
            else if(responseCode.equals("ELSE"))
            {
                // "ELSE" marks a reply with no data, yet it redraws the rows from the cache just
                // as "TD" does.
                android.support.v7.widget.RecyclerView recyclerView = (android.support.v7.widget.RecyclerView) rootView.findViewById(R.id.recyclerView);
                TransferListAdapter adapter = new TransferListAdapter(getActivity(), AppData.transferList);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
                return;
            }
            else {
                // Any other code shows the message as a failure and leaves the list untouched.
                new SweetAlertDialog(activity, 3)
                        .setTitleText(getString(R.string.failed))
                        .setContentText(responseMessage)
                        .show();
                return;
            }
        } catch (Exception e) {
            // Exceptions thrown from any branch, such as a detached fragment's getString, are
            // logged here.
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
