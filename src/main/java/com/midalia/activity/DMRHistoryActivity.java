/*
 * Lists transaction history for a date range, with an optional reference and status filter. It
 * reloads on submit, on swipe-to-refresh, or when an item listener callback arrives. onCreate
 * binds the views, fills both dates with today and sends a first request with an empty reference
 * and filter. DmrHistoryRequestSender answers through onResult, which on "HISTORY" builds a
 * TransactionListAdapter2 over AppData.historyItems and gives it this activity as its item
 * listener. Static getters and setters give outside listener classes access to the date fields,
 * spinner, filter and picker state. Each step catches its own exceptions and logs them through
 * ErrorLogger under this class's tag.
 */
package com.midalia.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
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
import android.widget.Spinner;

import com.midalia.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.AppData;
import unnamed.AppHolder;
import unnamed.BaseActivity;
import unnamed.DmrHistoryBackListener;
import unnamed.DmrHistoryEndDateListener;
import unnamed.DmrHistoryItemListener;
import unnamed.DmrHistoryRequestSender;
import unnamed.DmrHistorySearchWatcher;
import unnamed.DmrHistorySpinnerListener;
import unnamed.DmrHistoryStartDateListener;
import unnamed.DmrHistorySubmitAction;
import unnamed.DmrHistoryTextWatcher;
import unnamed.ErrorLogger;
import android.support.v7.widget.DefaultItemAnimator;
import unnamed.MessageDialog;
import unnamed.RecyclerItemClickListener;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.TransactionItem2;
import unnamed.TransactionItemListener2;
import unnamed.TransactionListAdapter2;

public class DMRHistoryActivity extends BaseActivity implements View.OnClickListener, TransactionItemListener2, ResponseListener {

    /**
     * Set on ErrorLogger before every log call, so the logged entries show this screen.
     */
    public static final String TAG = DMRHistoryActivity.class.getSimpleName();


    // Accessors used by the listener classes
    public static EditText getStartDateField(DMRHistoryActivity activity) {
        return activity.startDateField;
    }

    public static EditText getEndDateField(DMRHistoryActivity activity) {
        return activity.endDateField;
    }

    public static SwipeRefreshLayout getSwipeRefreshLayout(DMRHistoryActivity activity) {
        return activity.swipeRefreshLayout;
    }

    public static Spinner getFilterSpinner(DMRHistoryActivity activity) {
        return activity.filterSpinner;
    }

    /**
     * Null until the first "HISTORY" result has run setupList.
     */
    public static TransactionListAdapter2 getAdapter(DMRHistoryActivity activity) {
        return activity.adapter;
    }

    /**
     * Stores the filter value as given. "ALL" is kept here and is only turned into an empty status
     * inside sendRequest. This is the only code here, besides the default, that changes
     * filterType.
     */
    public static String setFilterType(DMRHistoryActivity activity, String value) {
        activity.filterType = value;
        return value;
    }

    /**
     * Like the other picker setters, it returns its argument so a caller can store and reuse it in
     * one expression.
     */
    public static int setFromYear(DMRHistoryActivity activity, int value) {
        activity.fromYear = value;
        return value;
    }

    public static int setFromMonth(DMRHistoryActivity activity, int value) {
        activity.fromMonth = value;
        return value;
    }

    public static int setFromDay(DMRHistoryActivity activity, int value) {
        activity.fromDay = value;
        return value;
    }

    public static int setToYear(DMRHistoryActivity activity, int value) {
        activity.toYear = value;
        return value;
    }

    public static int setToMonth(DMRHistoryActivity activity, int value) {
        activity.toMonth = value;
        return value;
    }

    public static int setToDay(DMRHistoryActivity activity, int value) {
        activity.toDay = value;
        return value;
    }

    public static boolean validateStartDate(DMRHistoryActivity activity) {
        return activity.validateStartDate();
    }

    public static boolean validateEndDate(DMRHistoryActivity activity) {
        return activity.validateEndDate();
    }

    /**
     * Exposes the full request path to classes outside the activity, including the choice of
     * whether the progress dialog shows.
     */
    public static void sendRequest(DMRHistoryActivity activity, String type, String subType, String startDate,
                                   String endDate, String reference, String filter, boolean showLoader) {
        activity.sendRequest(type, subType, startDate, endDate, reference, filter, showLoader);
    }

    private SessionManager userSession;

    Context context;
    /**
     * Set to this activity in onCreate. responseListener is the callback for request results, and
     * pageListener is passed to each new adapter as its TransactionItemListener2.
     */
    ResponseListener responseListener;
    TransactionItemListener2 pageListener;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout searchLayout;
    private EditText searchField;

    /**
     * Routes by view id to the search bar, the pickers and submit; the outer catch logs anything
     * the inner blocks do not swallow.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.button_open_search:
                    searchLayout.setVisibility(View.VISIBLE);
                    break;

                case R.id.button_close_search:
                    searchLayout.setVisibility(View.GONE);
                    try {
                        // A failure to hide the keyboard is ignored, so the mode change and the
                        // search reset still happen.
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(DMRHistoryActivity.this.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(searchLayout.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    searchField.setText("");
                    break;


                case R.id.text_view_from_date_picker:
                    showFromDatePicker();
                    break;


                case R.id.text_view_to_date_picker:
                    showToDatePicker();
                    break;


                case R.id.button_submit:

                    try {
                        // The start date is checked first and the end date only if it passes, so
                        // at most one field is flagged per tap. The request carries the trimmed
                        // reference, the current filterType and the shared
                        // AppConstants.showProgress flag.
                        if (validateStartDate() && validateEndDate()) {
                            sendRequest(AppConstants.REQUEST_TYPE, AppConstants.REQUEST_SUBTYPE,
                                    startDateField.getText().toString().trim(), endDateField.getText().toString().trim(),
                                    referenceField.getText().toString().trim(), filterType, AppConstants.showProgress);
                        }
                        // Runs whether or not validation passed; any exception in this block is
                        // swallowed without logging, unlike the outer catch.
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(DMRHistoryActivity.this.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(searchLayout.getWindowToken(), 0);

                    } catch (Exception e) {
                    }

                    // Applied last, so the always-visible mode that focusView sets on a failed
                    // check does not stay in effect.
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    break;


            }
        } catch (Exception e) {
            ErrorLogger.setTag(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }

    }


    /**
     * Forces the keyboard to show only when the view accepted focus.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private Toolbar toolbar;

    private SwipeRefreshLayout swipeRefreshLayout;

    private Calendar calendar;

    private DatePickerDialog fromDatePicker;

    private DatePickerDialog toDatePicker;

    /**
     * Picker state, seeded with today in onCreate and then changed through the static setters; the
     * 2018 defaults only last until onCreate. Months are 0-based, as in Calendar.
     */
    private int fromDay = 1;

    private int fromMonth = 1;

    private int fromYear = 2018;

    private int toDay = 1;

    private int toMonth = 1;

    private int toYear = 2018;

    private EditText startDateField;

    private EditText endDateField;

    /**
     * On submit, its trimmed text becomes the reference. Reloads from onCreate and
     * onTransactionUpdated send an empty reference instead.
     */
    private EditText referenceField;

    private ProgressDialog progressDialog;

    private TransactionListAdapter2 adapter;

    private RecyclerItemClickListener itemTouchListener;

    private Spinner filterSpinner;

    /**
     * Starts as "ALL", which sendRequest sends as an empty status.
     */
    private String filterType = "ALL";

    /**
     * Shows the non-cancelable progress dialog only when showLoader is true; onResult hides it and
     * stops the swipe spinner in every case. When offline, only the swipe spinner needs stopping,
     * because the progress dialog opens only in the online branch.
     */
    private void sendRequest(String type, String subType, String startDate,
                             String endDate, String reference, String filter, boolean showLoader) {

        try {
            if (AppHolder.networkChecker.isOnline(getApplicationContext())) {

                if (showLoader) {
                    progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                    showProgress();
                }

                // "ALL" means no status filter and is sent as "". An empty filter from onCreate
                // stays "". A null filter throws here, and the catch logs it.
                if (filter.equals("ALL")) {
                    filter = "";
                }

                // The reference and status keys are always present, even when their values are
                // empty.
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USER_ID, userSession.getUserId());
                params.put(AppConstants.KEY_TYPE, type);
                params.put(AppConstants.KEY_SUBTYPE, subType);
                params.put(AppConstants.KEY_START_DATE, startDate);
                params.put(AppConstants.KEY_END_DATE, endDate);
                params.put(AppConstants.KEY_REFERENCE, reference);
                params.put(AppConstants.KEY_STATUS, filter);
                params.put(AppConstants.KEY_CHANNEL, AppConstants.VALUE_CHANNEL);

                // responseListener is this activity, so the reply lands in onResult.
                DmrHistoryRequestSender.with(this)
                        .send(responseListener, AppConstants.TRANSACTIONS_DMR_URL, params);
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

    /**
     * A fresh dialog is built per tap, so it opens on the current from-date fields.
     */
    private void showFromDatePicker() {
        try {
            fromDatePicker = new DatePickerDialog(this, new DmrHistoryStartDateListener(this),
                    fromYear, fromMonth, fromDay);
            fromDatePicker.show();

        } catch (Exception e) {
            ErrorLogger.setTag(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Same as showFromDatePicker, but it uses the to-date fields and DmrHistoryEndDateListener.
     */
    private void showToDatePicker() {
        try {
            toDatePicker = new DatePickerDialog(this, new DmrHistoryEndDateListener(this),
                    toYear, toMonth, toDay);
            toDatePicker.show();

        } catch (Exception e) {
            ErrorLogger.setTag(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }

    }

    /**
     * Rejects a start date that is blank after trimming or that AppHolder.inputValidator refuses.
     * On failure the text turns red and the field takes focus. On success it turns black, so a
     * corrected field loses the error colour.
     */
    private boolean validateStartDate() {

        if (startDateField.getText().toString().trim().length() < 1 ||
                !AppHolder.inputValidator.isValidDate(startDateField.getText().toString().trim())) {
            startDateField.setTextColor(Color.RED);
            focusView(startDateField);
            return false;
        } else {
            startDateField.setTextColor(Color.BLACK);
            return true;
        }
    }

    /**
     * Mirror of validateStartDate, for the end date field.
     */
    private boolean validateEndDate() {

        if (endDateField.getText().toString().trim().length() < 1 ||
                !AppHolder.inputValidator.isValidDate(endDateField.getText().toString().trim())) {
            endDateField.setTextColor(Color.RED);
            focusView(endDateField);
            return false;
        } else {
            endDateField.setTextColor(Color.BLACK);
            return true;
        }
    }

    /**
     * The isShowing checks make showProgress and hideProgress idempotent: a second call in a row
     * does nothing.
     */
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

    /**
     * Reloads the current date range with an empty reference and an empty status, whatever the
     * reference field and spinner hold at that moment.
     */
    @Override
    public void onTransactionUpdated(TransactionItem2 item) {
        sendRequest(AppConstants.REQUEST_TYPE, AppConstants.REQUEST_SUBTYPE,
                startDateField.getText().toString().trim(), endDateField.getText().toString().trim(),
                "", "", AppConstants.showProgress);
    }

    /**
     * Both loaders are cleared before branching, so neither stays up on any outcome. "HISTORY"
     * rebuilds the list, "ERROR" shows the message passed in, and any other name shows the generic
     * unknown-error text.
     */
    @Override
    public void onResult(String exceptionName, String message) {

        try {
            hideProgress();
            swipeRefreshLayout.setRefreshing(false);
            if (exceptionName.equals("HISTORY")) {
                setupList();
            } else if (exceptionName.equals("ERROR")) {
                new MessageDialog(this, 3)
                        .setTitle(getString(R.string.error))
                        .setMessage(message)
                        .show();

            } else {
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
     * Replaces the adapter on each successful result with one built from AppData.historyItems and
     * the current dates, reference and filter. The touch listener and search watcher are attached
     * only on the first call, while itemTouchListener is still null, so later refreshes keep
     * exactly one of each.
     */
    public void setupList() {

        try {

            // Shared static flag; resetting it to true means the next submit shows the progress
            // dialog.
            AppConstants.showProgress = true;
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.collection_layout);


            adapter = new TransactionListAdapter2(this, AppData.historyItems, pageListener,
                    startDateField.getText().toString().trim(), endDateField.getText().toString().trim(),
                    referenceField.getText().toString().trim(), filterType);

            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            if (itemTouchListener == null) {
                itemTouchListener = new RecyclerItemClickListener(context, recyclerView, new DmrHistoryItemListener(this));
                recyclerView.addOnItemTouchListener(itemTouchListener);
                searchField.addTextChangedListener(new DmrHistorySearchWatcher(DMRHistoryActivity.this));
            }
        } catch (Exception e) {
            ErrorLogger.setTag(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_dmr_history);

        context = this;
        // Stored under both interfaces, so sendRequest and each adapter receive this activity as
        // the callback type they need.
        responseListener = (ResponseListener) this;
        pageListener = (TransactionItemListener2) this;

        //session manager
        userSession = new SessionManager(getApplicationContext());

        //getting main layout
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.refreshColor1, R.color.refreshColor2, R.color.refreshColor3);

        //setting title in toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_history));

        setSupportActionBar(toolbar);
        // Custom back icon; DmrHistoryBackListener receives this activity to handle the navigation
        // tap.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_white));
        toolbar.setNavigationOnClickListener(new DmrHistoryBackListener(DMRHistoryActivity.this));

        findViewById(R.id.button_open_search).setOnClickListener(this);
        findViewById(R.id.button_close_search).setOnClickListener(this);

        searchLayout = (LinearLayout) findViewById(R.id.linear_layout_search);
        searchField = (EditText) findViewById(R.id.edit_text_search);

        // Not cancelable, so the user cannot dismiss it while it is up; only hideProgress closes
        // it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        startDateField = (EditText) findViewById(R.id.edit_text_from);
        endDateField = (EditText) findViewById(R.id.edit_text_to);
        referenceField = (EditText) findViewById(R.id.edit_text_reference);

        filterSpinner = (Spinner) findViewById(R.id.spinner_trans_type);
        // Spinner selections go to DmrHistorySpinnerListener, which gets this activity and so has
        // access to the public static setFilterType.
        filterSpinner.setOnItemSelectedListener(new DmrHistorySpinnerListener(DMRHistoryActivity.this));

        // Calendar.MONTH counts from 0 (January is 0), the same convention DatePickerDialog uses,
        // so these values go straight to the pickers.
        calendar = Calendar.getInstance();
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);

        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);

        // Both dates start as today in AppConstants.DATE_FORMAT, which gives a one-day range for
        // the first load.
        startDateField.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT)
                .format(new Date(System.currentTimeMillis())));
        endDateField.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT)
                .format(new Date(System.currentTimeMillis())));

        // The watchers are added after the prefill, so setting the initial text does not run them.
        startDateField.addTextChangedListener(new DmrHistoryTextWatcher(this,
                startDateField));

        endDateField.addTextChangedListener(new DmrHistoryTextWatcher(this,
                endDateField));

        findViewById(R.id.text_view_from_date_picker).setOnClickListener(this);
        findViewById(R.id.text_view_to_date_picker).setOnClickListener(this);
        findViewById(R.id.button_submit).setOnClickListener(this);

        // Ensures the first load shows the progress dialog.
        AppConstants.showProgress = true;

        // Initial load for today, with no reference and no status filter.
        sendRequest(AppConstants.REQUEST_TYPE, AppConstants.REQUEST_SUBTYPE,
                startDateField.getText().toString().trim(), endDateField.getText().toString().trim(),
                "", "", AppConstants.showProgress);

        try {
            swipeRefreshLayout.setOnRefreshListener(new DmrHistorySubmitAction(this));
        } catch (Exception e) {
            ErrorLogger.setTag(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }
}
