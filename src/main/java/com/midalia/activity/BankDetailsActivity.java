/*
 * Lists deposit bank accounts. onCreate shows a non-cancelable progress dialog and calls
 * fetchBanks, which asks BankLoader for BANKS_URL with the user id and an Android source tag.
 * onResult stops both the dialog and the refresh spinner. On BANK it copies AppData.banks into
 * AppData.bankDetails and binds a new BankListAdapter; any other code shows its message. When
 * offline, fetchBanks calls onResult itself with ERROR, so the same cleanup runs.
 */
package com.midalia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.midalia.R;

import unnamed.AppConstants;
import unnamed.AppData;
import unnamed.AppHolder;
import unnamed.BankDetailsBackListener;
import unnamed.BankDetailsConfirmListener;
import unnamed.BankDetailsItemClickListener;
import unnamed.BankListAdapter;
import unnamed.BankLoader;
import unnamed.BaseActivity;
import unnamed.DividerItemDecoration;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.RecyclerItemClickListener;
import unnamed.ResponseListener;
import unnamed.SessionManager;

/**
 * The company's bank accounts that users deposit into: bank, account name and number, branch and
 * IFSC, loaded from BANKS_URL and reloaded on pull-to-refresh.
 */
public class BankDetailsActivity extends BaseActivity implements ResponseListener {

    public static final String TAG = BankDetailsActivity.class.getSimpleName();
    Context context;
    private SessionManager session;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Shown only for the first load; refreshes rely on the swipe spinner instead.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);
        context = this;
        session = new SessionManager(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.bank_details));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
        toolbar.setNavigationOnClickListener(new BankDetailsBackListener(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration());
        // Added once here, before any adapter exists, so reloads that swap the adapter keep a
        // single click listener.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new BankDetailsItemClickListener(this)));
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new BankDetailsConfirmListener(this));
        progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
        progressDialog.show();
        loadBankDetails(this);
    }

    /**
     * Static entry point, used by onCreate and open to the listener classes for reloads.
     */
    public static void loadBankDetails(BankDetailsActivity activity) {
        activity.fetchBanks();
    }

    private void fetchBanks() {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USER_ID, session.getUserId());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_ANDROID);
                BankLoader.getInstance(context).sendRequest(this, AppConstants.BANKS_URL, params);
            } else {
                // Sending the offline case through onResult reuses its cleanup: the progress
                // dialog and spinner stop and the no-network message is shown.
                onResult("ERROR", getString(R.string.error_alert_for_no_network_short));
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onResult(String code, String message) {
        // The isShowing check matters on refreshes, where the dialog was already dismissed by the
        // first result.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        swipeRefreshLayout.setRefreshing(false);
        if (code.equals("BANK")) {
            // A list-level copy, so replacing or resizing AppData.banks later does not change the
            // list the adapter holds.
            AppData.bankDetails = new ArrayList<>(AppData.banks);
            recyclerView.setAdapter(new BankListAdapter(this, AppData.bankDetails));
        } else {
            new MessageDialog(context, 3).setTitle(getString(R.string.title_error)).setMessage(message).show();
        }
    }
}
