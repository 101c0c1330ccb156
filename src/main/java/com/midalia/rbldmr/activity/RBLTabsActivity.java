/*
 * Shows the remitter's three tabs with the balance and monthly limit, and keeps them current as
 * answers and updates arrive. onCreate stores this activity in two static AppConstants fields and
 * calls refreshContent. refreshContent sends three requests and then builds the pager, the tab
 * views and the labels without waiting for the answers. When a "BDL0" answer comes in, the pager
 * is rebuilt and a tab is chosen from selectedTab. onResult(int, String, String) replaces
 * selectedTab and runs the whole refresh again, while onAction only rewrites the two labels.
 * selectedTab starts from AppConstants.selectedTab, so the screen that opens this one decides the
 * first tab.
 */
package com.midalia.rbldmr.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.midalia.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.ArrayRequestManager;
import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.ResponseListener;
import unnamed.ActionCallback;
import unnamed.AppHolder;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import android.support.v4.content.ContextCompat;
import unnamed.RechargeResponse;
import unnamed.RemitterListFragment2;
import unnamed.RemitterListRequest;
import unnamed.RemitterPagedFragment;
import unnamed.RemitterRefreshRequest;
import unnamed.ResultListener;
import unnamed.TabsBackListener;
import unnamed.TabsPagerAdapter;
import unnamed.BeneficiaryCache;
import unnamed.SessionManager;
import unnamed.AddBeneficiaryFragment2;

/**
 * Hosts the three-tab screen. It registers itself in AppConstants so other screens can send
 * results and balance updates back to it. The answers to its own three requests come in through
 * onResult(String, String).
 */
public class RBLTabsActivity extends BaseActivity implements ActionCallback, ResponseListener, ResultListener {

    /**
     * This activity itself; the progress dialog and every MessageDialog are built on it.
     */
    Context context;
    Bundle savedState;

    ResponseListener responseListener;

    /**
     * Both hold this activity and are the values put into AppConstants; onDestroy compares the
     * static fields against them by identity.
     */
    ActionCallback transferListener;
    ResultListener sessionListener;

    private CoordinatorLayout coordinatorLayout;

    private Toolbar toolbar;
    private TabLayout tabLayout;

    private ViewPager viewPager;

    private ImageView genderImage;
    private TextView linkView;
    private SessionManager userSession;

    private ProgressDialog progressDialog;

    /**
     * Compared with the session's gender; only an exact "FEMALE" swaps in the female icon, and any
     * other value leaves the image as the layout set it.
     */
    private String gender = "FEMALE";
    private TextView balanceText;
    private TextView limitText;

    private static final String logTag = RBLTabsActivity.class.getSimpleName();

    /**
     * Pager index to show after a "BDL0" answer: 0, 1 and 2 follow the order in which
     * setupViewPager adds Beneficiaries, Transactions and Add.
     */
    private int selectedTab = 0;
    private int defaultTab = 2;

    static {
        // Runs once when the class is loaded, before any instance's onCreate.
        AppConfig.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView so the keyboard stays hidden as the
        // screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rbl_tabs);

        context = this;
        savedState = savedInstanceState;

        responseListener = this;

        transferListener = this;
        sessionListener = this;

        // These static fields hold this activity until another instance replaces them or this
        // screen is destroyed, when onDestroy clears them if they still point here.
        AppConstants.rblTabsCallback = transferListener;
        AppConstants.resultListener = sessionListener;

        // RBLTransferActivity sets AppConstants.selectedTab to 1 after a SUCCESS or PENDING
        // transfer, so an instance created afterwards opens on Transactions once a "BDL0" answer
        // arrives with remitters present.
        selectedTab = AppConstants.selectedTab;

        userSession = new SessionManager(getApplicationContext());

        progressDialog = new ProgressDialog(context);
        // Not cancelable, so it stays up until an answer reaches onResult(String, String).
        progressDialog.setCancelable(false);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        toolbar = (Toolbar) findViewById(R.id.idToolbar);
        genderImage = (ImageView) findViewById(R.id.genderImage);

        linkView = (TextView) findViewById(R.id.homeLink);
        linkView.setOnClickListener(new TabsBackListener(this));

        balanceText = (TextView) findViewById(R.id.balanceText);
        limitText = (TextView) findViewById(R.id.limitText);

        // Must follow every findViewById above, since refreshContent writes to genderImage,
        // balanceText and limitText and wires the tab layout.
        refreshContent();
    }

    @Override
    protected void onDestroy() {
        // If a newer instance has already registered itself, these identity checks leave its
        // registration in place.
        if (AppConstants.rblTabsCallback == transferListener)
            AppConstants.rblTabsCallback = null;
        if (AppConstants.resultListener == sessionListener)
            AppConstants.resultListener = null;
        super.onDestroy();
    }

    /**
     * Requests go out first, and the views are built at once from whatever the session holds; the
     * answers arrive later. Offline, each of the three fetches shows its own error dialog, yet the
     * pager is still built. One try covers every step, so an exception such as a null gender from
     * the session skips the labels after it.
     */
    private void refreshContent() {
        try {
            fetchRemitterProfile();
            fetchBeneficiaries();
            fetchRemitterDetails();

            viewPager = (ViewPager) findViewById(R.id.tabViewPager);
            setupViewPager(viewPager);

            tabLayout = (TabLayout) findViewById(R.id.tabLayout);
            tabLayout.setupWithViewPager(viewPager);

            setupTabViews();

            if (userSession.getGender().equals(gender)) {
                genderImage.setImageDrawable(ContextCompat.getDrawable(RBLTabsActivity.this, R.drawable.ic_female_color));
            }

            balanceText.setText(userSession.getBalance());
            // Double.valueOf reformats the stored limit: "3000" is shown as "3000.0". A
            // non-numeric limit throws NumberFormatException, which the catch below logs.
            limitText.setText("Available Monthly Limit ₹ "
                    + Double.valueOf(userSession.getMonthlyLimit()).toString());

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
        }
    }

    /**
     * Each call creates a new adapter with three new fragments and replaces whatever the pager
     * held before.
     */
    private void setupViewPager(ViewPager viewPager) {

        TabsPagerAdapter adapter = new TabsPagerAdapter(this, getSupportFragmentManager());
        adapter.addFragment(new RemitterListFragment2(), "Beneficiaries");
        adapter.addFragment(new RemitterPagedFragment(), "Transactions");
        adapter.addFragment(new AddBeneficiaryFragment2(), "Add");

        viewPager.setAdapter(adapter);

    }

    /**
     * getTabAt(0) to getTabAt(2) rely on the three tabs that setupWithViewPager made from the
     * adapter, so this runs after that call and again whenever the adapter is replaced.
     */
    private void setupTabViews() {

        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabOne.setText(getApplicationContext().getResources().getString(R.string.beneficiaries));
        tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_transaction, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTwo.setText(getApplicationContext().getResources().getString(R.string.transactions));
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_transaction_list, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabTwo);

        TextView tabThree = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabThree.setText(getApplicationContext().getResources().getString(R.string.add));
        tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_beneficiary, 0, 0);
        tabLayout.getTabAt(2).setCustomView(tabThree);

    }

    /**
     * The guards make both methods harmless to call repeatedly; every answer in onResult(String,
     * String) calls hideProgress, whether or not the dialog is showing.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onResult(int status, String message, String balance) {
        // status is taken as the pager index to use after the next "BDL0" answer; message and
        // balance are not read. refreshContent then sends all three requests again and rebuilds
        // the pager.
        try {
            // update tab here
            selectedTab = status;
            refreshContent();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(RBLTabsActivity.logTag);
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void onAction(SessionManager $session, RechargeResponse rechargeResponse, String requestStatus, String requestMessage) {

        try {
            // Only the two labels change. A session passed by the caller is shown as given, and
            // null falls back to this activity's own session. The response and the status strings
            // are not read.
            if ($session != null) {
                balanceText.setText($session.getBalance());
                limitText.setText("Available Monthly Limit ₹ "
                        + Double.valueOf($session.getMonthlyLimit()).toString());

            } else {
                balanceText.setText(userSession.getBalance());
                limitText.setText("Available Monthly Limit ₹ "
                        + Double.valueOf(userSession.getMonthlyLimit()).toString());

            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(RBLTabsActivity.logTag);
            ErrorLogger.logException(e);
        }

    }

    @Override
    public void onResult(String requestStatus, String message) {

        try {

            hideProgress();

            // On "BDL0" the pager is rebuilt. The selected tab is selectedTab when
            // BeneficiaryCache.remitters has entries; otherwise it is defaultTab (2, the Add
            // tab).
            if (requestStatus.equals("BDL0")) {

                setupViewPager(viewPager);
                viewPager.setCurrentItem(selectedTab);

                if (BeneficiaryCache.remitters.size() > 0)
                    viewPager.setCurrentItem(selectedTab);
                else
                    viewPager.setCurrentItem(defaultTab);

                // Setting a new adapter makes the TabLayout rebuild its tabs and drop the custom
                // views, so they are set again here.
                setupTabViews();

            } else if (requestStatus.equals("RGH0")) {
            } else if (requestStatus.equals("RGH1")) {

                // RGH1 shows the server message as a long toast; RGH0 gets no action beyond the
                // progress hide above.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

            } else if (requestStatus.equals("ERROR")) {

                // ERROR and any status not matched above show the message in the same error
                // dialog.
                new MessageDialog(context, 3).setTitleText(getString(R.string.title_error))
                        .setContentText(message)
                        .show();

            } else {
                new MessageDialog(context, 3).setTitleText(getString(R.string.title_error))
                        .setContentText(message)
                        .show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(RBLTabsActivity.logTag);
            ErrorLogger.logException(e);
        }

    }

    /**
     * Sends only the user id and format, to DMR_GET_BANKS_URL through ArrayRequestManager; unlike
     * the other two fetches it sends no session id or remitter code.
     */
    public void fetchBeneficiaries() {

        try {
            // Offline, it shows an error dialog and returns without sending anything.
            if (!AppHolder.networkChecker.isConnected(getApplicationContext())) {
                new MessageDialog(context, 3).setTitleText(getString(R.string.title_error))
                        .setContentText(getString(R.string.network_connection_failure))
                        .show();
                return;
            }
            Map<String, String> params = new HashMap<>();

            params.put(AppConstants.KEY_USER_ID, userSession.getUserId());
            params.put(AppConstants.KEY_FORMAT, AppConstants.FORMAT_TYPE);

            ArrayRequestManager.getInstance(getApplicationContext()).sendRequest(responseListener, AppConstants.DMR_GET_BANKS_URL, params);

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(RBLTabsActivity.logTag);
            ErrorLogger.logException(e);
        }

    }

    /**
     * This is the only fetch that shows the progress dialog. onResult(String, String) hides it
     * on whichever answer arrives first.
     */
    public void fetchRemitterDetails() {

        try {
            if (!AppHolder.networkChecker.isConnected(getApplicationContext())) {
                new MessageDialog(context, 3).setTitleText(getString(R.string.title_error))
                        .setContentText(getString(R.string.network_connection_failure))
                        .show();
                return;

            }

            progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
            showProgress();

            Map<String, String> params = new HashMap<>();
            params.put(AppConstants.KEY_USER_ID, userSession.getUserId());
            params.put("SessionID", userSession.getSessionId());
            params.put("RemitterCode", userSession.getRemitterMobile());

            params.put(AppConstants.KEY_FORMAT, AppConstants.FORMAT_TYPE);

            RemitterListRequest.getInstance(getApplicationContext()).sendRequest(responseListener, AppConstants.RBL_QUERY_BENEFICIARY_LIST_URL, params);

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(RBLTabsActivity.logTag);
            ErrorLogger.logException(e);
        }

    }

    /**
     * Sends the same four parameters as fetchRemitterDetails, but to RBL_HISTORY_URL through
     * RemitterRefreshRequest and without showing progress.
     */
    public void fetchRemitterProfile() {

        try {
            if (!AppHolder.networkChecker.isConnected(getApplicationContext())) {
                new MessageDialog(context, 3).setTitleText(getString(R.string.title_error))
                        .setContentText(getString(R.string.network_connection_failure))
                        .show();
                return;

            }

            Map<String, String> params = new HashMap<>();
            params.put(AppConstants.KEY_USER_ID, userSession.getUserId());
            params.put("SessionID", userSession.getSessionId());
            params.put("RemitterCode", userSession.getRemitterMobile());

            params.put(AppConstants.KEY_FORMAT, AppConstants.FORMAT_TYPE);

            RemitterRefreshRequest.getInstance(getApplicationContext()).sendRequest(responseListener, AppConstants.RBL_HISTORY_URL, params);

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(RBLTabsActivity.logTag);
            ErrorLogger.logException(e);
        }

    }

}
