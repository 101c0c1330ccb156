/*
 * Shows the details of an earlier transfer and lets the user request its refund, either directly
 * with the proceed button or by submitting an OTP. onCreate copies the transfer fields from the
 * launching intent into fields and labels, caches three shared ActionCallbacks and starts a
 * remitter-details request. Each request method posts a map built from session values plus its own
 * fields and names this activity as the listener, so every reply comes back to onResult. onResult
 * dispatches on the response code: the refund success codes show a dialog and set
 * AppConstants.selectedTab, VRT0 also chains two more requests, SUCCESS notifies the cached
 * callbacks and QR0 refreshes the header.
 */
package com.midalia.rbldmr.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalia.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseActivity;
import unnamed.AppConfig;
import unnamed.SessionManager;
import unnamed.AppConstants;
import unnamed.AppHolder;
import unnamed.ActionCallback;
import unnamed.ResponseListener;
import unnamed.RefundTabsListener;
import unnamed.RemitterOtpApi;
import unnamed.SessionApi;
import unnamed.RefundApi;
import unnamed.RefundOtpApi;
import unnamed.TransferApi;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import android.support.v4.content.ContextCompat;

/**
 * The refund inputs sit in fields set once in onCreate. Both refund buttons send the same five
 * values, and only the OTP request adds to them.
 */
public class RBLRefundActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    public Context context;
    private SessionManager session;
    ResponseListener callback;
    private ProgressDialog progressDialog;
    private CoordinatorLayout coordinatorLayout;
    private TextView helpText;
    private TextView holderNameText;
    private TextView limitText;

    private TextView beneficiaryNameText;
    private TextView beneficiaryAccountText;
    private TextView beneficiaryIfscText;
    private TextView remittanceTypeText;
    private TextView amountText;

    private EditText otpEditText;
    private TextView errorText;

    /**
     * Captured once in onCreate, so later reassignment of the static AppConstants fields is not
     * seen by this screen.
     */
    private ActionCallback callbackPrimary;
    private ActionCallback callbackSecondary;
    private ActionCallback callbackTertiary;

    private String defaultRemittanceType = "IMPS";

    /**
     * Filled from the intent extras. If the activity starts without extras, these stay null and
     * are posted as such by both refund requests.
     */
    private String originalTxnRefNo;
    private String originalAckNo;
    private String beneficiaryCode;
    private String amount;
    private String remittanceType;
    private String beneficiaryName;
    private String beneficiaryAccount;
    private String beneficiaryIfsc;

    private ImageView logoImage;

    private String gender = "FEMALE";
    private String transactionRef = "";

    public static final String logTag = "RBLRefundActivity";

    static {
        AppConfig.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard is requested visible from the start. showKeyboardFor later sets the same
        // mode again.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_rbl_refund_transfer);

        context = this;
        callback = this;

        // These listeners are read from shared static fields and may be null. onResult
        // checks each one before calling it.
        callbackPrimary = AppConstants.rblTabsCallback;
        callbackSecondary = AppConstants.mainCallback;
        callbackTertiary = AppConstants.beneficiaryValidateCallback;

        session = new SessionManager(getApplicationContext());

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        helpText = (TextView) findViewById(R.id.bi_rbl_help_text);
        helpText.setOnClickListener(new RefundTabsListener(this));
        holderNameText = (TextView) findViewById(R.id.card_holder_name);
        limitText = (TextView) findViewById(R.id.monthly_limit_text);
        logoImage = (ImageView) findViewById(R.id.rbl_logo_image);

        beneficiaryNameText = (TextView) findViewById(R.id.beneficiary_name_text);
        beneficiaryAccountText = (TextView) findViewById(R.id.beneficiary_account_text);
        beneficiaryIfscText = (TextView) findViewById(R.id.beneficiary_ifsc_text);
        remittanceTypeText = (TextView) findViewById(R.id.remittance_type_text);
        amountText = (TextView) findViewById(R.id.amount_text);

        otpEditText = (EditText) findViewById(R.id.rbl_otp_edittext);
        errorText = (TextView) findViewById(R.id.otp_error);

        // Each extra is cast to String. A non-String value under any of these keys throws
        // ClassCastException, and the catch then skips the remaining labels, the header and
        // loadProfile.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                originalTxnRefNo = (String) extras.get(AppConstants.KEY_TRAN_ID);
                originalAckNo = (String) extras.get(AppConstants.KEY_ORG_ACK_NO);
                beneficiaryCode = (String) extras.get(AppConstants.EXTRA_BENEFICIARY_CODE);
                amount = (String) extras.get(AppConstants.EXTRA_AMOUNT);
                remittanceType = (String) extras.get(AppConstants.KEY_TYPE_2);
                beneficiaryName = (String) extras.get(AppConstants.KEY_BANK);
                beneficiaryAccount = (String) extras.get(AppConstants.KEY_ACC_NO_2);
                beneficiaryIfsc = (String) extras.get(AppConstants.KEY_IFSC_2);

                beneficiaryNameText.setText(beneficiaryName);
                beneficiaryAccountText.setText(beneficiaryAccount);
                beneficiaryIfscText.setText(beneficiaryIfsc);
                remittanceTypeText.setText(remittanceType);
                // amount is the raw extra string with the prefix in front. Nothing is parsed or
                // formatted here.
                amountText.setText(AppConstants.CURRENCY_PREFIX + amount);
            }

            // logoImage is null-checked because findViewById returns null when the layout has no
            // view with that id.
            if (logoImage != null && session.getGender().equals(gender)) {
                logoImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.female));
            }

            holderNameText.setText(session.getHolderName());
            limitText.setText("Available Monthly Limit \u20B9 " + Double.valueOf(session.getMonthlyLimit()).toString());

            // Runs after the header is filled from the session. Its reply comes back through
            // onResult, where the QR0 branch redraws the same two labels.
            loadProfile();

        }catch(Exception ex){
            ex.printStackTrace();
        }

        findViewById(R.id.refund_btn_proceed).setOnClickListener(this);
        findViewById(R.id.rbl_btn_refund_submit).setOnClickListener(this);
    }

    private void showKeyboardFor(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Direct refund without OTP: the five values from onCreate plus the user, session and remitter
     * ids, posted through RefundApi. The spinner shown here is closed by hideProgress at the top
     * of onResult.
     */
    private void refundTransfer(String orignalTxnRef, String orignalAckNo, String beneficiaryCode, String amount, String remittanceType) {

        try {

            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {
                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                showProgress();

                Map<String, String> dataMap = new HashMap<>();

                dataMap.put(AppConstants.USER_ID, session.getUserId());
                dataMap.put("SessionID", session.getSessionId());
                dataMap.put("RemitterCode", session.getRemitterCode());
                dataMap.put("OriginalTransactionRefNo", orignalTxnRef);
                dataMap.put("OriginalAckNo", orignalAckNo);
                dataMap.put("BeneficiaryCode", beneficiaryCode);
                dataMap.put("Amount", amount);
                dataMap.put("RemittanceType", remittanceType);
                dataMap.put(AppConstants.CHANNEL, AppConstants.CHANNEL_ANDROID);

                RefundApi.getInstance(getApplicationContext()).request(callback, AppConstants.RBL_REFUND_TRANSACTION_URL, dataMap);

            }  else {
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.error_title_error))
                        .setMessage(getString(R.string.error_message_service))
                        .show();
            }
        } catch (Exception ex){
            ex.printStackTrace();
            ErrorLogger.log(logTag);
            ErrorLogger.log(ex);
        }
    }

    /**
     * OTP refund: the same map as refundTransfer plus an OTP entry, posted through RefundOtpApi to
     * the validate URL. onClick calls it only after validateOtpInput has accepted the text.
     */
    private void refundWithOtp(String orignalTxnRef, String orignalAckNo, String beneficiaryCode, String amount, String remittanceType, String otp) {

        try {

            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {
                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                showProgress();

                Map<String, String> dataMap = new HashMap<>();

                dataMap.put(AppConstants.USER_ID, session.getUserId());
                dataMap.put("SessionID", session.getSessionId());
                dataMap.put("RemitterCode", session.getRemitterCode());
                dataMap.put("OriginalTransactionRefNo", orignalTxnRef);
                dataMap.put("OriginalAckNo", orignalAckNo);
                dataMap.put("BeneficiaryCode", beneficiaryCode);
                dataMap.put("Amount", amount);
                dataMap.put("RemittanceType", remittanceType);
                dataMap.put("OTP", otp);
                dataMap.put(AppConstants.CHANNEL, AppConstants.CHANNEL_ANDROID);

                RefundOtpApi.getInstance(getApplicationContext()).request(callback, AppConstants.RBL_VALIDATE_REFUND_URL, dataMap);

            }  else {
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.error_title_error))
                        .setMessage(getString(R.string.error_message_service))
                        .show();
            }
        } catch (Exception ex){
            ex.printStackTrace();
            ErrorLogger.log(logTag);
            ErrorLogger.log(ex);
        }
    }

    /**
     * Trimmed empty text fails, shows the empty-OTP message and raises the keyboard. Any non-empty
     * text passes and hides the message. An exception counts as invalid.
     */
    private boolean validateOtpInput() {
        boolean result = true;
        try {
            String otp = otpEditText.getText().toString().trim();
            if (otp.length() < 1) {
                result = false;
                errorText.setText(getString(R.string.error_bi_rbl_empty_otp));
                errorText.setVisibility(View.VISIBLE);
                showKeyboardFor(otpEditText);
            } else {
                errorText.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorLogger.log(logTag);
            ErrorLogger.log(ex);
            result = false;
        }

        return result;
    }

    /**
     * Requests remitter details without showing the spinner. The reply arrives in onResult
     * like any other.
     */
    private void loadProfile() {

        try {
            if (AppHolder.networkChecker.isConnected(context)) {

                Map<String, String> dataMap = new HashMap<>();

                dataMap.put(AppConstants.USER_ID, session.getUserId());
                dataMap.put("SessionID", session.getSessionId());
                dataMap.put(AppConstants.CHANNEL, AppConstants.CHANNEL_ANDROID);

                SessionApi.getInstance(context).request(callback, AppConstants.RBL_KEEP_ALIVE_URL, dataMap);

            }  else {
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.error_title_error))
                        .setMessage(getString(R.string.error_message_service))
                        .show();
            }
        } catch (Exception ex){
            ErrorLogger.log(logTag);
            ErrorLogger.log(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Posts the four session tokens to the login URL through TransferApi, with the first two also
     * passed as separate arguments. It is called only from the VRT0 branch of onResult.
     */
    private void requestStatusCheck() {

        try {
            if (AppHolder.networkChecker.isConnected(context)) {

                Map<String, String> dataMap = new HashMap<>();

                dataMap.put(AppConstants.KEY_UID, session.getPrimaryToken());
                dataMap.put(AppConstants.KEY_PWD, session.getSecondaryToken());
                dataMap.put(AppConstants.KEY_SESSION, session.getTertiaryToken());
                dataMap.put(AppConstants.KEY_REG_ID, session.getQuaternaryToken());
                dataMap.put(AppConstants.CHANNEL, AppConstants.CHANNEL_ANDROID);

                // Shows no spinner, so it does not undo the hideProgress already done by the
                // onResult that called it.
                TransferApi.getInstance(context).request(callback, session.getPrimaryToken(), session.getSecondaryToken(), true, AppConstants.LOGIN_URL, dataMap);
            } else {
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.error_title_error))
                        .setMessage(getString(R.string.error_message_service))
                        .show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorLogger.log(logTag);
            ErrorLogger.log(ex);
        }
    }

    /**
     * The Mobile entry carries session.getRemitterCode(). Called only after VRT0, and its reply
     * also comes back to onResult.
     */
    private void sendMobileOtp() {

        try {
            if (AppHolder.networkChecker.isConnected(context)) {

                Map<String, String> dataMap = new HashMap<>();

                dataMap.put(AppConstants.USER_ID, session.getUserId());
                dataMap.put("SessionID", session.getSessionId());
                dataMap.put("Mobile", session.getRemitterCode());
                dataMap.put(AppConstants.CHANNEL, AppConstants.CHANNEL_ANDROID);

                RemitterOtpApi.getInstance(context).request(callback, AppConstants.RBL_QUERY_REGISTRATION_URL, dataMap);
            } else {
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.error_title_error))
                        .setMessage(getString(R.string.error_message_service))
                        .show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorLogger.log(logTag);
            ErrorLogger.log(ex);
        }
    }

    /**
     * Guards against showing twice. Only the two refund requests call it, so replies to
     * loadProfile, requestStatusCheck or sendMobileOtp find nothing to close.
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

    @Override
    public void onResult(String responseCode, String response) {

        try {
            hideProgress();

            MessageDialog messageDialog;

            // Both refund success codes show the same dialog and set AppConstants.selectedTab to 1.
            // VRT0 also starts two more requests.
            if (responseCode.equals("RT0")) {
                new MessageDialog(context, 2)
                        .setTitle(context.getString(R.string.status_refund_success))
                        .setMessage(response)
                        .show();
                otpEditText.setText("");
                AppConstants.selectedTab = 1;
            } else if (responseCode.equals("VRT0")) {
                sendMobileOtp();
                requestStatusCheck();
                new MessageDialog(context, 2)
                        .setTitle(context.getString(R.string.status_refund_success))
                        .setMessage(response)
                        .show();
                otpEditText.setText("");
                AppConstants.selectedTab = 1;
            } else if (responseCode.equals("SUCCESS")) {

                if (callbackTertiary != null) {
                    callbackTertiary.onAction(session, null, "1", "2");
                }

                if (callbackPrimary != null) {
                    callbackPrimary.onAction(session, null, "1", "2");
                }

                if (callbackSecondary != null) {
                    callbackSecondary.onAction(session, null, "1", "2");
                }

            } else if (responseCode.equals("QR0")) {

                holderNameText.setText(session.getHolderName());
                limitText.setText("Available Monthly Limit \u20B9 " + Double.valueOf(session.getMonthlyLimit()).toString());
            } else if (responseCode.equals("ERROR")) {
                messageDialog = new MessageDialog(context, 3)
                        .setTitle(getString(R.string.error_title_error))
                        .setMessage(response);
                messageDialog.show();
            } else {
                messageDialog = new MessageDialog(context, 3)
                        .setTitle(getString(R.string.error_title_error))
                        .setMessage(response);
                messageDialog.show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorLogger.log(logTag);
            ErrorLogger.log(ex);
        }
    }

    /**
     * Always returns to RBLTabsActivity and closes this screen.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(context, RBLTabsActivity.class));
        finish();
    }

    @Override
    public void onClick(View view) {

        try {
            switch (view.getId()) {
                // Proceed needs no OTP and sends whatever the intent supplied, with no check on
                // the values.
                case R.id.refund_btn_proceed: {
                    refundTransfer(originalTxnRefNo, originalAckNo, beneficiaryCode, amount, remittanceType);
                    break;
                }
                // Submit validates first. An invalid OTP stops here, with the error message
                // already on screen.
                case R.id.rbl_btn_refund_submit: {
                    boolean isInputValid = validateOtpInput();
                    if (isInputValid) {
                        refundWithOtp(originalTxnRefNo, originalAckNo, beneficiaryCode, amount, remittanceType, otpEditText.getText().toString().trim());
                    }
                    break;
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
            ErrorLogger.log(logTag);
            ErrorLogger.log(ex);
        }
    }
}
