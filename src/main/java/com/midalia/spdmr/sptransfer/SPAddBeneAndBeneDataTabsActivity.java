/*
 * Screen with three tabs (beneficiaries, transactions and an add form) shown under the wallet and
 * card balances read from the session. onCreate builds the header and starts two requests whose
 * replies both come back to onResult through requestListener. It then builds the pager and tab
 * icons straight away, without waiting for the replies. When onResult gets "0" it builds a new
 * adapter and new tab icons. Any other reply shows an error dialog, with the server's text used
 * only for "ERROR". Only submitRequest shows progress, but every reply hides it.
 */
package com.midalia.spdmr.sptransfer;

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

import com.midalia.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.AppHolder;
import unnamed.ArrayRequestManager;
import unnamed.BackClickListener;
import unnamed.BaseActivity;
import unnamed.BeneficiaryListRequest;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.RecyclerListFragment;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.TabPagerAdapter;
import unnamed.TransferFragment;
import unnamed.TransferListFragment;

public class SPAddBeneAndBeneDataTabsActivity extends BaseActivity implements ResponseListener {

    private static final String logTag = SPAddBeneAndBeneDataTabsActivity.class.getSimpleName();

    static {
        // Runs once when the class is loaded, before any onCreate.
        AppConfig.setCompatVectorFromResourcesEnabled(true);
    }

    /*
     * Listener's & Objects
     */
    private SessionManager preferences;
    /*
     * Hold Context reference
     */
    Context context;
    Bundle savedState;
    /*
     * Hold reference of responseListener
     */
    ResponseListener requestListener;
    /*
     * Progress dialog object
     */
    private ProgressDialog progressDialog;
    private CoordinatorLayout coordinatorLayout;
    private TextView walletBalanceText;
    private TextView cashBalanceText;
    private ImageView backButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;

    /**
     * Each call builds a new TabPagerAdapter with the three fragments in a fixed order; positions
     * 0, 1 and 2 must stay in step with setupTabIcons.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(SPAddBeneAndBeneDataTabsActivity.this, getSupportFragmentManager());
        adapter.addFragment(new RecyclerListFragment(), "Beneficiaries");
        adapter.addFragment(new TransferListFragment(), "Transactions");
        adapter.addFragment(new TransferFragment(), "Add");
        viewPager.setAdapter(adapter);
    }

    /**
     * Needs tabLayout linked to a pager that has three pages: getTabAt returns null for a missing
     * position, and setCustomView would then throw. The views are inflated with a null parent, so
     * layout params on the XML root are not applied.
     */
    private void setupTabIcons() {

        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_main, null);
        tabOne.setText(getApplicationContext().getResources().getString(R.string.label_beneficiary));
        tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_people_black_24dp, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_main, null);
        tabTwo.setText(getApplicationContext().getResources().getString(R.string.label_transactions));
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_transactions_black_24dp, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabTwo);

        TextView tabThree = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_main, null);
        tabThree.setText(getApplicationContext().getResources().getString(R.string.label_apply));
        tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_add_black_24dp, 0, 0);
        tabLayout.getTabAt(2).setCustomView(tabThree);
    }
    /**
     * Shows the progress dialog.
     */
    private void showProgress() {
        // The check keeps show from being called again while the dialog is already visible.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Hide progress
     *
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Requests the details of the given customer.
     */
    public void submitRequest(String custMobile) {
        try {
            // When offline, nothing is sent and progress is never shown, so onResult is not
            // called for this attempt.
            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {
                progressDialog.setMessage("Please wait Loading.....");
                showProgress();

                Map<String, String> input = new HashMap<String, String>();

                input.put(AppConstants.KEY_USER_ID, preferences.getUserId());
                // The request id is "d" followed by the current epoch milliseconds, so a call at
                // 1234567 ms gives "d1234567"; two calls in the same millisecond get the same id.
                input.put(AppConstants.KEY_REQUEST_ID, "d" + System.currentTimeMillis());
                input.put(AppConstants.KEY_CUSTOMER_ID, custMobile);

                input.put(AppConstants.KEY_PLATFORM, AppConstants.VALUE_PLATFORM);

                // Request for customer details
                BeneficiaryListRequest.getInstance(getApplicationContext()).sendRequest(requestListener, AppConstants.DMR_GET_BENEFICIARIES_URL, input);
            } else {
                //Prompt user to enable internet
                MessageDialog dialog = new MessageDialog(context, 3);
                dialog.setTitleText(getString(R.string.error_request)).setContentText(getString(R.string.error_internet_text)).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Response interface for a request
     *
     * @param response response status

     * @param error   error or response details
     */
    @Override
    public void onResult(String response, String error) {
        try {
            hideProgress();
            // Only "0" counts as success. It replaces the adapter and tab icons set up in onCreate
            // with new ones.
            if (response.equals("0")) {
                setupViewPager(viewPager);
                setupTabIcons();
            } else {
                // Only an "ERROR" reply shows the server's description; any other code shows the
                // generic empty-response message.
                MessageDialog dialog;
                if (response.equals("ERROR")) {
                    dialog = new MessageDialog(context, 3);
                    dialog.setTitleText(getString(R.string.error_request)).setContentText(error);

                } else {
                    dialog = new MessageDialog(context, 3);
                    dialog.setTitleText(getString(R.string.error_request)).setContentText(getString(R.string.error_response_empty));

                }
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Requests the list of beneficiaries.
     */
    public void fetchDetails() {
        // Sends its request without a progress dialog, but its reply also reaches onResult, so
        // whichever reply arrives first hides the progress shown by submitRequest.
        try {
            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {
                Map<String, String> input = new HashMap<String, String>();
                input.put(AppConstants.KEY_USER_ID, preferences.getUserId());
                input.put(AppConstants.KEY_PLATFORM, AppConstants.VALUE_PLATFORM);
                // Request for beneficiary list
                ArrayRequestManager.getInstance(getApplicationContext()).sendRequest(requestListener, AppConstants.DMR_GET_BANKS_URL, input);
            } else {
                //Prompt user to enable internet
                MessageDialog dialog = new MessageDialog(context, 3);
                dialog.setTitleText(getString(R.string.error_request)).setContentText(getString(R.string.error_internet_text)).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before the layout is set, so the keyboard stays closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tab_base);

        /*
         * Store Context reference
         */
        context = this;
        savedState = savedInstanceState;
        /*
         * initialize listener reference to current object
         */
        requestListener = this;
        preferences = new SessionManager(getApplicationContext());

        /*
         * Initializing progress dialog
         */
        progressDialog = new ProgressDialog(context);
        // Not cancelable, so the user cannot dismiss it; only hideProgress in onResult closes it.
        progressDialog.setCancelable(false);

        coordinatorLayout = findViewById(R.id.coordinator_layout);

        toolbar = findViewById(R.id.main_toolbar);

        /*
             * Setting User Wallet Balance information
             */
        walletBalanceText = findViewById(R.id.text_bal_wallet);
        // The balance is turned into text with Double.toString, so a balance of 1500 shows as
        // "1500.0" after the label.
        walletBalanceText.setText(AppConstants.MSG_TRANSFER_LIMIT + Double.valueOf(preferences.getWalletBalance()).toString());
        cashBalanceText = findViewById(R.id.text_bal_cash);
        cashBalanceText.setText(AppConstants.MSG_CARD_BALANCE + Double.valueOf(preferences.getCashBalance()).toString());

        backButton = findViewById(R.id.close_button);
        /*
         * Setting Close Icon onClickListener
         */
        backButton.setOnClickListener(new BackClickListener(this));

        // The requests start before viewPager and tabLayout are assigned, and onResult uses both
        // fields, so a "0" reply must not arrive before they are set.
        try {
            // Fetch available beneficiaries
            fetchDetails();

            // Fetch customer details
            submitRequest(preferences.getCustomerMobile());

            viewPager = findViewById(R.id.view_pager);
            // The tabs are built here without waiting for either request; a later "0" reply builds
            // them again.
            setupViewPager(viewPager);

            tabLayout = findViewById(R.id.tabs);
            // setupWithViewPager creates one tab per pager page, and setupTabIcons then decorates
            // those tabs by position.
            tabLayout.setupWithViewPager(viewPager);
            setupTabIcons();
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

}
