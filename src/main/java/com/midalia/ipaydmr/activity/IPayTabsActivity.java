/*
 * Shows the transfer screen for the signed-in user: a three-page pager of list and add fragments
 * under a header with the user's name, mobile, monthly limit, wallet balance and their sum.
 * onCreate registers this instance in static AppConstants fields, sets up the KYC banner and calls
 * loadData, which starts two remote requests and builds the pager without waiting for them.
 * Replies reach the two onResult methods: the string form rebuilds the pager and header according
 * to the result code, and the int form picks a page and reloads everything. onAction lets the
 * transfer screen push new balances into the header, and onDestroy removes the static registration
 * only while it still points here.
 */
package com.midalia.ipaydmr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.midalia.R;
import com.google.firebase.crash.FirebaseCrash;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseActivity;
import unnamed.AppConfig;
import unnamed.SessionManager;
import unnamed.AppConstants;
import unnamed.AppHolder;
import unnamed.TransferTabsAdapter;
import unnamed.AddBeneficiaryFragment;
import unnamed.RemitterListFragment;
import unnamed.BeneficiaryListFragment;
import unnamed.RemitterDetailsApi;
import unnamed.RemitterLookupApi;
import unnamed.BeneficiaryCache;
import unnamed.ActionCallback;
import unnamed.ResponseListener;
import unnamed.RechargeResponse;
import unnamed.ResultListener;
import unnamed.MessageDialog;

public class IPayTabsActivity extends BaseActivity implements View.OnClickListener, ActionCallback, ResponseListener,ResultListener {

    private static final String logTag = "IPayTabsActivity";
    Context context;
    Bundle savedState;
    ResponseListener responseListener;
    ResultListener sessionListener;
    ActionCallback balanceListener;
    private CoordinatorLayout coordinatorLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ProgressDialog progressDialog;
    private SessionManager userSession;
    /**
     * Static, so the last press time is shared by every instance of this screen and outlives any
     * one of them; it starts at 0, so the very first press never exits.
     */
    private static long lastBackPressTime;
    private TextView balanceHeaderText;
    private TextView totalText;
    private TextView secondAmountText;
    private TextView firstAmountText;
    private TextView kycButton;
    /**
     * Page to show after the pager is built; onCreate sets it to 0 and onResult(int, ...) replaces
     * it with the caller's result.
     */
    private int selectedTabIndex;
    private String gender="FEMALE";
    /**
     * Page shown in place of selectedTabIndex when BeneficiaryCache holds no beneficiaries; 2 is
     * the third fragment added in setupViewPager.
     */
    private int defaultTabIndex=2;

    static {
        // Runs once when the class is loaded, before any instance's onCreate.
        AppConfig.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Builds a fresh adapter with new fragments on each call; setupTabIcons reads tabs 0 to 2, so
     * it relies on exactly these three being added and on running after this.
     */
    private void setupViewPager(ViewPager viewPager) {
        TransferTabsAdapter adapter = new TransferTabsAdapter(this,getSupportFragmentManager());
        adapter.addFragment(new RemitterListFragment(), "Beneficiaries");
        adapter.addFragment(new BeneficiaryListFragment(), "Transactions");
        adapter.addFragment(new AddBeneficiaryFragment(), "Add");
        // Setting a new adapter makes a TabLayout linked through setupWithViewPager rebuild its
        // tabs, which drops their custom views, so every caller runs setupTabIcons afterwards.
        viewPager.setAdapter(adapter);
    }

    /**
     * Called from onCreate and again from onResult(int, ...), so each call repeats both requests
     * and creates a new adapter. The header is filled from the values userSession holds at call
     * time; onResult(String, String) fills it again when a 'TXN' reply comes back.
     */
    private void loadData() {
        try {
            fetchRemitterDetails();
            fetchUserProfile();
            // viewPager is first assigned here, and onResult(String, String) uses it, so loadData
            // must have run before a reply is handled.
            viewPager = findViewById(R.id.viewpager);
            setupViewPager(viewPager);
            viewPager.setCurrentItem(selectedTabIndex);
            // With an empty cache the third page is shown whatever selectedTabIndex holds, e.g.
            // selectedTabIndex 1 with no beneficiaries ends on page 2; with entries the page set
            // just above is kept.
            if (BeneficiaryCache.beneficiaries.size() > 0){
                viewPager.setCurrentItem(selectedTabIndex);
            } else {
                viewPager.setCurrentItem(defaultTabIndex);

            }
            // Linking happens after the adapter is set, so the tabs are created from its three
            // titles before setupTabIcons replaces them with custom views.
            tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            setupTabIcons();
            // Both stored amounts are parsed as decimals, so a value such as "1500.50" is
            // accepted. A value that does not parse throws, the catch below reports it, and the
            // remaining header texts keep their old values. With a limit of "1000" and a
            // balance of "500", the total shows as "1500.0".
            double sumFloat=Double.parseDouble(userSession.getMonthlyLimit())+Double.parseDouble(userSession.getWalletBalance());
            balanceHeaderText.setText(userSession.getName() + " ( " + AppConstants.MOBILE_LABEL + userSession.getMobile() + " )");
            totalText.setText(AppConstants.TOTAL_LABEL+Double.valueOf(sumFloat).toString());
            secondAmountText.setText(AppConstants.SECOND_AMOUNT_LABEL+ Double.valueOf(userSession.getWalletBalance()).toString());
            firstAmountText.setText(AppConstants.FIRST_AMOUNT_LABEL+Double.valueOf(userSession.getMonthlyLimit()).toString());
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(logTag);
            FirebaseCrash.report(e);
        }
    }

    /**
     * Inflates one custom_tab view per page with a string resource and a top icon. getTabAt
     * returns null for a missing index, so with fewer than three pages this throws and the
     * caller's catch reports it.
     */
    private void setupTabIcons() {
        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabOne.setText(getApplicationContext().getResources().getString(R.string.tab_transfer));
        tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_transferto, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabOne);
        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTwo.setText(getApplicationContext().getResources().getString(R.string.tab_history));
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_transfers, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabTwo);
        TextView tabThree = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabThree.setText(getApplicationContext().getResources().getString(R.string.tab_add_beneficiary));
        tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_addbeneficiary, 0, 0);
        tabLayout.getTabAt(2).setCustomView(tabThree);
    }

    /**
     * Shows the progress dialog before sending; it stays up until onResult(String, String) calls
     * hideProgress. When offline, no request is sent and the dialog is not shown.
     */
    private void fetchUserProfile() {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_USER_ID, userSession.getUserId());
                params.put("mobile", userSession.getMobile());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);

                // The reply goes to responseListener, which onCreate sets to this activity.
                RemitterLookupApi.getInstance(context).request(responseListener, AppConstants.IPAY_REMITTER_DETAILS_URL, params);
            }
            else{
                new MessageDialog(context, 3).setTitle(getString(R.string.text_network_error_title)).setMessage(getString(R.string.text_network_error)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(logTag);
            FirebaseCrash.report(e);
        }
    }

    /**
     * The isShowing checks let overlapping requests share one dialog, and let a reply with no
     * pending dialog call hideProgress harmlessly.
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
     * Reached through the static ipayResultListener. Stores the page index passed as result and
     * runs loadData, which repeats both requests and rebuilds the pager and header; errorCode and
     * errorMessage are not read.
     */
    @Override
    public void onResult(int result, String errorCode, String errorMessage) {
        try {
            selectedTabIndex=result;
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(logTag);
            FirebaseCrash.report(e);
        }
    }

    /**
     * Reached through the static ipayCallback, which IPayTransferActivity calls after a transfer
     * reply. Refreshes only the header, from the session passed in or, when that is null, from
     * this screen's own userSession. For example, a passed limit of 2000 and balance of 250 shows
     * a total of 2250.0; response and both strings are not read.
     */
    @Override
    public void onAction(SessionManager session, RechargeResponse response, String errorCode, String errorMessage) {
        try {
            if(session!=null){
                double sumFloat=Double.parseDouble(session.getMonthlyLimit())+Double.parseDouble(session.getWalletBalance());
                balanceHeaderText.setText(session.getName() + " ( " + AppConstants.MOBILE_LABEL + session.getMobile() + " )");
                totalText.setText(AppConstants.TOTAL_LABEL+Double.valueOf(sumFloat).toString());
                secondAmountText.setText(AppConstants.SECOND_AMOUNT_LABEL+ Double.valueOf(session.getWalletBalance()).toString());
                firstAmountText.setText(AppConstants.FIRST_AMOUNT_LABEL+Double.valueOf(session.getMonthlyLimit()).toString());
            }else{
                double sumFloat=Double.parseDouble(userSession.getMonthlyLimit())+Double.parseDouble(userSession.getWalletBalance());
                balanceHeaderText.setText(userSession.getName() + " ( " + AppConstants.MOBILE_LABEL + userSession.getMobile() + " )");
                totalText.setText(AppConstants.TOTAL_LABEL+Double.valueOf(sumFloat).toString());
                secondAmountText.setText(AppConstants.SECOND_AMOUNT_LABEL+ Double.valueOf(userSession.getWalletBalance()).toString());
                firstAmountText.setText(AppConstants.FIRST_AMOUNT_LABEL+Double.valueOf(userSession.getMonthlyLimit()).toString());
            }


        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(logTag);
            FirebaseCrash.report(e);
        }
    }

    /**
     * Handles replies to the requests made in loadData; hiding the dialog first closes it for
     * every code, including errors. 'TXN' refreshes the header and rebuilds the pager with the
     * same page rule as loadData, while 'IPAYH0' rebuilds it on selectedTabIndex without the
     * empty-cache check. A null errorCode throws on equals after the dialog is hidden, and the
     * catch reports it.
     */
    @Override
    public void onResult(String errorCode, String errorMessage) {
        try {
            hideProgress();
            if (errorCode.equals("TXN")) {
                double sumFloat=Double.parseDouble(userSession.getMonthlyLimit())+Double.parseDouble(userSession.getWalletBalance());
                balanceHeaderText.setText(userSession.getName() + " ( " + AppConstants.MOBILE_LABEL + userSession.getMobile() + " )");
                totalText.setText(AppConstants.TOTAL_LABEL+Double.valueOf(sumFloat).toString());
                secondAmountText.setText(AppConstants.SECOND_AMOUNT_LABEL+ Double.valueOf(userSession.getWalletBalance()).toString());
                firstAmountText.setText(AppConstants.FIRST_AMOUNT_LABEL+Double.valueOf(userSession.getMonthlyLimit()).toString());
                // Recreating the adapter gives the pages new fragments to show the fresh data; it
                // needs viewPager already assigned by loadData.
                setupViewPager(viewPager);
                viewPager.setCurrentItem(selectedTabIndex);
                if (BeneficiaryCache.beneficiaries.size() > 0){
                    viewPager.setCurrentItem(selectedTabIndex);
                } else {
                    viewPager.setCurrentItem(defaultTabIndex);

                }
            } else if (errorCode.equals("IPAYH0")) {
                setupViewPager(viewPager);
                viewPager.setCurrentItem(selectedTabIndex);
            } else if (errorCode.equals("IPAYH1")) {
                // 'IPAYH1' and 'RGH1' only show a toast and return early, leaving the pager and
                // its tab views as they are.
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                return;
            } else if (errorCode.equals("RGH1")) {
                Toast.makeText(getApplicationContext(),errorMessage, Toast.LENGTH_LONG).show();
                return;
            } else {
                // Any other code shows its message in a dialog and also returns before
                // setupTabIcons.
                new MessageDialog(context, 3).setTitle(getString(R.string.text_network_error_title)).setMessage(errorMessage).show();
                return;
            }
            // Reached only from the 'TXN' and 'IPAYH0' branches, after their setupViewPager call
            // has made the tabs rebuild.
            setupTabIcons();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(logTag);
            FirebaseCrash.report(e);
        }
    }

    /**
     * Unlike fetchUserProfile this shows no progress dialog; its reply also goes to
     * onResult(String, String) through responseListener.
     */
    public void fetchRemitterDetails() {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_USER_ID, userSession.getUserId());
                params.put("remitter_id", userSession.getRemitterId());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);

                RemitterDetailsApi.getInstance(context).request(responseListener, AppConstants.IPAY_HISTORY_URL, params);
            }
            else{
                new MessageDialog(context, 3).setTitle(getString(R.string.text_network_error_title)).setMessage(getString(R.string.text_network_error)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(logTag);
            FirebaseCrash.report(e);
        }
    }

    /**
     * Example: with presses at 10000 ms and 11500 ms, 10000 + 2000 > 11500, so the second press
     * leaves; a second press at 12500 would show the hint again instead. The time is saved after
     * every press, so each press counts from the one before it.
     */
    @Override
    public void onBackPressed() {
        // Leave only when back is pressed twice within two seconds
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Snackbar.make(coordinatorLayout, getString(R.string.msg_double_tap), Snackbar.LENGTH_LONG).show();
        }
        lastBackPressTime = System.currentTimeMillis();
    }

    /**
     * The KYC state is read again at click time, since it may differ from what onCreate saw: if
     * upload is still required, the KYC screen opens with a slide-from-top animation, otherwise
     * the button is hidden.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.kycButton:
                    try {
                        if (userSession.getKycFlag().equals("0") && userSession.getKycStatus().equals("REQUIRED")) {
                            Intent kycIntent = new Intent(context, IPayKycActivity.class);
                            startActivity(kycIntent);
                            ((Activity)context).overridePendingTransition(R.anim.slide_from_top_enter_anim, R.anim.slide_from_top_exit_anim);
                        } else {
                            findViewById(R.id.kycButton).setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrash.log(logTag);
                        FirebaseCrash.report(e);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(logTag);
            FirebaseCrash.report(e);
        }
    }

    /**
     * The identity checks keep a newer instance's registration: if another IPayTabsActivity has
     * since written its own listeners to these fields, they no longer equal this instance's and
     * are left in place.
     */
    @Override
    protected void onDestroy() {
        if (AppConstants.ipayCallback == balanceListener)
            AppConstants.ipayCallback = null;
        if (AppConstants.ipayResultListener == sessionListener)
            AppConstants.ipayResultListener = null;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before setContentView so the keyboard stays hidden when the screen first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_tabs);

        // context and all three listener fields refer to this same instance; the listener fields
        // hold it under each interface type, for the static registration and the requests.
        context = this;
        savedState = savedInstanceState;
        responseListener = this;
        balanceListener = this;
        sessionListener = this;
        // These static fields let other screens reach this instance. Each new instance overwrites
        // them, so only the latest one gets callbacks through them; onDestroy clears them if they
        // still point here.
        AppConstants.ipayCallback = balanceListener;
        AppConstants.ipayResultListener = sessionListener;
        selectedTabIndex=0;

        // The session must exist before the KYC checks below and loadData read from it.
        userSession = new SessionManager(getApplicationContext());
        progressDialog = new ProgressDialog(context);
        // Not cancelable, so the user cannot dismiss it while a request is pending. hideProgress
        // in onResult(String, String) closes it.
        progressDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        balanceHeaderText = findViewById(R.id.balanceHeaderText);
        totalText=findViewById(R.id.totalText);
        secondAmountText=findViewById(R.id.secondAmountText);
        firstAmountText=findViewById(R.id.firstAmountText);
        kycButton = findViewById(R.id.kycButton);
        findViewById(R.id.kycButton).setOnClickListener(this);
        // Three KYC states: flag '0' with 'REQUIRED' shows the upload prompt, flag '0' with
        // 'UPLOADED' shows a scrolling pending notice, and any other pair hides the button. A null
        // flag or status throws here, outside any catch.
        if (userSession.getKycFlag().equals("0") && userSession.getKycStatus().equals("REQUIRED")) {
            findViewById(R.id.kycButton).setVisibility(View.VISIBLE);
            kycButton.setText(AppConstants.MSG_UPLOAD_KYC);
        }
        else if (userSession.getKycFlag().equals("0") && userSession.getKycStatus().equals("UPLOADED")) {
            findViewById(R.id.kycButton).setVisibility(View.VISIBLE);
            kycButton.setBackgroundResource(R.drawable.red_border);
            // This comes after setOnClickListener, which turns clicking on, so the pending notice
            // ignores taps.
            kycButton.setClickable(false);
            kycButton.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            kycButton.setHorizontallyScrolling(true);
            kycButton.setSingleLine(true);
            // The name and pending message are written twice so the marquee scrolls a repeating
            // line; setSelected(true) below is what makes a TextView marquee run.
            kycButton.setText(Html.fromHtml("  "+userSession.getName() + " " + AppConstants.MSG_KYC_PENDING +"  "+userSession.getName() + " " + AppConstants.MSG_KYC_PENDING));
            kycButton.setSelected(true);
            kycButton.setTextColor(Color.parseColor("#FF9900"));
        }
        else
            findViewById(R.id.kycButton).setVisibility(View.GONE);

        // Runs last because it writes to the header views and reads the session set up above.
        loadData();
    }
}
