/*
 * Shows the users of one role to the logged-in user. It loads them when the screen opens and on
 * pull-to-refresh, and it can show the results of a server search instead. onCreate reads the role
 * from the intent, picks the title from it and calls fetchUsers, which sends the user id and role
 * to USERS_URL. The search button runs validateInput and then searchUsers, which sends the typed
 * query to SEARCH_USER_URL. Both requests go through UserListResponseHandler with this activity as
 * listener. onResult stops both progress indicators and then either builds the list from
 * AppData.users or shows an error. The static helpers give outside classes the adapter, the search
 * field and a way to reload.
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
import unnamed.UserListBackListener;
import unnamed.UserListRefreshCallback;
import unnamed.UserListItemListener;
import unnamed.UserListSearchWatcher;
import unnamed.TransactionListAdapter4;
import unnamed.SessionManager;
import unnamed.AppConstants;
import unnamed.AppHolder;
import unnamed.RecyclerItemClickListener;
import unnamed.ResponseListener;
import unnamed.UserListResponseHandler;
import unnamed.AppData;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;

/**
 * Lists users of one type, chosen by the EXTRA_USER_TYPE extra. It also supports a server search
 * and pull-to-refresh.
 */
public class UserListActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    public static final String logTag = "UserListActivity";
    Context context;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Null until the first "USER" reply. Each later reply replaces it with a new adapter.
     */
    private TransactionListAdapter4 userAdapter;
    private SessionManager userSession;
    private EditText inputEditText;
    private LinearLayout searchLayout;
    private EditText searchEditText;
    private ProgressDialog progressDialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set to this activity in onCreate and passed to UserListResponseHandler, so that replies
     * reach onResult.
     */
    ResponseListener responseListener;
    /**
     * The role sent as KEY_ROLE and used to pick the title. It stays "Vendor" unless the launching
     * intent supplies EXTRA_USER_TYPE.
     */
    private String userType = "Vendor";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_user_list);
        context = this;
        responseListener = this;
        userSession = new SessionManager(getApplicationContext());
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefreshLayout);
          /*
         * Configure the swipe refresh layout
         * */
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        userSession = new SessionManager(getApplicationContext());
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // An EXTRA_USER_TYPE entry in the extras replaces the default.
                String extraUserType = (String) extras.get(AppConstants.EXTRA_USER_TYPE);
                // A missing key gives null and keeps the default. A value that is not a String
                // makes the cast above throw ClassCastException; the catch below swallows it, and
                // the default is kept as well.
                if (extraUserType != null) {
                    userType = extraUserType;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Picks the title only. Types other than these three get the "all users" title but are
        // still sent unchanged as KEY_ROLE.
        if (userType.equals("Vendor")) {
            toolbar.setTitle(getResources().getString(R.string.my_vendors));
        } else if (userType.equals("Dealer")) {
            toolbar.setTitle(getResources().getString(R.string.my_dealers));
        } else if (userType.equals("MDealer")) {
            toolbar.setTitle(getResources().getString(R.string.my_mdealers));
        } else {
            toolbar.setTitle(getResources().getString(R.string.all_users));
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
        toolbar.setNavigationOnClickListener(new UserListBackListener(UserListActivity.this));
        findViewById(R.id.searchIcon).setOnClickListener(this);
        findViewById(R.id.closeSearch).setOnClickListener(this);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        searchEditText = (EditText) findViewById(R.id.searchEditText);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // The progress flag is the shared firstPageLoaded. While no list screen has called
        // setupRecyclerView yet it is false, and the first load shows no progress dialog. After
        // that it is true.
        fetchUsers(AppConstants.DEFAULT_OFFSET, AppConstants.DEFAULT_ROWS, AppConstants.firstPageLoaded);
        try {
            swipeRefreshLayout.setOnRefreshListener(new UserListRefreshCallback(this));
        } catch (Exception e) {
            ErrorLogger.setTag(logTag);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
        // The query box for the server search has its own id, separate from searchEditText in the
        // search bar.
        inputEditText = (EditText) findViewById(R.id.inputSearchUser);
        findViewById(R.id.btnSearchUser).setOnClickListener(this);
    }

    /**
     * Returns null until the first "USER" reply has built the list.
     */
    public static TransactionListAdapter4 getUserAdapter(UserListActivity userListActivity) {
        return userListActivity.userAdapter;
    }

    /**
     * Returns the text field of the search bar, which setupRecyclerView reassigns each time the
     * list is built.
     */
    public static EditText getSearchEditText(UserListActivity userListActivity) {
        return userListActivity.searchEditText;
    }

    /**
     * Static forwarder to the private fetchUsers, so code outside the class can start a reload
     * with a chosen progress flag. The two strings are passed through unchanged.
     */
    public static void fetchUsers(UserListActivity userListActivity, String fromDate, String toDate, boolean progressForCreate) {
        userListActivity.fetchUsers(fromDate, toDate, progressForCreate);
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
                    try {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchLayout.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Clearing the text fires the watcher attached in setupRecyclerView, once the
                    // list has been built.
                    searchEditText.setText("");
                    break;
                case R.id.btnSearchUser:
                    try {
                        // A non-empty query starts a search with progress shown, passing null as
                        // the role argument. The field is cleared after the request has started.
                        if (validateInput()) {
                            searchUsers(inputEditText.getText().toString().trim(), null, true);
                            inputEditText.setText("");
                        }
                        // Hides the keyboard whether or not validation passed.
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchLayout.getWindowToken(), 0);
                    } catch (Exception e) {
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
     * Returns true only when the trimmed query is non-empty. Input of only whitespace, such as "
     * ", fails and shows the empty-search dialog. It returns false if anything throws.
     */
    private boolean validateInput() {
        try {
            if (inputEditText.getText().toString().trim().length() < 1) {
                MessageDialog messageDialog = new MessageDialog(context, 3);
                messageDialog.setTitle(context.getResources().getString(R.string.title_error));
                messageDialog.setMessage(context.getResources().getString(R.string.empty_search_msg));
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

    /**
     * When offline, it stops the pull-to-refresh spinner itself, because no reply will reach
     * onResult. When online, the spinner keeps turning until onResult stops it. The progress flag
     * only decides whether the modal dialog appears, so a caller can pass false and rely on the
     * spinner alone.
     */
    private void fetchUsers(String from, String to, final boolean progress) {
        try {
            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {
                if (progress) {
                    progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                    showProgress();
                }
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USER_ID, userSession.getUserId());
                // userType is sent as it stands, including any value outside the three roles that
                // have their own title.
                params.put(AppConstants.KEY_ROLE, userType);
                params.put(AppConstants.KEY_SOURCE, AppConstants.VALUE_CHANNEL_APP);
                UserListResponseHandler.getInstance(getApplicationContext()).request(responseListener, AppConstants.USERS_URL, params);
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

    /**
     * Sends the query under KEY_INPUT to SEARCH_USER_URL, without KEY_ROLE. A reply tagged "USER"
     * rebuilds the list from AppData.users, just as a normal load does. When offline, it shows the
     * no-network dialog and does not touch the refresh spinner.
     */
    private void searchUsers(String query, String userType, final boolean progress) {
        try {
            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {
                if (progress) {
                    progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                    showProgress();
                }
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USER_ID, userSession.getUserId());
                params.put(AppConstants.KEY_INPUT, query);
                params.put(AppConstants.KEY_SOURCE, AppConstants.VALUE_CHANNEL_APP);
                UserListResponseHandler.getInstance(getApplicationContext()).request(responseListener, AppConstants.SEARCH_USER_URL, params);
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

    @Override
    public void onResult(String responseFrom, String message) {
        // Stops both the modal dialog and the refresh spinner before branching, so neither is left
        // running on any outcome. "USER" builds the list, "ELSE" and "ERROR" show the server's
        // message, and any other tag shows the generic server error.
        try {
            hideProgress();
            swipeRefreshLayout.setRefreshing(false);
            if (responseFrom.equals("USER")) {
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

    public void setupRecyclerView() {
        try {
            AppConstants.firstPageLoaded = true;
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            // Read before the setAdapter call below. The adapter is null only before the first
            // successful build, and every one-time guard in this method tests this flag.
            boolean firstSetup = recyclerView.getAdapter() == null;
            // The background and the layout manager are set again on every call; only the
            // listeners are added once.
            recyclerView.setBackgroundResource(R.drawable.gradient);
            // Reads AppData.users as it stands now. It is filled elsewhere, not here.
            userAdapter = new TransactionListAdapter4(this, AppData.users, null);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
            if (firstSetup) {
                // Added only once, because each addItemDecoration call would stack one more
                // divider.
                recyclerView.addItemDecoration(new DividerItemDecoration());
            }
            recyclerView.setAdapter(userAdapter);
            // The divider, touch listener and text watcher are added only on the first call.
            if (firstSetup) {
                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new UserListItemListener(this)));
            }
            // Looked up again on every call, but the watcher is attached only on the first build.
            searchEditText = (EditText) findViewById(R.id.searchEditText);
            if (firstSetup) {
                searchEditText.addTextChangedListener(new UserListSearchWatcher(this));
            }
        } catch (Exception e) {
            ErrorLogger.setTag(logTag);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }
}
