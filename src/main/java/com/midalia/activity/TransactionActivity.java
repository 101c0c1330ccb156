/*
 * Lets the user type a transaction query, sends it to the server with the user's id and the app
 * channel, and shows the returned records in a list. A tap on the search button runs
 * validateAmount and then submitQuery. submitQuery shows a progress dialog that cannot be
 * cancelled, then passes the parameters and this activity, as listener, to
 * TransactionResponseHandler. The reply comes back through onResult, which first dismisses the
 * dialog. It then either builds the list from AppData.operatorList through setupRecyclerView or
 * shows an error dialog. A separate search bar, opened by the search icon, holds the text that the
 * watcher attached in setupRecyclerView reacts to.
 */
package com.midalia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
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
import unnamed.TransactionBackListener;
import unnamed.TransactionItemListener;
import unnamed.TransactionSearchWatcher;
import unnamed.ProviderReportAdapter;
import unnamed.RecyclerItemClickListener;
import unnamed.ResponseListener;
import unnamed.TransactionResponseHandler;
import unnamed.SessionManager;
import unnamed.AppConstants;
import unnamed.AppHolder;
import unnamed.AppData;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;

public class TransactionActivity extends BaseActivity  implements View.OnClickListener, ResponseListener {
    Context context;
    public static final String logTag = "TransactionActivity";
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private EditText inputEditText;
    private LinearLayout searchLayout;
    private ProgressDialog progressDialog;
    private SessionManager userSession;
    /**
     * Set to this activity in onCreate and passed to the response handler, so that replies arrive
     * in onResult.
     */
    ResponseListener responseListener;
    private ProviderReportAdapter transactionAdapter;
    private EditText searchEditText;
    /**
     * Stays false until setupRecyclerView has attached the divider, the touch listener and the
     * text watcher. Each add call on a RecyclerView or EditText stacks one more, so without this
     * flag later results would draw double dividers and fire clicks and filters twice.
     */
    private boolean listenersAttached;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens, even though the layout contains the
        // query field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_transaction);
        context = this;
        responseListener = this;
        userSession = new SessionManager(context);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.MENU_TRANSACTION_SEARCH);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
        toolbar.setNavigationOnClickListener(new TransactionBackListener(TransactionActivity.this));
        findViewById(R.id.searchIcon).setOnClickListener(this);
        findViewById(R.id.closeSearch).setOnClickListener(this);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        searchEditText = (EditText) findViewById(R.id.searchEditText);
        inputEditText = (EditText) findViewById(R.id.inputEditText);
        progressDialog = new ProgressDialog(this);
        // Because the dialog cannot be cancelled, the back key cannot close it while a request
        // runs; only hideProgress in onResult removes it.
        progressDialog.setCancelable(false);
        findViewById(R.id.searchButton).setOnClickListener(this);
    }

    /**
     * Static accessor for the private search field. It holds the view found in onCreate, which
     * setupRecyclerView looks up again on each build.
     */
    public static EditText getSearchEditText(TransactionActivity transactionActivity) {
        return transactionActivity.searchEditText;
    }

    /**
     * Returns null until the first "TRANS" reply has built the list. Each later reply replaces it
     * with a new adapter.
     */
    public static ProviderReportAdapter getTransactionAdapter(TransactionActivity transactionActivity) {
        return transactionActivity.transactionAdapter;
    }

    @Override
    public void onClick(View view) {
        // Any exception not handled inside a case is logged here, and the click has no further
        // effect.
        try {
            switch (view.getId()) {
                case R.id.searchIcon:
                    searchLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.closeSearch:
                    searchLayout.setVisibility(View.GONE);
                    // A failure to hide the keyboard is ignored, so the rest of closing the bar
                    // still runs.
                    try {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchLayout.getWindowToken(), 0);
                    }catch (Exception exception){}
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Clearing the text fires the text watcher attached in setupRecyclerView, once
                    // the list has been built.
                    searchEditText.setText("");
                    break;
                case R.id.searchButton:
                    try {
                        // On empty input, validateAmount has already shown its dialog, and only
                        // the soft input mode below is reset.
                        if (validateAmount()) {
                            submitQuery(inputEditText.getText().toString().trim());
                            inputEditText.setText("");
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        // Any failure in this branch, including one raised while hiding the
                        // keyboard, clears the query field and is logged.
                        inputEditText.setText("");
                        ErrorLogger.setTag(logTag);
                        ErrorLogger.log(e);
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.setTag(logTag);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the trimmed input has at least one character. For example "  " trims
     * to "" and shows the empty-query dialog. It checks only for emptiness, and it returns false
     * if anything throws.
     */
    private boolean validateAmount() {
        try {
            String amount = inputEditText.getText().toString().trim();
            if (amount.length() < 1) {
                MessageDialog messageDialog = new MessageDialog(context, 3);
                messageDialog.setTitle(getString(R.string.title_error));
                messageDialog.setMessage(getString(R.string.message_empty_query));
                messageDialog.show();
                return false;
            } else
                return true;
        } catch (Exception e) {
            ErrorLogger.setTag(logTag);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * When offline, it only shows a no-network dialog and sends nothing. When online, it shows
     * progress before the request so that onResult can dismiss it, and it sends the query under
     * KEY_INPUT together with the session's user id and the app channel under KEY_SOURCE.
     */
    private void submitQuery(String query) {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USER_ID, userSession.getUserId());
                params.put(AppConstants.KEY_INPUT, query);
                params.put(AppConstants.KEY_SOURCE, AppConstants.VALUE_CHANNEL_APP);
                TransactionResponseHandler.getInstance(context).request(responseListener, AppConstants.TRAN_SEARCH_URL, params);
            } else {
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

    /**
     * Checks isShowing first, so a second call does not show the dialog again.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Checks isShowing first, so calling this when nothing is shown is harmless.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResult(String responseFrom, String message) {
        // Progress is dismissed before any branch. "TRANS" builds the list, "ELSE" and "ERROR"
        // show the server's message, and any other tag shows the generic server error. A null tag
        // makes equals throw; that exception is logged here, and no dialog appears.
        try {
            hideProgress();
            if (responseFrom.equals("TRANS")) {
                setupRecyclerView();
            } else if (responseFrom.equals("ELSE")) {
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.title_error))
                        .setMessage(message)
                        .show();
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
     * Sets the shared firstPageLoaded flag. The other list screens read it as their progress
     * flag, so their later loads show a progress dialog.
     */
    public void setupRecyclerView() {
        try {
            AppConstants.firstPageLoaded = true;
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            // Builds the adapter from whatever AppData.operatorList holds at this moment.
            // This method does not fetch data.
            transactionAdapter = new ProviderReportAdapter(context, AppData.operatorList);
            // Fixed size lets RecyclerView skip measuring itself again when the adapter's content
            // changes.
            recyclerView.setHasFixedSize(true);
            // A new layout manager is set on every call, together with the new adapter.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
            // The divider, touch listener and text watcher are added on the first call only.
            // Later results reuse them.
            if (!listenersAttached) {
                recyclerView.addItemDecoration(new DividerItemDecoration());
            }
            recyclerView.setAdapter(transactionAdapter);
            // Looked up again by the same id, so this is the same view that onCreate found.
            searchEditText = (EditText) findViewById(R.id.searchEditText);
            if (!listenersAttached) {
                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new TransactionItemListener(this)));
                searchEditText.addTextChangedListener(new TransactionSearchWatcher(this));
                listenersAttached = true;
            }
        } catch (Exception e) {
            ErrorLogger.setTag(logTag);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }
}
