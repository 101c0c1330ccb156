/*
 * Shows a statement of account fills for a date range in a list. It loads today's range when the
 * screen opens, and again on submit or swipe-to-refresh. onCreate binds the views, fills both date
 * fields with today and calls sendRequest. DmrRequestSender reports back through onResult, which
 * on "PAYMENT" calls setupList to build a TransactionListAdapter over the shared
 * AppData.accountItems. The public static getters and setters let separate listener classes read
 * the fields and write the picker's year, month and day, so the views must be bound in onCreate
 * before any of those listeners fire. Each step catches its own exceptions and reports them to
 * FirebaseCrash rather than letting them escape.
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

import com.midalia.R;
import com.google.firebase.crash.FirebaseCrash;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.AppData;
import unnamed.AppHolder;
import unnamed.BaseActivity;
import unnamed.DmrAccountEndDateListener;
import unnamed.DmrAccountItemListener;
import unnamed.DmrAccountSearchWatcher;
import unnamed.DmrAccountStartDateListener;
import unnamed.DmrAccountSubmitAction;
import unnamed.DmrAccountTextWatcher;
import unnamed.DmrRequestSender;
import android.support.v7.widget.DefaultItemAnimator;
import unnamed.MessageDialog;
import unnamed.RecyclerItemClickListener;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.TransactionListAdapter;

public class DMRAccountFillsActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * Passed to FirebaseCrash.log before each report, so the crash entries show which screen they
     * came from.
     */
    public static final String TAG = DMRAccountFillsActivity.class.getSimpleName();
    static {
        // Runs once when the class is first loaded, before any instance exists, so the flag is set
        // before any onCreate inflates this screen's layout.
        AppConfig.setCompatVectorFromResourcesEnabled(true);
    }

    // Accessors used by the listener classes
    public static EditText getStartDateField(DMRAccountFillsActivity activity) {
        return activity.startDateField;
    }

    public static EditText getEndDateField(DMRAccountFillsActivity activity) {
        return activity.endDateField;
    }

    public static SwipeRefreshLayout getSwipeRefreshLayout(DMRAccountFillsActivity activity) {
        return activity.swipeRefreshLayout;
    }

    /**
     * Returns null until the first "PAYMENT" result has run setupList, so a caller must handle a
     * missing adapter.
     */
    public static TransactionListAdapter getAdapter(DMRAccountFillsActivity activity) {
        return activity.adapter;
    }

    /**
     * Each picker setter stores its value and returns it unchanged, so a caller can assign and use
     * it in one expression. The month fields follow the 0-based Calendar.MONTH values that
     * onCreate seeds them with.
     */
    public static int setFromYear(DMRAccountFillsActivity activity, int value) {
        activity.fromYear = value;
        return value;
    }

    public static int setFromMonth(DMRAccountFillsActivity activity, int value) {
        activity.fromMonth = value;
        return value;
    }

    public static int setFromDay(DMRAccountFillsActivity activity, int value) {
        activity.fromDay = value;
        return value;
    }

    public static int setToYear(DMRAccountFillsActivity activity, int value) {
        activity.toYear = value;
        return value;
    }

    public static int setToMonth(DMRAccountFillsActivity activity, int value) {
        activity.toMonth = value;
        return value;
    }

    public static int setToDay(DMRAccountFillsActivity activity, int value) {
        activity.toDay = value;
        return value;
    }

    /**
     * Bridges to the private validators so code outside the activity runs the same check. That
     * check also recolours the field and may move focus to it.
     */
    public static boolean validateStartDate(DMRAccountFillsActivity activity) {
        return activity.validateStartDate();
    }

    public static boolean validateEndDate(DMRAccountFillsActivity activity) {
        return activity.validateEndDate();
    }

    /**
     * Lets code outside the activity start the same request path, including the online check and
     * the refresh spinner.
     */
    public static void sendRequest(DMRAccountFillsActivity activity, String type, String subType, String startDate,
                                   String endDate) {
        activity.sendRequest(type, subType, startDate, endDate);
    }

    /**
     * Supplies the user id sent with every request; it is created in onCreate before the first
     * sendRequest.
     */
    private SessionManager userSession;

    Context context;
    /**
     * Both this field and context are set to this activity in onCreate; listener is the callback
     * handed to DmrRequestSender, so replies land in onResult.
     */
    ResponseListener listener;

    private CoordinatorLayout coordinatorLayout;

    private LinearLayout searchLayout;

    /**
     * Bound in onCreate and looked up again in setupList; it is cleared whenever the search bar
     * closes.
     */
    private EditText searchField;

    private EditText startDateField;

    /**
     * Dispatches by view id to the search bar, the two date pickers and submit. An id not listed
     * here does nothing, and any exception is reported rather than crashing the tap.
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
                        // Hiding the keyboard can throw if the window token is gone. That error is
                        // swallowed so the mode change and the query reset below still run.
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(DMRAccountFillsActivity.this.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(searchLayout.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    // Also pins the soft input mode to hidden, so the keyboard stays closed when
                    // focus returns to a field.
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Clearing the query here means the search bar starts empty the next time it
                    // opens.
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
                        // The && stops at the first failure: if the start date fails, the end date
                        // is not checked, so at most one field turns red and takes focus. The
                        // dates are sent as typed, after trimming.
                        if (validateStartDate() && validateEndDate()) {
                            sendRequest(AppConstants.REQUEST_TYPE, AppConstants.REQUEST_SUBTYPE,
                                    startDateField.getText().toString().trim(), endDateField.getText().toString().trim());
                        }
                        // The keyboard is hidden whether or not validation passed; any throw in
                        // this block is swallowed without reporting.
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(DMRAccountFillsActivity.this.INPUT_METHOD_SERVICE);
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
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();
        }

    }


    /**
     * Forces the keyboard to show only when the view actually took focus; if requestFocus fails,
     * the current mode is left alone.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private Toolbar toolbar;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Used only in onCreate, to seed the picker fields with today's date.
     */
    private Calendar calendar;

    private DatePickerDialog fromDatePicker;

    private DatePickerDialog toDatePicker;

    /**
     * Picker state. The 1 January 2018 defaults are replaced with today in onCreate and later
     * changed through the static setters; each date picker opens on these values.
     */
    private int fromDay = 1;

    private int fromMonth = 1;

    private int fromYear = 2018;

    private int toDay = 1;

    private int toMonth = 1;

    private int toYear = 2018;

    private EditText endDateField;

    private ProgressDialog progressDialog;

    private TransactionListAdapter adapter;

    private RecyclerItemClickListener itemTouchListener;

    private DmrAccountSearchWatcher searchWatcher;


    /**
     * Posts the user id, date range, type, subtype and channel to MY_STATEMENT_DMR_URL. When
     * online, the refresh spinner starts here and onResult stops it. When offline, the spinner is
     * stopped at once and a no-internet dialog is shown instead.
     */
    private void sendRequest(String type, String subType, String startDate, String endDate) {

        try {
            if (AppHolder.networkChecker.isOnline(getApplicationContext())) {
                swipeRefreshLayout.setRefreshing(true);

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USER_ID, userSession.getUserId());
                params.put(AppConstants.KEY_START_DATE, startDate);
                params.put(AppConstants.KEY_END_DATE, endDate);
                params.put(AppConstants.KEY_TYPE, type);
                params.put(AppConstants.KEY_SUBTYPE, subType);
                params.put(AppConstants.KEY_CHANNEL, AppConstants.VALUE_CHANNEL);

                // Sent with the application context; because listener is this activity, any reply
                // comes back through onResult rather than as a return value.
                DmrRequestSender.with(getApplicationContext())
                        .send(listener, AppConstants.MY_STATEMENT_DMR_URL, params);
            } else {
                swipeRefreshLayout.setRefreshing(false);
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.error))
                        .setMessage(getString(R.string.text_no_internet))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }

    /**
     * A new dialog is built on every tap, so it opens on the current fromYear, fromMonth and
     * fromDay rather than on the first date shown. DmrAccountStartDateListener receives this
     * activity, which is why the static field getters and setters exist.
     */
    private void showFromDatePicker() {
        try {
            fromDatePicker = new DatePickerDialog(this, new DmrAccountStartDateListener(this),
                    fromYear, fromMonth, fromDay);
            fromDatePicker.show();

        } catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as showFromDatePicker, but it uses the to-date fields and
     * DmrAccountEndDateListener.
     */
    private void showToDatePicker() {
        try {
            toDatePicker = new DatePickerDialog(this, new DmrAccountEndDateListener(this),
                    toYear, toMonth, toDay);
            toDatePicker.show();

        } catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();
        }

    }

    /**
     * The field fails when it is blank after trimming (for example, "   " trims to length 0) or
     * when AppHolder.inputValidator rejects it. A failure paints the text red and focuses the
     * field. A pass resets the colour to black, so an earlier error colour clears.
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
     * Same rule as validateStartDate, applied to the end date field.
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
     * Stops the spinner first, so it ends on every outcome. The name picks the branch: "PAYMENT"
     * rebuilds the list, "ELSE" and "ERROR" show the message passed in, and any other name shows
     * the generic unknown-error text. A null name throws on equals and is reported by the catch.
     */
    @Override
    public void onResult(String exceptionName, String message) {
        try {
            swipeRefreshLayout.setRefreshing(false);
            if (exceptionName.equals("PAYMENT")) {
                setupList();
            } else if (exceptionName.equals("ELSE")) {
                new MessageDialog(this, 3)
                        .setTitle(getString(R.string.error))
                        .setMessage(message)
                        .show();
            } else if (exceptionName.equals("ERROR")) {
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
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the list from whatever AppData.accountItems now holds, passing the current date
     * strings to the adapter. It runs on every successful result, so the old touch listener and
     * search watcher are removed before new ones are added. Otherwise each refresh would stack
     * another handler, and one tap would fire several times.
     */
    public void setupList() {


        try {
            // Sets the shared static flag, which DMRHistoryActivity also reads and sets.
            AppConstants.showProgress = true;
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.collection_layout);
            adapter = new TransactionListAdapter(this, AppData.accountItems,
                    startDateField.getText().toString().trim(), endDateField.getText().toString().trim());

            // Fixed size lets the RecyclerView skip measuring itself again when the adapter's
            // contents change.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            if (itemTouchListener != null) {
                recyclerView.removeOnItemTouchListener(itemTouchListener);
            }
            itemTouchListener = new RecyclerItemClickListener(context, recyclerView, new DmrAccountItemListener(this));
            recyclerView.addOnItemTouchListener(itemTouchListener);

            // Looked up again rather than reusing the onCreate reference; both point to the same
            // view id.
            searchField = (EditText) findViewById(R.id.edit_text_search);
            if (searchWatcher != null) {
                searchField.removeTextChangedListener(searchWatcher);
            }
            searchWatcher = new DmrAccountSearchWatcher(this);
            searchField.addTextChangedListener(searchWatcher);
        } catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {

        finish();
    }

    /**
     * The views and userSession must be bound before the sendRequest call at the end, which uses
     * swipeRefreshLayout and userSession.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the keyboard closed when the screen opens, even though the date fields are
        // editable.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_dmr_account_fills);

        context = this;

        // Stored as a ResponseListener so sendRequest can hand this activity to DmrRequestSender
        // as the callback.
        listener = (ResponseListener) this;

        //session manager
        userSession = new SessionManager(getApplicationContext());

        //getting main layout
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.refreshColor1, R.color.refreshColor2, R.color.refreshColor3);

        //setting title in toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.MENU_DMR_ACCOUNT_FILLS);

        setSupportActionBar(toolbar);

        //enabling back option in toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.button_open_search).setOnClickListener(this);
        findViewById(R.id.button_close_search).setOnClickListener(this);

        searchLayout = (LinearLayout) findViewById(R.id.linear_layout_search);
        searchField = (EditText) findViewById(R.id.edit_text_search);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        startDateField = (EditText) findViewById(R.id.edit_text_from);
        endDateField = (EditText) findViewById(R.id.edit_text_to);

        // Calendar.MONTH counts from 0 (in March it gives 2), which is the same convention
        // DatePickerDialog expects, so the values go straight to the pickers.
        calendar = Calendar.getInstance();
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);

        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);

        // Both fields start as today's date in AppConstants.DATE_FORMAT, so the first request
        // covers a single day. Submit passes this text to AppHolder.inputValidator, so an
        // unchanged prefill goes through the same check.
        startDateField.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT)
                .format(new Date(System.currentTimeMillis())));
        endDateField.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT)
                .format(new Date(System.currentTimeMillis())));

        // Places the cursor after the prefilled text, so typing adds to the end instead of the
        // start.
        startDateField.setSelection(startDateField.getText().length());
        endDateField.setSelection(endDateField.getText().length());

        // The watchers are attached after the text is set, so the prefill does not trigger them.
        startDateField.addTextChangedListener(new DmrAccountTextWatcher(this,
                startDateField));

        endDateField.addTextChangedListener(new DmrAccountTextWatcher(this,
                endDateField));

        findViewById(R.id.text_view_from_date_picker).setOnClickListener(this);
        findViewById(R.id.text_view_to_date_picker).setOnClickListener(this);
        findViewById(R.id.button_submit).setOnClickListener(this);

        // Initial load for today's range, without waiting for the user to press submit.
        sendRequest(AppConstants.REQUEST_TYPE, AppConstants.REQUEST_SUBTYPE,
                startDateField.getText().toString().trim(), endDateField.getText().toString().trim());

        try {
            // Swipe-to-refresh is wired last, after the initial request has already started the
            // spinner.
            swipeRefreshLayout.setOnRefreshListener(new DmrAccountSubmitAction(this));
        } catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();
        }


    }
}
