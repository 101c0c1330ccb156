/*
 * Lets the user pick a from date, a to date and a downline user, then requests a report and lists
 * the transactions that come back. onCreate wires the views, fills the spinner with the
 * placeholder plus any names already in AppData.operatorIds, seeds both date fields with today and
 * starts loadUsers. The activity passes itself as the callback to UserListRequester and
 * DownloadRequester, so every reply comes back through onResult. onResult clears the progress
 * dialog and the refresh indicator, then routes on the code string: DOWNUSER rebuilds the spinner
 * and DOWN builds the list in setupList. Listener classes elsewhere reach the private state
 * through the static accessors, which take the activity as their first argument.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.midalia.R;
import com.google.firebase.crash.FirebaseCrash;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.DividerItemDecoration;
import unnamed.DownEndDateListener;
import unnamed.DownItemListener;
import unnamed.DownSearchWatcher;
import unnamed.DownSpinnerListener;
import unnamed.DownStartDateListener;
import unnamed.DownSubmitAction;
import unnamed.DownTextWatcher;
import unnamed.DownloadRequester;
import unnamed.MessageDialog;
import unnamed.OperatorItem;
import unnamed.RecyclerItemClickListener;
import unnamed.RechargeListAdapter;
import unnamed.TransactionItem2;
import unnamed.TransactionItemListener2;
import unnamed.ResponseListener;
import unnamed.AppConstants;
import unnamed.AppHolder;
import unnamed.AppData;
import unnamed.RechargeUtils;
import unnamed.UserListRequester;
import unnamed.SessionManager;

/**
 * Screen for requesting a report for a date range and a chosen user. It is its own callback for
 * the user-list and download requests, and both replies arrive in onResult.
 */
public class DownActivity extends BaseActivity implements View.OnClickListener, TransactionItemListener2, ResponseListener{
	
	/**
	 * Passed to FirebaseCrash.log before each caught exception is reported.
	 */
	public static final String TAG = DownActivity.class.getSimpleName();

    /**
     * Set to this in onCreate and handed to both requesters' send, so their replies land in
     * onResult.
     */
    ResponseListener callback;
    /**
     * Also set to this; setupList hands it to each new RechargeListAdapter, and
     * onTransactionUpdated below has an empty body.
     */
    TransactionItemListener2 listener;
	public Context context;

    private RechargeUtils helper;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SessionManager session;
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    private RechargeListAdapter adapter;
    /**
     * Rebuilt on every populateUserSpinner call, with the placeholder always at index 0; other
     * classes read it through getUserList.
     */
    private ArrayList userList;
    private CoordinatorLayout coordinatorLayout;
    private EditText toDateEdit;
    private EditText searchEdit;
    private Spinner userSpinner;
    private Calendar calendar;
    private LinearLayout searchLayout;
    private DatePickerDialog toDatePicker;
    private DatePickerDialog fromDatePicker;
    private EditText fromDateEdit;
    /**
     * setupList runs once per DOWN reply, and this flag keeps the divider, the touch listener and
     * the search watcher from being added again on each rebuild; without it, repeated replies
     * would stack decorations and fire item clicks more than once.
     */
    private boolean listListenersAdded = false;
    /**
     * The 2017 defaults are overwritten in onCreate from the current Calendar, and the month is
     * zero-based, as Calendar.MONTH and DatePickerDialog both use.
     */
    private int fromDay = 1, fromMonth = 1, fromYear  = 2017;
    private int toDay = 1, toMonth = 1, toYear  = 2017;

    /**
     * The placeholder text also serves as the sentinel: isUserSelected compares selectedUser with
     * it by equals.
     */
    private String defaultUser = "--Select User--";
    /**
     * Stays "0" until a user is picked and is sent as KEY_ID in sendDownloadRequest.
     */
    private String selectedUserId = "0";
    private String selectedUser = defaultUser;

    static {
		// Runs once when the class loads, before any instance's onCreate.
		AppConfig.setCompatVectorFromResourcesEnabled(true);
	}

    // Accessors used by the listener classes
    public static int setFromYear(final DownActivity activity, final int year) {
        // Each setter stores its value on the given activity and returns it unchanged, so
        // setFromYear(a, 2018) leaves fromYear at 2018 and yields 2018.
        activity.fromYear = year;
        return year;
    }

    public static Spinner getUserSpinner(final DownActivity activity) {
        return activity.userSpinner;
    }

    public static String setSelectedUser(final DownActivity activity, final String user) {
        activity.selectedUser = user;
        return user;
    }

    public static void requestDownload(final DownActivity activity, String reportType, String reportSubType, String fromDate, String toDate, String userId, boolean downloadFlag) {
        // Gives other classes a way to start the private sendDownloadRequest with all six
        // arguments, including the flag that decides whether the blocking dialog shows.
        activity.sendDownloadRequest(reportType, reportSubType, fromDate, toDate, userId, downloadFlag);
    }

    public static int setFromMonth(final DownActivity activity, final int month) {
        activity.fromMonth = month;
        return month;
    }

    public static String setSelectedUserId(final DownActivity activity, final String userId) {
        activity.selectedUserId = userId;
        return userId;
    }

    public static ArrayList getUserList(final DownActivity activity) {
        return activity.userList;
    }

    public static int setFromDay(final DownActivity activity, final int day) {
        activity.fromDay = day;
        return day;
    }

    public static String getSelectedUser(final DownActivity activity) {
        return activity.selectedUser;
    }

    public static int setToYear(final DownActivity activity, final int year) {
        activity.toYear = year;
        return year;
    }

    public static RechargeUtils getHelper(final DownActivity activity) {
        return activity.helper;
    }

    public static int setToMonth(final DownActivity activity, final int month) {
        activity.toMonth = month;
        return month;
    }

    public static boolean checkFromDate(final DownActivity activity) {
        // These checks run the same private validators as the submit button, side effects
        // included: a failing field turns red and takes focus.
        return activity.isFromDateValid();
    }

    public static int setToDay(final DownActivity activity, final int day) {
        activity.toDay = day;
        return day;
    }

    public static boolean checkToDate(final DownActivity activity) {
        return activity.isToDateValid();
    }

    public static boolean checkUserSelected(final DownActivity activity) {
        return activity.isUserSelected();
    }

    public static EditText getFromDateEdit(final DownActivity activity) {
        return activity.fromDateEdit;
    }

    public static EditText getToDateEdit(final DownActivity activity) {
        return activity.toDateEdit;
    }

    public static String getSelectedUserId(final DownActivity activity) {
        return activity.selectedUserId;
    }

    public static SwipeRefreshLayout getSwipeRefreshLayout(final DownActivity activity) {
        return activity.swipeRefreshLayout;
    }

    public static EditText getSearchEdit(final DownActivity activity) {
        return activity.searchEdit;
    }

    public static RechargeListAdapter getAdapter(final DownActivity activity) {
        return activity.adapter;
    }

    private void showKeyboard(final View v)
    {
            // The keyboard mode changes only when focus actually moved to the field, so a view
            // that cannot take focus leaves the window's soft-input state as it was.
            boolean focusView = v.requestFocus();
            if(focusView){
        // This reverses the ALWAYS_HIDDEN state set in onCreate and after submit, so the keyboard
        // opens on the invalid field.
        getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden; showKeyboard turns it on only when a date field fails
        // validation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_download);
        context = this;
        callback = this;

        listener = this;

        session = new SessionManager(getApplicationContext());
        helper = new RechargeUtils(getApplicationContext());

        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinator);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.downRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.MENU_DOWNLINE_HISTORY);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.search_icon).setOnClickListener(this);
        findViewById(R.id.search_close).setOnClickListener(this);
        searchLayout = (LinearLayout)findViewById(R.id.searchLayout);
        searchEdit = (EditText)findViewById(R.id.searchEdit);

        progressDialog = new ProgressDialog(context);
        // Not cancelable, so the dialog stays up until hideProgress runs from onResult.
        progressDialog.setCancelable(false);

        fromDateEdit = (EditText)findViewById(R.id.editFromDate);
        toDateEdit = (EditText)findViewById(R.id.editToDate);

        userSpinner = (Spinner) findViewById(R.id.user_spinner);

        userSpinner.setOnItemSelectedListener(new DownSpinnerListener(this));

        // Users already held in AppData.operatorIds appear at once; loadUsers below asks for a
        // fresh list, and a DOWNUSER reply rebuilds the spinner.
        populateUserSpinner();


        calendar = Calendar.getInstance();

        // Calendar.MONTH is zero-based, so on March 5 the from and to fields hold day 5, month 2,
        // which is the form DatePickerDialog takes.
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);

        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);

        // Both fields start at today's date in AppConstants.DATE_FORMAT. This text, not the int
        // fields, is what gets validated and sent.
        fromDateEdit.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(new Date(System.currentTimeMillis())));
        toDateEdit.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(new Date(System.currentTimeMillis())));

        // Moves the cursor to the end so typing continues after the seeded date.
        fromDateEdit.setSelection(fromDateEdit.getText().length());
        toDateEdit.setSelection(toDateEdit.getText().length());


        // One watcher per field, each told which field it watches; the third argument is null for
        // both.
        fromDateEdit.addTextChangedListener(new DownTextWatcher(this, fromDateEdit, null));
        toDateEdit.addTextChangedListener(new DownTextWatcher(this, toDateEdit, null));

        findViewById(R.id.fromDateImage).setOnClickListener(this);
        findViewById(R.id.toDateImage).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);

		// Runs last because it touches swipeRefreshLayout, and its reply may rebuild the spinner,
		// so both must already be set up.
		loadUsers();

       	try {
			swipeRefreshLayout.setOnRefreshListener(new DownSubmitAction(this));
		} catch (Exception e) {
			FirebaseCrash.log(TAG);
			FirebaseCrash.report(e);
			e.printStackTrace();
		}
	}
	
	private boolean isFromDateValid(){

        // A blank entry fails before the validator is called. On failure the text turns red and
        // focus and the keyboard move to the field; on success the text is reset to black, so an
        // earlier red mark clears on the next good check.
        if(fromDateEdit.getText().toString().trim().length() < 1 || !AppHolder.inputValidator.isValidDate(fromDateEdit.getText().toString().trim())){
            fromDateEdit.setTextColor(Color.RED);
            showKeyboard(fromDateEdit);
            return false;
        }else{
            fromDateEdit.setTextColor(Color.BLACK);
        }
        return true;

    }

    private boolean isToDateValid(){
        // Same rule as the from date: blank or rejected by the validator turns the field red and
        // focuses it, otherwise it goes black.
        if(toDateEdit.getText().toString().trim().length() < 1 || !AppHolder.inputValidator.isValidDate(toDateEdit.getText().toString().trim())){
            toDateEdit.setTextColor(Color.RED);
            showKeyboard(toDateEdit);
            return false;
        }else{
            toDateEdit.setTextColor(Color.BLACK);
        }
        return true;

    }

    private boolean isUserSelected(){

        try{

        boolean mobileSelected = true;

        // Selection is judged by text alone: any selectedUser other than the placeholder string
        // counts as chosen.
        if(selectedUser.equals(defaultUser)){
            mobileSelected = false;
            new MessageDialog(context, 3).setTitleText(context.getResources().getString(R.string.error))
                    .setContentText(context.getResources().getString(R.string.selectUserError)).show();
        }

        return mobileSelected;
        }
        catch(Exception e){
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
        // Reached only after an exception, so a failure counts as no user selected and blocks
        // submit.
        return false;
    }

    /**
     * The refresh indicator stays on until onResult clears it. When offline or on an exception
     * it is cleared here and no request goes out.
     */
    private void loadUsers() {

		try{
        if(AppHolder.networkChecker.isConnected(getApplicationContext())) {

            swipeRefreshLayout.setRefreshing(true);

			Map<String, String> params = new HashMap<String, String>();
			// Only the session's user id and the source tag are sent; the reply's code decides in
			// onResult how it is handled.
			params.put(AppConstants.KEY_USER_ID, session.getUserId());
			params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

            UserListRequester.getInstance(this)
					.send(callback,
							AppConstants.DOWNLINE_USERS_URL,
							params);

			} else {
            swipeRefreshLayout.setRefreshing(false);
				new MessageDialog(this, 3)
						.setTitleText(getString(R.string.error))
						.setContentText(getString(R.string.no_net)).show();
			}
			}
		catch (Exception e) {
            swipeRefreshLayout.setRefreshing(false);
			FirebaseCrash.log(TAG);
			FirebaseCrash.report(e);
			e.printStackTrace();
		}
	}

    private void showFromDatePicker(){

        try {
            // Opens on the stored from fields, which onCreate set to today and which the static
            // setters can change.
            fromDatePicker = new DatePickerDialog(this, new DownStartDateListener(this), fromYear, fromMonth, fromDay);
            fromDatePicker.show();
        }
        catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }

    private void showToDatePicker(){

        try {

            // Opens on the stored to fields, which are seeded and updated the same way as the from
            // fields.
            toDatePicker = new DatePickerDialog(this, new DownEndDateListener(this), toYear, toMonth, toDay);
            toDatePicker.show();

        }
        catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }

    /**
     * Position 0 is the placeholder and position p (p >= 1) holds the name of
     * AppData.operatorIds item p-1 (the downline users). With three users the list is placeholder, u0, u1,
     * u2. With none loaded, only the placeholder is shown.
     */
    private void populateUserSpinner(){

        try {

            // The null test comes first, so a null list and an empty list both fall through to the
            // placeholder-only branch.
            if (AppData.operatorIds != null && AppData.operatorIds.size() > 0) {

                userList = new ArrayList<String>();
                userList.add(0, defaultUser);
                // tempNum always equals j + 1, so each insert is an append: names A and B give
                // placeholder, A, B.
                int tempNum = 1;
                for (int j = 0; j < AppData.operatorIds.size(); j++) {
                    userList.add(tempNum, AppData.operatorIds.get(j).getName());
                    tempNum++;
                }
                ArrayAdapter<String> userListAdapter = new ArrayAdapter<String>(context,
                        android.R.layout.simple_list_item_1, userList);

                // The closed spinner and its dropdown rows use the same platform layout.
                userListAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);

                userSpinner.setAdapter(userListAdapter);

            } else {

                userList = new ArrayList<String>();
                userList.add(0, defaultUser);
                ArrayAdapter<String> userListAdapter = new ArrayAdapter<String>(context,
                        android.R.layout.simple_list_item_1, userList);

                userListAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);

                userSpinner.setAdapter(userListAdapter);

            }
        }
        catch(Exception e){
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }

    private void sendDownloadRequest(String reportType, String reportSubType, String fromDate, String toDate, String userId, boolean downloadFlag){

        try{
			if(AppHolder.networkChecker.isConnected(getApplicationContext())) {

				// The flag only decides whether the blocking dialog shows; the request is sent
				// either way. Submit passes AppConstants.showProgress, which setupList sets to
				// true, so every submit after the first built list shows the dialog.
				if(downloadFlag) {
					progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
					showProgress();
				}

				Map<String, String> params = new HashMap<String, String>();
				params.put(AppConstants.KEY_USER_ID, session.getUserId());
				params.put(AppConstants.KEY_TYPE, reportType);
				params.put(AppConstants.KEY_REPORT_SUB_TYPE, reportSubType);
				params.put(AppConstants.KEY_FROM_DATE, fromDate);
				params.put(AppConstants.KEY_TO_DATE, toDate);
				// KEY_ID carries the user picked in the spinner, while KEY_USER_ID carries the
				// logged-in session user.
				params.put(AppConstants.KEY_ID, userId);
				params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                DownloadRequester.getInstance(this)
						.send(callback,
								AppConstants.DOWNLINE_TXNS_URL,
								params);

			} else {
                // With no request sent, no reply will come to clear a running refresh indicator,
                // so it is cleared here.
                swipeRefreshLayout.setRefreshing(false);
				new MessageDialog(this, 3)
						.setTitleText(getString(R.string.error))
						.setContentText(getString(R.string.no_net)).show();
			}
            }
		catch (Exception e) {
			FirebaseCrash.log(TAG);
			FirebaseCrash.report(e);
			e.printStackTrace();
		}
    }

    private void showProgress() {
        // Both guards make show and hide safe to call repeatedly, because onResult hides for every
        // reply whether or not the dialog was shown.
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
	public void onResult(String code, String message){

		try {
			// Both indicators are cleared before routing, whatever the code, so a reply always
			// ends whichever wait its request started.
			hideProgress();
            swipeRefreshLayout.setRefreshing(false);

			// Codes are compared with equals on code, so a null code throws and ends in the catch
			// below, with no dialog shown.
			if(code.equals("DOWNUSER")){
				populateUserSpinner();
			}
			else if(code.equals("DOWN")){
				setupList();
			}
			else if(code.equals("ELSE")){
                new MessageDialog(this, 3)
                        .setTitleText(getString(R.string.error)).setContentText(message).show();
            }
            else if(code.equals("ERROR")){
                new MessageDialog(this, 3)
                        .setTitleText(getString(R.string.error)).setContentText(message).show();
            }
			else{
				new MessageDialog(this, 3)
						.setTitleText(getString(R.string.error)).setContentText(getString(R.string.common_error)).show();
			}
		} catch (Exception e) {
			FirebaseCrash.log(TAG);
			FirebaseCrash.report(e);
			e.printStackTrace();
		}

	}

    /**
     * Builds a new adapter on every DOWN reply from AppData.transactions, the current
     * trimmed dates and selectedUserId.
     */
    public void setupList(){
		try {

            // From now on, submit passes true as downloadFlag, so later requests show the blocking
            // dialog.
            AppConstants.showProgress = true;

			RecyclerView recyclerView = (RecyclerView)findViewById(R.id.downloadList);
            // A new adapter is built on each reply from the field text and selectedUserId as they
            // are when the reply arrives, not as they were when the request was sent.
            adapter = new RechargeListAdapter(this, AppData.transactions, listener, fromDateEdit.getText().toString().trim(), toDateEdit.getText().toString().trim(), selectedUserId);
            recyclerView.setHasFixedSize(true);
			RecyclerView.LayoutManager  layoutManager = new LinearLayoutManager(context);
			recyclerView.setLayoutManager(layoutManager);
			// Only the first call adds the divider; later calls just swap in the new adapter.
			if (!listListenersAdded) {
				recyclerView.addItemDecoration(new DividerItemDecoration());
			}
			recyclerView.setAdapter(adapter);
			if (!listListenersAdded) {
				recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new DownItemListener(this)));
			}

            searchEdit = (EditText)findViewById(R.id.searchEdit);
            if (!listListenersAdded) {
                // The flag is set only after the third once-only step, and the same flag guards
                // all three.
                searchEdit.addTextChangedListener(new DownSearchWatcher(this));
                listListenersAdded = true;
            }


		} catch (Exception e) {
			FirebaseCrash.log(TAG);
			FirebaseCrash.report(e);
			e.printStackTrace();
		}

	}

	@Override
	public void onTransactionUpdated(TransactionItem2 item) {}

	@Override
	public void onClick(View v) {

		try {

			switch(v.getId()){

				case R.id.btnSubmit :
					try{
					// The && short-circuits: the from date is checked first and the first failure
					// stops the rest, so at most one field is marked red or one user dialog
					// appears per tap.
					if(isFromDateValid() && isToDateValid() && isUserSelected()){
						sendDownloadRequest(AppConstants.REQUEST_TYPE, AppConstants.REQUEST_SUBTYPE, fromDateEdit.getText().toString().trim(), toDateEdit.getText().toString().trim(), selectedUserId, AppConstants.showProgress);
					}
                    // The keyboard is hidden whether or not the request went out; searchLayout
                    // only supplies this window's token.
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchLayout.getWindowToken(), 0);
					}
					catch(Exception e){
						e.printStackTrace();
					}
                    // Sits outside the inner try, so the hidden state applies even if hiding the
                    // keyboard threw.
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

				break;

                case R.id.search_icon:
                    // Only shows the bar; the watcher that reacts to typing is attached in
                    // setupList, so it exists only once a list has been built.
                    searchLayout.setVisibility(View.VISIBLE);
                break;

                case R.id.search_close:

                    searchLayout.setVisibility(View.GONE);
                    try{
                    InputMethodManager im = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Any failure while hiding is ignored, so closing the bar still goes on.
                    im.hideSoftInputFromWindow(searchLayout.getWindowToken(), 0);
                    }
                    catch(Exception e){

                    }
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Runs after the bar is hidden, so any attached search watcher sees an empty
                    // query.
                    searchEdit.setText("");
                break;

                case R.id.fromDateImage :
                    showFromDatePicker();
                break;

                case R.id.toDateImage :
                    showToDatePicker();
                break;

			}

		} catch (Exception e) {
			FirebaseCrash.log(TAG);
			FirebaseCrash.report(e);
			e.printStackTrace();
		}
	}
    
}
