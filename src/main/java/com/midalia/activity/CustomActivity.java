/*
 * Runs the home screen. On a first run it shows only a progress dialog and requests operator data;
 * when the "OP" reply arrives it clears the first-run flag and restarts itself. On the restart it
 * requests settings and builds a tab pager whose pages depend on the user's role. It stores itself
 * in AppConstants.mainCallback, so another screen can call onAction to refresh the header's name,
 * username and balances. Network replies come back through onResult.
 */
package com.midalia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import com.midalia.R;

import unnamed.BaseActivity;
import unnamed.CustomActivityClickListener;
import unnamed.TabPagerAdapter;
import unnamed.SessionManager;
import unnamed.AppConstants;
import unnamed.AppHolder;
import unnamed.RechargeStatusFragment;
import unnamed.MenuFragment;
import unnamed.MainMenuFragment;
import unnamed.SecondaryMenuFragment;
import unnamed.MDealerMenuFragment;
import unnamed.UserMenuFragment;
import unnamed.RechargeTabsFragment;
import unnamed.ActionCallback;
import unnamed.ResponseListener;
import unnamed.RechargeResponse;
import unnamed.DashboardRequest;
import unnamed.HomeDataRequest;
import unnamed.ErrorLogger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import unnamed.MessageDialog;
import unnamed.BaseFragment;

/**
 * Acts as its own ActionCallback for header refreshes and its own ResponseListener for network
 * replies.
 */
public class CustomActivity extends BaseActivity implements ActionCallback, ResponseListener {

    private static final String TAG = CustomActivity.class.getSimpleName();
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private SessionManager session;
    private TabLayout tabLayout;
    Context context;
    private TextView nameText, usernameText, mainBalanceText, dmrBalanceText;
    private LinearLayout infoLayout;
    private FloatingActionButton messagesButton;
    /**
     * Static, so the last back-press time is kept across instances, including the restart done in
     * onResult.
     */
    private static long lastBackPressTime;
    Bundle savedState;
    private ProgressDialog progressDialog;
    ResponseListener callback;
    ActionCallback itemListener;

    /**
     * The tab order is always Home, then Recharge (left out for "API Member"), then a
     * role-specific "More" page. Example: "Dealer" gives Home, Recharge, MainMenuFragment. An
     * unlisted role gets Recharge and SecondaryMenuFragment.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter eadapter = new TabPagerAdapter(this, getSupportFragmentManager());
        eadapter.addFragment(new RechargeStatusFragment(), "Home");

        BaseFragment fragment = null;

        if (session.getUserRole().equals("Dealer")) {
            eadapter.addFragment(new RechargeTabsFragment(), "Recharge");
            fragment = new MainMenuFragment();
        } else if (session.getUserRole().equals("MDealer")) {
            eadapter.addFragment(new RechargeTabsFragment(), "Recharge");
            fragment = new MDealerMenuFragment();
        } else if (session.getUserRole().equals("SDealer")) {
            eadapter.addFragment(new RechargeTabsFragment(), "Recharge");
            fragment = new UserMenuFragment();
        } else if (session.getUserRole().equals("API Member")) {
            fragment = new MenuFragment();
        } else {
            eadapter.addFragment(new RechargeTabsFragment(), "Recharge");
            fragment = new SecondaryMenuFragment();
        }
        eadapter.addFragment(fragment, "More");
        viewPager.setAdapter(eadapter);
    }

    /**
     * Must run after tabLayout.setupWithViewPager, because getTabAt only returns tabs that call
     * created. The branches match setupViewPager: "API Member" has two tabs (indices 0–1) and
     * every other role has three (0–2).
     */
    private void setupTabIcons() {
        if (session.getUserRole().equals("API Member")) {
            TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_layout, null);
            tabOne.setText(getApplicationContext().getResources().getString(R.string.recharge));
            tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_recharge, 0, 0);
            tabLayout.getTabAt(0).setCustomView(tabOne);

            TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_layout, null);
            tabTwo.setText(getApplicationContext().getResources().getString(R.string.utility));
            tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_menu, 0, 0);
            tabLayout.getTabAt(1).setCustomView(tabTwo);
        } else {
            TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_layout, null);
            tabOne.setText(getApplicationContext().getResources().getString(R.string.recharge));
            tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_recharge, 0, 0);
            tabLayout.getTabAt(0).setCustomView(tabOne);

            TextView tabThree = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_layout, null);
            tabThree.setText(getApplicationContext().getResources().getString(R.string.account));
            tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_user, 0, 0);
            tabLayout.getTabAt(1).setCustomView(tabThree);

            TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_layout, null);
            tabTwo.setText(getApplicationContext().getResources().getString(R.string.utility));
            tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_menu, 0, 0);
            tabLayout.getTabAt(2).setCustomView(tabTwo);
        }
    }

    /**
     * Requests GET_SETTINGS_URL with only the app name and no progress dialog. The reply arrives
     * in onResult.
     */
    private void loadUserData() {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.APP_NAME_KEY, AppConstants.APP_NAME);
                HomeDataRequest.getInstance(context).sendRequest(callback, AppConstants.GET_SETTINGS_URL, params);
            } else {
                new MessageDialog(context, 3).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.no_net)).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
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
    public void onAction(SessionManager userSession, RechargeResponse response, String type, String message) {
        if (userSession!=null){
            if (userSession.getDmrEnabled().equals("true")) {
                mainBalanceText.setVisibility(View.VISIBLE);
                dmrBalanceText.setVisibility(View.VISIBLE);
                mainBalanceText.setText(AppConstants.MAIN_LABEL + AppConstants.CURRENCY + Double.valueOf(userSession.getMainBalance()).toString());
                dmrBalanceText.setText(AppConstants.DMR_LABEL + AppConstants.CURRENCY + Double.valueOf(userSession.getDmrBalance()).toString());
            } else {
                mainBalanceText.setVisibility(View.GONE);
                dmrBalanceText.setVisibility(View.GONE);
            }
            nameText.setText(userSession.getFirstName() + " " + userSession.getLastName());
            usernameText.setText(userSession.getUsername());
        }else{
            if (session.getDmrEnabled().equals("true")) {
                mainBalanceText.setVisibility(View.VISIBLE);
                dmrBalanceText.setVisibility(View.VISIBLE);
                mainBalanceText.setText(AppConstants.MAIN_LABEL + AppConstants.CURRENCY + Double.valueOf(session.getMainBalance()).toString());
                dmrBalanceText.setText(AppConstants.DMR_LABEL + AppConstants.CURRENCY + Double.valueOf(session.getDmrBalance()).toString());
            } else {
                mainBalanceText.setVisibility(View.GONE);
                dmrBalanceText.setVisibility(View.GONE);
            }
            nameText.setText(session.getFirstName() + " " + session.getLastName());
            usernameText.setText(session.getUsername());
        }

        // ImageLoader is a process-wide singleton; isInited stops a second init on later calls.
        ImageLoader adManager = ImageLoader.getInstance();
        if (!adManager.isInited()) {
            adManager.init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    /**
     * "OP" is the only type treated as success. It clears firstRunFlag and relaunches this
     * activity with its own intent, so the new instance's onCreate builds the tabs. Any other type
     * shows no_net, sets the message-bar background and reveals the messages button.
     */
    @Override
    public void onResult(String type, String message) {
        try {
            hideProgress();
            MessageDialog me = null;
            if (type.equals("OP")) {
                AppConstants.firstRunFlag = false;
                messagesButton.setVisibility(View.GONE);
                // The new instance is started before this one finishes.
                startActivity(getIntent());
                finish();
            }
            else {
               me= new MessageDialog(context, 3).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.no_net));
                me.show();
                coordinatorLayout.setBackgroundResource(R.drawable.ic_msg_bar);
                messagesButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Only the progress dialog shows until the reply. Tabs are built after onResult
     * restarts the activity.
     */
    public void loadDashboard() {
        try {
            MessageDialog dialog = null;
            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {
                progressDialog.setMessage("Please wait Loading.....");
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.SESSION_ID, session.getSessionId());
                params.put(AppConstants.APP_NAME_KEY, AppConstants.APP_NAME);
                DashboardRequest.getInstance(getApplicationContext()).sendRequest(callback, AppConstants.OPERATORS_URL, params);
            } else {
                dialog = new MessageDialog(context, 3).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.no_net));
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // a second back press within two seconds closes the app
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Snackbar snac = Snackbar.make(coordinatorLayout, getString(R.string.app_exit), Snackbar.LENGTH_LONG);
            snac.show();
        }
        // Updated on every press, so each snackbar press starts a new two-second window.
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ho);
        context = CustomActivity.this;
        // These global references are replaced each time this activity is created. The
        // credit/debit screen picks up AppConstants.mainCallback when it starts.
        AppConstants.appContext=context;
        savedState = savedInstanceState;
        callback = this;
        itemListener = this;
        AppConstants.mainCallback = itemListener;
        session = new SessionManager(getApplicationContext());
        progressDialog = new ProgressDialog(context);
        // Not cancelable, so only hideProgress in onResult closes the dashboard loading dialog.
        progressDialog.setCancelable(false);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        messagesButton = (FloatingActionButton) findViewById(R.id.messages);
        nameText = (TextView) findViewById(R.id.name_text);
        nameText.setText(session.getFirstName() + " " + session.getLastName());
        usernameText = (TextView) findViewById(R.id.username_text);
        usernameText.setText(session.getUsername());
        infoLayout = (LinearLayout) findViewById(R.id.info_layout);
        mainBalanceText = (TextView) findViewById(R.id.balance_main);
        dmrBalanceText = (TextView) findViewById(R.id.balance2);
        // With DMR disabled, neither balance line is shown at all.
        if (session.getDmrEnabled().equals("true")) {
            mainBalanceText.setVisibility(View.VISIBLE);
            dmrBalanceText.setVisibility(View.VISIBLE);
            mainBalanceText.setText(AppConstants.MAIN_LABEL + AppConstants.CURRENCY + Double.valueOf(session.getMainBalance()).toString());
            dmrBalanceText.setText(AppConstants.DMR_LABEL + AppConstants.CURRENCY + Double.valueOf(session.getDmrBalance()).toString());
        } else {
            mainBalanceText.setVisibility(View.GONE);
            dmrBalanceText.setVisibility(View.GONE);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        try {
            // firstRunFlag picks the path. When true, only the dashboard request is sent and no
            // tabs are built. When false, settings are requested and the pager is built, then
            // linked to the tabs, then given icons, in that order.
            if (AppConstants.firstRunFlag) {
                loadDashboard();
            } else {
                loadUserData();
                viewPager = (ViewPager) findViewById(R.id.viewpager);
                setupViewPager(viewPager);
                tabLayout = (TabLayout) findViewById(R.id.tabs);
                tabLayout.setupWithViewPager(viewPager);
                setupTabIcons();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
        // Registered outside the try, so the messages button works even when tab setup fails.
        findViewById(R.id.messages).setOnClickListener(new CustomActivityClickListener(this));
    }
}
