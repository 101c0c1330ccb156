/*
 * Lists the logged-in user's payment requests. It loads them when the screen opens, on
 * pull-to-refresh and whenever onReload is called, and this activity is also handed to each new
 * adapter as its PaymentListener. loadRequests sends the user id and the app channel to
 * PAYMENT_REQUESTS_URL through PaymentRequestResponseHandler, with this activity as listener.
 * onResult stops the progress dialog and the spinner, then either builds the list from
 * AppData.paymentRequests or shows an error. A search bar opened by the search icon holds the
 * filter text that the watcher attached in setupRecyclerView observes.
 */
package com.midalia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import com.midalia.R;

import unnamed.BaseActivity;
import unnamed.DividerItemDecoration;
import unnamed.PaymentRequestBackListener;
import unnamed.PaymentRequestRetryCallback;
import unnamed.PaymentRequestItemListener;
import unnamed.PaymentRequestSearchWatcher;
import unnamed.FundRequestAdapter;
import unnamed.SessionManager;
import unnamed.AppConstants;
import unnamed.AppHolder;
import unnamed.PaymentListener;
import unnamed.RecyclerItemClickListener;
import unnamed.ResponseListener;
import unnamed.PaymentRequestResponseHandler;
import unnamed.AppData;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;

public class UserPaymentRequestActivity extends BaseActivity implements View.OnClickListener, PaymentListener, ResponseListener {

    Context context;
    private CoordinatorLayout coordinatorLayout;
    private static final String logTag = "UserPaymentRequestActivity";
    private Toolbar toolbar;
    private EditText searchEditText;
    private SessionManager userSession;
    private LinearLayout searchLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressDialog progressDialog;
    /**
     * This activity as a PaymentListener, passed as the listener to each new FundRequestAdapter.
     */
    PaymentListener itemListener;
    ResponseListener responseListener;
    /**
     * Null until the first list build. setupRecyclerView tests for this null to decide whether to
     * attach the one-time divider and listeners.
     */
    private FundRequestAdapter requestAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate. The window already exists at this point, so the keyboard
        // stays hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_payment_request);
        context = this;
        itemListener = this;
        responseListener = this;
        userSession = new SessionManager(getApplicationContext());
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        /*
         * Fetching swipe refresh layout
         * */
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefreshLayout);
        /*
         * Configure the swipe refresh layout
         * */
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.my_payment_requests));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
        toolbar.setNavigationOnClickListener(new PaymentRequestBackListener(UserPaymentRequestActivity.this));
        findViewById(R.id.searchIcon).setOnClickListener(this);
        findViewById(R.id.closeSearch).setOnClickListener(this);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        searchEditText = (EditText) findViewById(R.id.searchEditText);
        progressDialog = new ProgressDialog(this);
        // Because the dialog cannot be cancelled, it stays up until onResult dismisses it.
        progressDialog.setCancelable(false);
        // The progress flag is the shared firstPageLoaded. It stays false until some list screen
        // has called setupRecyclerView.
        loadRequests(AppConstants.firstPageLoaded);
        try {
            swipeRefreshLayout.setOnRefreshListener(new PaymentRequestRetryCallback(this));
        } catch (Exception e) {
            ErrorLogger.setTag(logTag);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    public static EditText getSearchEditText(UserPaymentRequestActivity userPaymentRequestActivity) {
        return userPaymentRequestActivity.searchEditText;
    }

    public static FundRequestAdapter getRequestAdapter(UserPaymentRequestActivity userPaymentRequestActivity) {
        return userPaymentRequestActivity.requestAdapter;
    }

    @Override
    public void onClick(View view) {
        try {
            // Only the open and close buttons of the search bar are registered with this listener.
            switch (view.getId()) {
                case R.id.searchIcon:
                    searchLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.closeSearch:
                    searchLayout.setVisibility(View.GONE);
                    // A failure to hide the keyboard is ignored, so the bar still closes and the
                    // filter text is still cleared.
                    try {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchLayout.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Clearing the text fires the watcher attached in setupRecyclerView, once the
                    // list has been built.
                    searchEditText.setText("");
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.setTag(logTag);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onResult(String responseFrom, String message) {
        // Dismisses the dialog and stops the spinner before branching. "ERROR" shows the server's
        // message, and any tag other than "REQ", "ELSE" or "ERROR" shows the generic server error.
        try {
            hideProgress();
            swipeRefreshLayout.setRefreshing(false);
            if (responseFrom.equals("REQ")) {
                setupRecyclerView();
            } else if (responseFrom.equals("ELSE")) {
                // Unlike the sibling screens, "ELSE" also builds the list instead of showing the
                // message. The list shows whatever AppData.paymentRequests holds.
                setupRecyclerView();
            } else if (responseFrom.equals("ERROR")) {
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.title_error))
                        .setMessage(message)
                        .show();
            } else {
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.title_error))
                        .setMessage(getString(R.string.error_server))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.setTag(logTag);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Ignores all three arguments and reloads the whole list, showing the modal dialog only if
     * firstPageLoaded is set.
     */
    @Override
    public void onReload(String order, String action, String target) {
        loadRequests(AppConstants.firstPageLoaded);
    }

    /**
     * When offline, it stops the refresh spinner itself, because no reply will reach onResult.
     * When online, onResult stops it. The progress flag only controls the modal dialog.
     */
    public void loadRequests(final boolean progress) {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                if (progress) {
                    progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                    showProgress();
                }
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USER_ID, userSession.getUserId());
                params.put(AppConstants.KEY_SOURCE, AppConstants.VALUE_CHANNEL_APP);
                PaymentRequestResponseHandler.getInstance(context).request(responseListener, AppConstants.PAYMENT_REQUESTS_URL, params);
            } else {
                swipeRefreshLayout.setRefreshing(false);
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.title_error))
                        .setMessage(getString(R.string.error_alert_for_no_network_short))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.setTag(logTag);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    public void setupRecyclerView() {
        try {
            AppConstants.firstPageLoaded = true;
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            // Checked before the field is reassigned below, so it is true only on the first build.
            boolean firstSetup = requestAdapter == null;
            requestAdapter = new FundRequestAdapter(this, AppData.paymentRequests, itemListener);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
            if (firstSetup) {
                recyclerView.addItemDecoration(new DividerItemDecoration());
            }
            recyclerView.setAdapter(requestAdapter);
            if (firstSetup) {
                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new PaymentRequestItemListener(this)));
                // The search field and its watcher are set only on the first build, and later
                // builds keep that same watcher.
                searchEditText = (EditText) findViewById(R.id.searchEditText);
                searchEditText.addTextChangedListener(new PaymentRequestSearchWatcher(this));
            }
        } catch (Exception e) {
            ErrorLogger.setTag(logTag);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }
}
