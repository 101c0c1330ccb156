/*
 * Takes an OTP for a beneficiary and sends it to the server in one of two modes, chosen from the
 * launching intent's extras. In "false" mode a transfer status request is sent on start, verify
 * calls the verify-OTP action, and resend asks for transfer status again. In "true" mode verify
 * calls the OTP-transfer action and resend calls the transfer-limit action. Every reply reaches
 * onResult, which dismisses the progress dialog and shows a success or error dialog. Back
 * navigation reopens IPayTabsActivity and finishes this screen.
 */
package com.midalia.ipaydmr.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.midalia.R;
import com.google.firebase.crash.FirebaseCrash;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseActivity;
import unnamed.AppConfig;
import unnamed.SessionManager;
import unnamed.AppHolder;
import unnamed.OtpBackClickListener;
import unnamed.OtpSuccessListener;
import unnamed.OtpInputWatcher;
import unnamed.TransactionRequestManager;
import unnamed.GenericRequestManager;
import unnamed.TransferStatusRequest;
import unnamed.ResponseListener;
import unnamed.MessageDialog;

import static unnamed.AppConstants.ACTION_TRANSFER_LIMIT;
import static unnamed.AppConstants.ACTION_TRANSFER_STATUS;
import static unnamed.AppConstants.ACTION_VERIFY_OTP;
import static unnamed.AppConstants.ACTION_VERIFY_OTP_TRANSFER;
import static unnamed.AppConstants.KEY_SOURCE;
import static unnamed.AppConstants.KEY_USER_ID;
import static unnamed.AppConstants.LABEL_ACCOUNT;
import static unnamed.AppConstants.MESSAGE_VERIFYING;
import static unnamed.AppConstants.SOURCE_ANDROID;

/**
 * Serves as its own click listener and response listener; both are wired in onCreate.
 */
public class IPayOTPActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    private static final String TAG = IPayOTPActivity.class.getSimpleName();

    public Context context;
    private ProgressDialog progressDialog;
    ResponseListener responseListener;

    private SessionManager session;
    private Toolbar toolbar;
    private CoordinatorLayout rootLayout;
    private EditText otpInput;
    private TextView helpLink, otpError, titleText, limitText, resendButton;
    /**
     * onCreate may replace these defaults from the intent. verifyMode is compared only with the
     * strings "false" and "true", so any other value, or an empty beneficiaryId, makes the verify
     * and resend buttons do nothing.
     */
    private String beneficiaryId = "0", verifyMode = "false";

    static {
        AppConfig.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Static accessors for OtpInputWatcher.
     */
    public static EditText getOtpInput(IPayOTPActivity a) {
        return a.otpInput;
    }

    public static TextView getOtpError(IPayOTPActivity a) {
        return a.otpError;
    }

    /**
     * Also updates the error label, focus and keyboard as a side effect.
     */
    public static boolean isOtpValid(IPayOTPActivity a) {
        return a.validateOtp();
    }

    private void focusAndShowKeyboard(final View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Send the entered OTP to the server
     */

    private void verifyOtp(String otpValue) {
        try {
            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {
                progressDialog.setMessage(MESSAGE_VERIFYING);
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_USER_ID, session.getUserId());
                params.put("remitter_id", session.getRemitterId());
                params.put("beneficiary_id", beneficiaryId);
                params.put("otp", otpValue);
                params.put(KEY_SOURCE, SOURCE_ANDROID);

                //  append the parameters to url
                TransactionRequestManager.getInstance(getApplicationContext()).request(responseListener, ACTION_VERIFY_OTP, params);

            } else {
                // alert no connectivity
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.messageOops))
                        .setMessage(getString(R.string.messageNoNetwork)).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    /**
     * Sends the same parameters as verifyOtp but through a different action and request manager;
     * used when verifyMode is "true".
     */
    private void submitOtpTransaction(String otpValue) {
        try {
            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {
                progressDialog.setMessage(MESSAGE_VERIFYING);
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_USER_ID, session.getUserId());
                params.put("remitter_id", session.getRemitterId());
                params.put("beneficiary_id", beneficiaryId);
                params.put("otp", otpValue);
                params.put(KEY_SOURCE, SOURCE_ANDROID);

                //  append the parameters to url
                GenericRequestManager.getInstance(getApplicationContext()).request(responseListener, ACTION_VERIFY_OTP_TRANSFER, params);

            } else {
                // alert no connectivity
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.messageOops))
                        .setMessage(getString(R.string.messageNoNetwork)).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    /**
     * Only emptiness is checked, so any non-empty OTP passes.
     */
    private boolean validateOtp() {
        try {
            if (otpInput.getText().toString().trim().length() < 1) {
                otpError.setText(getString(R.string.errorEmptyOtp));
                otpError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(otpInput);
                return false;
            }
            otpError.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
            return false;
        }
    }

    /**
     * No progress dialog is shown for this request, so the hideProgress call in onResult finds
     * nothing showing.
     */
    private void requestTransferStatus() {
        try {
            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_USER_ID, session.getUserId());
                params.put("remitter_id", session.getRemitterId());
                params.put("beneficiary_id", beneficiaryId);
                params.put(KEY_SOURCE, SOURCE_ANDROID);

                //  append the parameters to url
                TransferStatusRequest.getInstance(getApplicationContext()).request(responseListener, ACTION_TRANSFER_STATUS, params);

            } else {
                // alert no connectivity
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.messageOops))
                        .setMessage(getString(R.string.messageNoNetwork)).show();
            }

        } catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }

    /**
     * Uses the same TransferStatusRequest as requestTransferStatus and differs only in the action.
     * Like it, it shows no progress dialog.
     */
    private void requestTransferLimit() {
        try {
            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_USER_ID, session.getUserId());
                params.put("remitter_id", session.getRemitterId());
                params.put("beneficiary_id", beneficiaryId);
                params.put(KEY_SOURCE, SOURCE_ANDROID);

                //  append the parameters to url
                TransferStatusRequest.getInstance(getApplicationContext()).request(responseListener, ACTION_TRANSFER_LIMIT, params);

            } else {
                // alert no connectivity
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.messageOops))
                        .setMessage(getString(R.string.messageNoNetwork)).show();
            }

        } catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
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

    /**
     * Hides progress for every reply. "TXN" is treated as a completed transaction and returns
     * early. "SEND" shows a fixed resent message and ignores requestStatus. Any other type shows
     * requestStatus under the Oops title.
     */
    @Override
    public void onResult(String requestType, String requestStatus) {
        try {
            hideProgress();

            MessageDialog messageDialog;
            if (requestType.equals("TXN")) {
                messageDialog = new MessageDialog(context, 2)
                        .setTitle(context.getResources().getString(R.string.messageSuccessTxn))
                        .setMessage(requestStatus)
                        .setConfirmText(context.getResources().getString(R.string.labelOk))
                        .setConfirmClickListener(new OtpSuccessListener(IPayOTPActivity.this));
                messageDialog.show();
                // Cleared after the success dialog is shown, so the used OTP is not left in the
                // field.
                this.otpInput.setText("");
                return;
            } else if (requestType.equals("SEND")) {
                messageDialog = new MessageDialog(context, 2)
                        .setTitle(getString(R.string.messageSuccess))
                        .setMessage(context.getResources().getString(R.string.messageOtpResent));
            } else {
                messageDialog = new MessageDialog(context, 3)
                        .setTitle(getString(R.string.messageOops))
                        .setMessage(requestStatus);
            }
            messageDialog.show();

        } catch (Exception e) {
            e.printStackTrace();

            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    /**
     * When back button is pressed go to IPayTabsActivity
     */

    @Override
    public void onBackPressed() {
        //  go to IPayTabsActivity
        Intent activityIntent = new Intent(context, IPayTabsActivity.class);
        startActivity(activityIntent);

        // close this activity
        finish();
    }

    /**
     * Verify checks the OTP first; after that, both buttons branch on verifyMode, and only a
     * non-empty beneficiaryId lets either branch run.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.button_verify:
                    if (validateOtp()) {
                        if (beneficiaryId.length() > 0 && verifyMode.equals("false")) {
                            verifyOtp(otpInput.getText().toString().trim());
                        } else if (beneficiaryId.length() > 0 && verifyMode.equals("true")) {
                            submitOtpTransaction(otpInput.getText().toString().trim());
                        }
                    }
                    break;

                case R.id.button_resend:
                    // Resend maps to the status request in "false" mode and to the limit request
                    // in "true" mode.
                    if (beneficiaryId.length() > 0 && verifyMode.equals("false")) {
                        requestTransferStatus();
                    } else if (beneficiaryId.length() > 0 && verifyMode.equals("true")) {
                        requestTransferLimit();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.activity_ipay_otp);
        context = IPayOTPActivity.this;
        responseListener = this;
        session = new SessionManager(getApplicationContext());

        progressDialog = new ProgressDialog(this);
        // Non-cancelable, so only onResult dismisses it once a verify request has started.
        progressDialog.setCancelable(false);

        rootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        helpLink = (TextView) findViewById(R.id.help_link);
        helpLink.setOnClickListener(new OtpBackClickListener(IPayOTPActivity.this));

        titleText = (TextView) findViewById(R.id.title_text);
        limitText = (TextView) findViewById(R.id.limit_text);
        otpInput = (EditText) findViewById(R.id.pan_input);
        otpError = (TextView) findViewById(R.id.otp_error_message);
        resendButton = (TextView) findViewById(R.id.button_resend);

        //  loading beneficiary data passed by intent
        try {
            Intent passedIntent = getIntent();
            Bundle passedData = passedIntent.getExtras();
            if (passedData != null) {
                beneficiaryId = (String) passedData.get("beneficiary_id");
                verifyMode = (String) passedData.get("false");
            }

            // In "false" mode a status request goes out as soon as the screen opens, without a
            // progress dialog.
            if (beneficiaryId.length() > 0 && verifyMode.equals("false")) {
                 requestTransferStatus();
            }

            //  show name, account number and monthly limit
            titleText.setText(session.getName()+" ( "+LABEL_ACCOUNT+session.getAccountNumber()+" )");
            // Formatting through Double always shows a decimal part, so a limit of 5000 is shown
            // as 5000.0.
            limitText.setText("Available Monthly Limit \u20b9 " + Double.valueOf(session.getMonthlyLimit()).toString());
        } catch (Exception e) {
            // An exception here, for example from an absent extra, skips the rest of this block,
            // but the listeners below are still attached.
            e.printStackTrace();
        }

        //  verify button listener
        findViewById(R.id.button_verify).setOnClickListener(IPayOTPActivity.this);

        //  resend button listener
        findViewById(R.id.button_resend).setOnClickListener(IPayOTPActivity.this);

        //  OTP text change watcher
        otpInput.addTextChangedListener(new OtpInputWatcher(IPayOTPActivity.this, otpInput, null));
    }
}
