/*
 * Shows the main wallet's transaction history for a date range and status, and lets the user
 * search, pick dates and refresh. onCreate fills both date fields with today and sends the first
 * request. sendRequest posts through DmrHistoryRequestSender, whose reply arrives in onResult;
 * onResult then rebuilds the list from the shared AppData.historyItems through setupList. The
 * separate listener classes (date pickers, spinner, refresh, back, item, search) reach this
 * screen's private fields and sendRequest only through the static accessors below. The status
 * filter and the date fields are the state that submit, paging and the complaint reload all read.
 */
package com.midalia.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.midalia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.AppData;
import unnamed.AppHolder;
import unnamed.BaseActivity;
import unnamed.DmrHistoryRequestSender;
import unnamed.ErrorLogger;
import unnamed.HistoryBackListener;
import unnamed.HistoryFieldWatcher;
import unnamed.HistoryFromDateListener;
import unnamed.HistoryItemListener;
import unnamed.HistoryRefreshListener;
import unnamed.HistorySearchWatcher;
import unnamed.HistorySpinnerListener;
import unnamed.HistoryToDateListener;
import unnamed.MessageDialog;
import unnamed.RecyclerItemClickListener;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.TransactionItem2;
import unnamed.TransactionItemListener2;
import unnamed.TransactionListAdapter3;

/**
 * Recharge history: the main wallet's transactions between two dates, filtered by status. It
 * loads today's rows when opened and reloads on submit, on pull-to-refresh and after a complaint.
 * Rows page on through TransactionListAdapter3; replies come back through onResult.
 */
public class HistoryActivity extends BaseActivity implements View.OnClickListener, TransactionItemListener2, ResponseListener {

    /**
     * Set as ErrorLogger's tag before each logged exception.
     */
    public static final String TAG = HistoryActivity.class.getSimpleName();

    /**
     * Supplies the token sent with every history request.
     */
    private SessionManager userSession;
    /**
     * Set to this activity in onCreate and used for the progress dialog, the layout manager and
     * the item click listener.
     */
    Context context;
    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout searchLayout;
    private EditText searchField;
    private EditText fromDateEdit;
    private EditText toDateEdit;
    private Spinner statusSpinner;
    private ProgressDialog progressDialog;
    private TransactionListAdapter3 adapter;
    private RecyclerItemClickListener itemClickListener;
    private Calendar calendar;
    /**
     * Back the two date pickers; the 2018 defaults are replaced with today in onCreate, and the
     * month is zero-based as Calendar.MONTH and DatePickerDialog use it (January is 0).
     */
    private int fromDay = 1, fromMonth = 1, fromYear = 2018;
    private int toDay = 1, toMonth = 1, toYear = 2018;

    /**
     * The spinner's text; "ALL" is sent as an empty status.
     */
    private String statusFilter = "ALL";

    // Accessors used by the listener classes
    public static EditText getFromDateEdit(HistoryActivity activity) {
        return activity.fromDateEdit;
    }

    public static EditText getToDateEdit(HistoryActivity activity) {
        return activity.toDateEdit;
    }

    public static Spinner getSpinner(HistoryActivity activity) {
        return activity.statusSpinner;
    }

    public static SwipeRefreshLayout getRefreshHelper(HistoryActivity activity) {
        return activity.swipeRefreshLayout;
    }

    public static TransactionListAdapter3 getAdapter(HistoryActivity activity) {
        return activity.adapter;
    }

    /**
     * Only stores the spinner text; nothing is sent until submit, a refresh or a complaint reload
     * reads statusFilter.
     */
    public static void applySpinnerSelection(HistoryActivity activity, String status) {
        activity.statusFilter = status;
    }

    /**
     * Each setter returns the value it stored, so a date listener can assign and use it in one
     * expression.
     */
    public static int setFromYear(HistoryActivity activity, int value) {
        activity.fromYear = value;
        return value;
    }

    public static int setFromMonth(HistoryActivity activity, int value) {
        activity.fromMonth = value;
        return value;
    }

    public static int setFromDay(HistoryActivity activity, int value) {
        activity.fromDay = value;
        return value;
    }

    public static int setToYear(HistoryActivity activity, int value) {
        activity.toYear = value;
        return value;
    }

    public static int setToMonth(HistoryActivity activity, int value) {
        activity.toMonth = value;
        return value;
    }

    public static int setToDay(HistoryActivity activity, int value) {
        activity.toDay = value;
        return value;
    }

    /**
     * Besides the result, validation colours the field and may move focus to it, as validateDate
     * does.
     */
    public static boolean checkFromDate(HistoryActivity activity) {
        return activity.validateDate(activity.fromDateEdit);
    }

    public static boolean checkToDate(HistoryActivity activity) {
        return activity.validateDate(activity.toDateEdit);
    }

    /**
     * Lets outside listeners, such as the refresh listener, reach the private sendRequest with
     * their own criteria.
     */
    public static void requestHistory(HistoryActivity activity, String type, String subType, String fromDate,
                                      String toDate, String account, String status, boolean showLoader) {
        activity.sendRequest(type, subType, fromDate, toDate, account, status, showLoader);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on open even though the date fields could take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_history);
        context = this;
        userSession = new SessionManager(getApplicationContext());

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.refreshColor1, R.color.refreshColor2, R.color.refreshColor3);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_recharge_history));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_white));
        toolbar.setNavigationOnClickListener(new HistoryBackListener(this));

        findViewById(R.id.button_open_search).setOnClickListener(this);
        findViewById(R.id.button_close_search).setOnClickListener(this);
        searchLayout = (LinearLayout) findViewById(R.id.linear_layout_search);
        searchField = (EditText) findViewById(R.id.edit_text_search);

        // Not cancelable, so the user cannot dismiss it while a request is pending; onResult
        // dismisses it for every reply.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        fromDateEdit = (EditText) findViewById(R.id.input_history_from_date);
        toDateEdit = (EditText) findViewById(R.id.input_history_to_date);
        statusSpinner = (Spinner) findViewById(R.id.spinner_status);
        statusSpinner.setOnItemSelectedListener(new HistorySpinnerListener(this));

        calendar = Calendar.getInstance();
        // Starts both pickers on today; for example, on the 5th of March this sets day 5, month 2,
        // and the current year.
        fromDay = toDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = toMonth = calendar.get(Calendar.MONTH);
        fromYear = toYear = calendar.get(Calendar.YEAR);

        // Formatted with the same pattern the validator and the server receive, so the prefilled
        // text passes the submit check.
        String today = new SimpleDateFormat(AppConstants.DATE_FORMAT).format(new Date(System.currentTimeMillis()));
        fromDateEdit.setText(today);
        toDateEdit.setText(today);
        // Added after the prefill, so today's date does not fire the watchers.
        fromDateEdit.addTextChangedListener(new HistoryFieldWatcher(this, fromDateEdit, null));
        toDateEdit.addTextChangedListener(new HistoryFieldWatcher(this, toDateEdit, null));

        findViewById(R.id.text_view_from_date_picker).setOnClickListener(this);
        findViewById(R.id.text_view_to_date_picker).setOnClickListener(this);
        findViewById(R.id.button_submit).setOnClickListener(this);

        // The first load ignores the spinner and sends an empty account and an empty status, which
        // is sent the same way as "ALL".
        sendRequest(AppConstants.REQUEST_TYPE, AppConstants.REQUEST_SUBTYPE, today, today, "", "", true);
        // Pull-to-refresh is wired only after the first request has started.
        swipeRefreshLayout.setOnRefreshListener(new HistoryRefreshListener(this));
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.button_open_search:
                    searchLayout.setVisibility(View.VISIBLE);
                    break;
                // Closing the search also clears its text; once setupList has attached the search
                // watcher, that clear passes through it like a keystroke.
                case R.id.button_close_search:
                    searchLayout.setVisibility(View.GONE);
                    hideKeyboard();
                    searchField.setText("");
                    break;
                case R.id.text_view_from_date_picker:
                    // The picker opens on the last stored from date; the picked date comes back
                    // through HistoryFromDateListener.
                    new DatePickerDialog(this, new HistoryFromDateListener(this), fromYear, fromMonth, fromDay).show();
                    break;
                case R.id.text_view_to_date_picker:
                    new DatePickerDialog(this, new HistoryToDateListener(this), toYear, toMonth, toDay).show();
                    break;
                case R.id.button_submit:
                    // && stops at the first bad date, so a bad from date leaves the to date
                    // unchecked and uncoloured, and no request is sent.
                    if (checkFromDate(this) && checkToDate(this)) {
                        sendRequest(AppConstants.REQUEST_TYPE, AppConstants.REQUEST_SUBTYPE,
                                fromDateEdit.getText().toString().trim(), toDateEdit.getText().toString().trim(),
                                "", statusFilter, true);
                    }
                    hideKeyboard();
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.setTag(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Uses the search bar's window token; any failure to hide is ignored, and the soft input mode
     * is reset to hidden either way.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(searchLayout.getWindowToken(), 0);
        } catch (Exception e) {
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Empty or malformed text turns red and takes focus.
     */
    private boolean validateDate(EditText field) {
        // An empty field fails on length, so the validator is only called on non-empty text.
        if (field.getText().toString().trim().length() < 1 ||
                !AppHolder.inputValidator.isValidDate(field.getText().toString().trim())) {
            field.setTextColor(Color.RED);
            // The keyboard is forced visible only if the field actually took focus.
            if (field.requestFocus()) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            return false;
        }
        // Resets the colour, so a field that was marked red turns black once it is valid.
        field.setTextColor(Color.BLACK);
        return true;
    }

    /**
     * The first page of the history; type and subType name the report. Offline nothing is sent.
     */
    private void sendRequest(String type, String subType, String fromDate, String toDate, String account,
                             String status, boolean showLoader) {
        try {
            // Offline, no loader is shown and nothing is sent; the refresh spinner is stopped so a
            // pull does not stay spinning.
            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {
                if (showLoader) {
                    progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                    // Checked first so a second request while loading does not call show again.
                    if (!progressDialog.isShowing()) progressDialog.show();
                }
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_TOKEN, userSession.getToken());
                params.put(AppConstants.KEY_TYPE, type);
                params.put(AppConstants.KEY_SUBTYPE, subType);
                // Always the first page; later pages are fetched by TransactionListAdapter3 with
                // the criteria it was given in setupList.
                params.put(AppConstants.KEY_OFFSET, "0");
                params.put(AppConstants.KEY_ROWS, AppConstants.DEFAULT_ROWS);
                params.put(AppConstants.KEY_FROM_DATE, fromDate);
                params.put(AppConstants.KEY_TO_DATE, toDate);
                params.put(AppConstants.KEY_ACCOUNT_NUMBER, account);
                // "ALL" becomes an empty status and any other spinner text is sent unchanged; a
                // null status throws here and is only logged, so no request goes out.
                params.put(AppConstants.KEY_STATUS, status.equals("ALL") ? "" : status);
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                // This activity is the listener, so the reply comes back to onResult.
                DmrHistoryRequestSender.with(this).send(this, AppConstants.TRANSACTIONS_URL, params);
            } else {
                swipeRefreshLayout.setRefreshing(false);
                new MessageDialog(this, 3)
                        .setTitle(getString(R.string.error))
                        .setMessage(getString(R.string.text_no_internet))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.setTag(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String code, String message) {
        try {
            // Loader and refresh spinner are stopped first, whatever the code.
            if (progressDialog.isShowing()) progressDialog.dismiss();
            swipeRefreshLayout.setRefreshing(false);
            // On "HISTORY" the list is rebuilt from whatever AppData.historyItems holds at this
            // point.
            if (code.equals("HISTORY")) {
                setupList();
            } else if (code.equals("ELSE") || code.equals("ERROR")) {
                // The shared list is emptied before the message, so rows from earlier criteria are
                // not left on screen after a failed load.
                AppData.historyItems = new ArrayList();
                setupList();
                new MessageDialog(this, 3)
                        .setTitle(getString(R.string.error))
                        .setMessage(message)
                        .show();
            } else {
                // Any other code shows a generic message and keeps the current list.
                new MessageDialog(this, 3)
                        .setTitle(getString(R.string.error))
                        .setMessage(getString(R.string.error_unknown))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.setTag(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * A new adapter over AppData.historyItems, paging with the criteria shown now.
     */
    private void setupList() {
        // A shared static flag; it is reset so paging starts again for the new result set.
        AppConstants.HAS_MORE_DATA = true;
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.collection_layout);
        // The adapter gets the dates as they read in the fields now, an empty account and the
        // current status, and uses them for further pages.
        adapter = new TransactionListAdapter3(this, AppData.historyItems, this,
                fromDateEdit.getText().toString().trim(), toDateEdit.getText().toString().trim(), "", statusFilter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // setupList runs after every reply, so the touch listener and the search watcher are
        // attached only the first time; adding them again would handle each tap or keystroke once
        // per earlier reply.
        if (itemClickListener == null) {
            itemClickListener = new RecyclerItemClickListener(context, recyclerView, new HistoryItemListener(this));
            recyclerView.addOnItemTouchListener(itemClickListener);
            searchField.addTextChangedListener(new HistorySearchWatcher(this));
        }
    }

    /**
     * After a complaint the rows are loaded again with the dates shown.
     */
    @Override
    public void onTransactionUpdated(TransactionItem2 item) {
        // Reloads with the loader, an empty account and the current status filter, so the updated
        // row shows its new state.
        sendRequest(AppConstants.REQUEST_TYPE, AppConstants.REQUEST_SUBTYPE,
                fromDateEdit.getText().toString().trim(), toDateEdit.getText().toString().trim(), "", statusFilter, true);
    }
}
