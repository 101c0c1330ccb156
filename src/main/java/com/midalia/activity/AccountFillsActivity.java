/*
 * Drives a statement list over a from/to date pair that lives in two text fields and also in six
 * day, month and year fields that seed the date pickers. onCreate fills both text fields with
 * today, sends one request for today, and wires up swipe, pickers, submit and search. sendRequest
 * posts the range through DmrRequestSender. onResult either rebuilds the list from
 * AppData.accountItems or shows an error. The static accessors and setters let the separate
 * listener and watcher classes read and change this activity's private fields; the pickers reopen
 * on whatever the setters last stored.
 */
package com.midalia.activity;

import android.app.DatePickerDialog;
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

import com.midalia.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.AccountFillsConfirmListener;
import unnamed.AccountFillsFirstDateListener;
import unnamed.AccountFillsItemClickListener;
import unnamed.AccountFillsSearchWatcher;
import unnamed.AccountFillsSecondDateListener;
import unnamed.AccountFillsTextWatcher;
import unnamed.AppConstants;
import unnamed.AppData;
import unnamed.AppHolder;
import unnamed.BaseActivity;
import unnamed.DmrRequestSender;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.RecyclerItemClickListener;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.TransactionListAdapter;

/**
 * Account fills: the main wallet's statement between two dates. It loads today's entries when
 * opened and reloads on submit or swipe; results come back through onResult.
 */
public class AccountFillsActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    public static final String TAG = AccountFillsActivity.class.getSimpleName();

    /**
     * Supplies the user id sent with each statement request.
     */
    private SessionManager userSession;
    /**
     * Set to this activity in onCreate; used for dialogs, the list's layout manager and the click
     * helper.
     */
    Context context;
    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout searchLayout;
    private EditText searchField;
    private EditText fromDateInput;
    private EditText toDateInput;
    /**
     * Replaced on each PAYMENT result by setupList and null before the first one, so getAdapter
     * can return null until a load succeeds.
     */
    private TransactionListAdapter adapter;
    /**
     * Read only in onCreate, to seed the six date fields with today.
     */
    private Calendar calendar;
    /**
     * These start values are overwritten in onCreate before any picker can open. Months follow
     * Calendar.MONTH, which counts from 0; DatePickerDialog takes its month the same way.
     */
    private int fromDay = 1, fromMonth = 1, fromYear = 2018;
    private int toDay = 1, toMonth = 1, toYear = 2018;
    /**
     * Kept so that setupList can remove the previous click listener before adding a new one.
     * Without that, each reload would add another listener and one tap would fire several times.
     */
    private RecyclerView.OnItemTouchListener itemTouchListener;
    /**
     * Created only on the first PAYMENT result, so the search field never gets a second watcher.
     */
    private AccountFillsSearchWatcher searchWatcher;

    // Accessors used by the listener classes
    public static EditText getFromDateInput(AccountFillsActivity activity) {
        return activity.fromDateInput;
    }

    public static EditText getToDateInput(AccountFillsActivity activity) {
        return activity.toDateInput;
    }

    public static SwipeRefreshLayout getRefreshLayout(AccountFillsActivity activity) {
        return activity.swipeRefreshLayout;
    }

    public static TransactionListAdapter getAdapter(AccountFillsActivity activity) {
        return activity.adapter;
    }

    /**
     * Each setter stores the value and returns it, so a caller can assign and use it in one
     * expression. The stored values only seed the next DatePickerDialog; they do not change the
     * text fields.
     */
    public static int setFromYear(AccountFillsActivity activity, int value) {
        activity.fromYear = value;
        return value;
    }

    public static int setFromMonth(AccountFillsActivity activity, int value) {
        activity.fromMonth = value;
        return value;
    }

    public static int setFromDay(AccountFillsActivity activity, int value) {
        activity.fromDay = value;
        return value;
    }

    public static int setToYear(AccountFillsActivity activity, int value) {
        activity.toYear = value;
        return value;
    }

    public static int setToMonth(AccountFillsActivity activity, int value) {
        activity.toMonth = value;
        return value;
    }

    public static int setToDay(AccountFillsActivity activity, int value) {
        activity.toDay = value;
        return value;
    }

    /**
     * On failure both validators turn the field red and move focus to it; see validateDate.
     */
    public static boolean validateFromDate(AccountFillsActivity activity) {
        return activity.validateDate(activity.fromDateInput);
    }

    public static boolean validateToDate(AccountFillsActivity activity) {
        return activity.validateDate(activity.toDateInput);
    }

    /**
     * Lets the listener classes start a load with any type, subtype and range. It goes through the
     * same connectivity check as submit.
     */
    public static void fetchAccountFills(AccountFillsActivity activity, String type, String subType, String fromDate,
                                         String toDate) {
        activity.sendRequest(type, subType, fromDate, toDate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard down when the screen opens, even though the layout starts with
        // editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_account_fills);
        context = this;
        userSession = new SessionManager(getApplicationContext());

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.refreshColor1, R.color.refreshColor2, R.color.refreshColor3);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_account_fills));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.button_open_search).setOnClickListener(this);
        findViewById(R.id.button_close_search).setOnClickListener(this);
        searchLayout = (LinearLayout) findViewById(R.id.linear_layout_search);
        searchField = (EditText) findViewById(R.id.edit_text_search);

        fromDateInput = (EditText) findViewById(R.id.report_from_date);
        toDateInput = (EditText) findViewById(R.id.report_to_date);

        calendar = Calendar.getInstance();
        // Chained assignment, so both ends of the range start on today. For example, day 5 of the
        // third month gives fromDay = toDay = 5 and fromMonth = toMonth = 2, because Calendar
        // months count from 0.
        fromDay = toDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = toMonth = calendar.get(Calendar.MONTH);
        fromYear = toYear = calendar.get(Calendar.YEAR);

        // Formats the current time with AppConstants.DATE_FORMAT; this text is both shown in the
        // fields and sent as the first start and end date.
        String today = new SimpleDateFormat(AppConstants.DATE_FORMAT).format(new Date(System.currentTimeMillis()));
        fromDateInput.setText(today);
        toDateInput.setText(today);
        // Added after the prefill, so today's date does not fire the watchers.
        fromDateInput.addTextChangedListener(new AccountFillsTextWatcher(this, fromDateInput));
        toDateInput.addTextChangedListener(new AccountFillsTextWatcher(this, toDateInput));

        findViewById(R.id.text_view_from_date_picker).setOnClickListener(this);
        findViewById(R.id.text_view_to_date_picker).setOnClickListener(this);
        findViewById(R.id.button_submit).setOnClickListener(this);

        // The first load uses today for both ends without checking the fields; its result arrives
        // in onResult.
        sendRequest(AppConstants.REQUEST_TYPE, AppConstants.REQUEST_SUBTYPE, today, today);
        swipeRefreshLayout.setOnRefreshListener(new AccountFillsConfirmListener(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onClick(View view) {
        // Any exception from a view or dialog is logged and swallowed, so a click does not end the
        // activity.
        try {
            switch (view.getId()) {
                case R.id.button_open_search:
                    searchLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.button_close_search:
                    searchLayout.setVisibility(View.GONE);
                    hideKeyboard();
                    // Cleared after the bar is hidden; if the search watcher is attached, it fires
                    // on this change with an empty query.
                    searchField.setText("");
                    break;
                case R.id.text_view_from_date_picker:
                    // Opens on the stored from date; the pick itself is handled by
                    // AccountFillsFirstDateListener.
                    new DatePickerDialog(this, new AccountFillsFirstDateListener(this), fromYear, fromMonth, fromDay).show();
                    break;
                case R.id.text_view_to_date_picker:
                    new DatePickerDialog(this, new AccountFillsSecondDateListener(this), toYear, toMonth, toDay).show();
                    break;
                case R.id.button_submit:
                    // The && short-circuits: if the from date fails, the to date is not checked,
                    // so only one field turns red and takes focus at a time.
                    if (validateFromDate(this) && validateToDate(this)) {
                        sendRequest(AppConstants.REQUEST_TYPE, AppConstants.REQUEST_SUBTYPE,
                                fromDateInput.getText().toString().trim(), toDateInput.getText().toString().trim());
                    }
                    // Runs whether or not the request was sent.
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
     * Uses the search bar's window token, which belongs to the same window as every field on this
     * screen. A failure of the hide call is ignored, and the soft input mode is still reset to
     * hidden.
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
        // The text is trimmed before both checks, so whitespace-only input counts as empty and
        // never reaches isValidDate.
        if (field.getText().toString().trim().length() < 1 ||
                !AppHolder.inputValidator.isValidDate(field.getText().toString().trim())) {
            field.setTextColor(Color.RED);
            // The keyboard is forced visible only if the field actually took focus.
            if (field.requestFocus()) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            return false;
        }
        // Clears the red left by an earlier failed check.
        field.setTextColor(Color.BLACK);
        return true;
    }

    /**
     * The refresh indicator runs until onResult. Offline nothing is sent.
     */
    private void sendRequest(String type, String subType, String fromDate, String toDate) {
        try {
            // When offline, the spinner is stopped and a dialog is shown; no request is sent, so
            // onResult is not called either.
            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {
                swipeRefreshLayout.setRefreshing(true);
                Map<String, String> params = new HashMap<>();
                // Six parameters go out: the user id, the two dates exactly as passed in, type,
                // subtype and a fixed channel value.
                params.put(AppConstants.KEY_USER_ID, userSession.getUserId());
                params.put(AppConstants.KEY_START_DATE, fromDate);
                params.put(AppConstants.KEY_END_DATE, toDate);
                params.put(AppConstants.KEY_TYPE, type);
                params.put(AppConstants.KEY_SUBTYPE, subType);
                params.put(AppConstants.KEY_CHANNEL, AppConstants.VALUE_CHANNEL);
                DmrRequestSender.with(getApplicationContext()).send(this, AppConstants.MY_STATEMENT_NEW_URL, params);
            } else {
                swipeRefreshLayout.setRefreshing(false);
                new MessageDialog(context, 3)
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
            // Stopped first, so every result, success or error, ends the refresh indicator.
            swipeRefreshLayout.setRefreshing(false);
            // On PAYMENT the list is rebuilt; ELSE and ERROR show the message that came back; any
            // other code shows the generic error_unknown text. A null code throws inside the try
            // and is only logged.
            if (code.equals("PAYMENT")) {
                setupList();
            } else if (code.equals("ELSE") || code.equals("ERROR")) {
                new MessageDialog(this, 3)
                        .setTitle(getString(R.string.error))
                        .setMessage(message)
                        .show();
            } else {
                new MessageDialog(context, 3)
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
     * A new adapter over AppData.accountItems with the dates shown now.
     */
    private void setupList() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.collection_layout);
        // The adapter gets the field texts as they are when the result arrives, not the values the
        // request was sent with.
        adapter = new TransactionListAdapter(this, AppData.accountItems,
                fromDateInput.getText().toString().trim(), toDateInput.getText().toString().trim());
        // A new layout manager and animator are set on every load, together with the new adapter.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        if (itemTouchListener != null) {
            recyclerView.removeOnItemTouchListener(itemTouchListener);
        }
        itemTouchListener = new RecyclerItemClickListener(context, recyclerView, new AccountFillsItemClickListener(this));
        recyclerView.addOnItemTouchListener(itemTouchListener);
        if (searchWatcher == null) {
            searchWatcher = new AccountFillsSearchWatcher(this);
            searchField.addTextChangedListener(searchWatcher);
        }
    }
}
