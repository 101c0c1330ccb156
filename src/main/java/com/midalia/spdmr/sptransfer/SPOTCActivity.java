/*
 * Verification screen for the one-time code sent to a customer. onCreate reads the mobile number,
 * customer id and OTC reference from the intent extras, and these are sent with each verify or
 * resend request. The verify button checks that a code was entered and posts it to the
 * add-beneficiary OTC endpoint; the resend link asks for a new code. Both replies come back to
 * onResult through callback, which picks the dialog type and title from the status: "OTC",
 * "RESEND", "FAILED", "ERROR" or anything else.
 */
package com.midalia.spdmr.sptransfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.midalia.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.AppHolder;
import unnamed.BaseActivity;
import unnamed.DialogButtonListener;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.OtcNavigationListener;
import unnamed.ResendRequest;
import unnamed.OtcRequest;
import unnamed.ResponseListener;
import unnamed.SessionManager;

public class SPOTCActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private static final String logTag = SPOTCActivity.class.getSimpleName();
    /**
     * Starts empty, but extras.get returns null for a missing key, and that null then replaces
     * this default.
     */
    String otpReference = "";
    /**
     * Both stay null until onCreate reads the extras; a missing extra leaves its field null, and
     * the field is still put into the request map.
     */
    String mobileNumber, customerId;
    public Context context;
    /*
     * Listener object
     */
    ResponseListener callback;
    /*
     * Card items
     */
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;

    private TextInputLayout otpLayout;

    /*
     * Input field
     */
    private EditText otpInput;

    /*
     * Progress dialog object
     */
    private ProgressDialog progressDialog;
    private SessionManager preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.layout_customer_otc_verify);
        context = this;
        callback = this;
        preferences = new SessionManager(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        toolbar = findViewById(R.id.main_toolbar);
        /*
         * Setting toolbar values
         */
        toolbar.setTitle(getString(R.string.label_verify));
        setSupportActionBar(toolbar);
        /*
         * setting toolbar icon
         */
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_arrow_left));
        /*
         * Setting Close Icon onClickListener
         */
        toolbar.setNavigationOnClickListener(new OtcNavigationListener(SPOTCActivity.this));

        otpLayout = findViewById(R.id.input_layout_otp);

        otpInput = findViewById(R.id.input_otp);

        try {
            // A cast throws ClassCastException if an extra has another type; the catch only prints
            // it, so the fields read after it keep their earlier values.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                mobileNumber = (String) extras.get(AppConstants.KEY_MOB);
                customerId = (String) extras.get(AppConstants.EXTRA_CUSTOMER_ID);
                otpReference = (String) extras.get(AppConstants.KEY_OTC_REF_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set click listener for button view's
        findViewById(R.id.action_otp_fetch).setOnClickListener(this);

        findViewById(R.id.text_otp_resend).setOnClickListener(this);
    }

    /**
     * Add's a change in keyboard state to current window
     * Triggers keyboard view on the device
     *
     * @param view {@link View}
     */
    private void focusAndShowKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Submits the entered OTC for verification.
     */
    private void verifyOtp(String otp) {
        try {
            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {
                progressDialog.setMessage("Otc verification...");
                showProgress();
                Map<String, String> input = new HashMap<String, String>();

                input.put(AppConstants.KEY_USER_ID, preferences.getUserId());
                input.put(AppConstants.KEY_REQUEST_ID, "d" + System.currentTimeMillis());
                input.put(AppConstants.KEY_CUSTOMER_ID, customerId);
                input.put(AppConstants.KEY_OTP, otp);
                input.put(AppConstants.KEY_MOBILE, mobileNumber);
                // The reference from the extras goes only with verification; resendOtp does not
                // send it.
                input.put(AppConstants.KEY_OTC_REF_CODE, otpReference);

                input.put(AppConstants.KEY_PLATFORM, AppConstants.VALUE_PLATFORM);

                // Request for otp
                OtcRequest.getInstance(getApplicationContext()).sendRequest(callback, AppConstants.DMR_ADD_BENEFICIARY_OTC_URL, input);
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

    private boolean validateOtp() {
        try {
            // Only an empty trimmed entry is rejected; the code's length and digits are left for
            // the server to check.
            if (otpInput.getText().toString().trim().length() < 1) {
                otpLayout.setError(getString(R.string.error_otc));
                focusAndShowKeyboard(otpInput);
                return false;
            } else {
                otpLayout.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends the same user, customer and mobile fields as verifyOtp but no code and no reference;
     * its reply reaches onResult in the same way.
     */
    private void resendOtp() {
        try {
            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {
                progressDialog.setMessage("Please wait....");
                showProgress();
                Map<String, String> input = new HashMap<String, String>();

                input.put(AppConstants.KEY_USER_ID, preferences.getUserId());
                input.put(AppConstants.KEY_REQUEST_ID, "d" + System.currentTimeMillis());
                input.put(AppConstants.KEY_CUSTOMER_ID, customerId);
                input.put(AppConstants.KEY_MOBILE, mobileNumber);

                input.put(AppConstants.KEY_PLATFORM, AppConstants.VALUE_PLATFORM);

                // Request for otp
                ResendRequest.getInstance(getApplicationContext()).sendRequest(callback, AppConstants.DMR_ADD_BENEFICIARY_OTC_RESEND_URL, input);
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
     * Shows the progress dialog.
     */
    private void showProgress() {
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
     * Response interface for a request
     *
     * @param response response status
     * @param description   error or response details
     */
    @Override
    public void onResult(String response, String description) {
        try {
            hideProgress();
            MessageDialog dialog;
            // Verification success is the only branch that sets a confirm button listener,
            // DialogButtonListener built with this activity.
            if (response.equals("OTC")) {
                dialog = new MessageDialog(context, 2);
                dialog.setTitleText(context.getResources().getString(R.string.success_otc)).setContentText(description)
                        .setConfirmText(context.getResources().getString(R.string.button_okay))
                .setConfirmClickListener(new DialogButtonListener(SPOTCActivity.this));

            } else if (response.equals("RESEND")) {
                dialog = new MessageDialog(context, 2);
                dialog.setTitleText(getString(R.string.success)).setContentText(description);

            } else if (response.equals("FAILED")) {
                // "FAILED" uses dialog type 1, while "ERROR" and unknown codes use type 3; all
                // three show the server's description.
                dialog = new MessageDialog(context, 1);
                dialog.setTitleText(getString(R.string.error_request)).setContentText(description);

            } else if (response.equals("ERROR")) {
                dialog = new MessageDialog(context, 3);
                dialog.setTitleText(getString(R.string.error_request)).setContentText(description);

            } else {
                dialog = new MessageDialog(context, 3);
                dialog.setTitleText(getString(R.string.error_request)).setContentText(description);

            }
            dialog.show();
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }
    /**
     * Only calls the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        /*
         * initialize switch-case on view ID
         */
        try {
            switch (v.getId()) {
                case R.id.action_otp_fetch:
                    try {
                        // An invalid entry stops here with an error on the field, and nothing is
                        // sent.
                        if (validateOtp()) {
                            // Submit request
                            verifyOtp(otpInput.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(logTag);
                        ErrorLogger.logException(e);
                        e.printStackTrace();
                    }
                    break;
                // Resend needs no validation. Each tap sends a new request with a new time-based
                // request id.
                case R.id.text_otp_resend:
                        resendOtp();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }
}
