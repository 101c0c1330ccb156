/*
 * Shows an OTP entry screen for either a transfer or a beneficiary check, chosen by the
 * TransactionRefNo extra: "0" selects the beneficiary path and hides the resend link. onCreate
 * copies the extras into fields, fills the header from the session and fires a keep-alive request
 * whose reply is not routed to this activity. Submit validates the field, then posts the OTP and
 * session ids through one of two API classes. Resend posts the same ids without an OTP. Each reply
 * sent to callback arrives in onResult, which closes the spinner, shows one dialog chosen by the
 * response code and repeats the keep-alive request.
 */
package com.midalia.rbldmr.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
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
import unnamed.ResponseListener;
import unnamed.TabsNavigationListener;
import unnamed.OtpDialogConfirmAction;
import unnamed.OtpDialogRetryAction;
import unnamed.OtpFieldWatcher;
import unnamed.SessionApi;
import unnamed.TransferApi2;
import unnamed.TransferOtpApi;
import unnamed.BeneficiaryOtpApi;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import android.support.v4.content.ContextCompat;

/**
 * Submit and resend share one onClick keyed by view id. The activity is also the listener for
 * every request that expects a reply.
 */
public class RBLOTPActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    public Context context;
    private SessionManager session;
    private ProgressDialog progressDialog;
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private TextView helpText;
    private TextView holderNameText;
    private TextView limitText;
    private EditText otpEditText;
    private TextView errorText;
    private TextView resendButton;

    /**
     * Set to this in onCreate. The verify and resend methods pass it so that replies reach
     * onResult.
     */
    ResponseListener callback;
    private ImageView logoImage;

    /**
     * Compared with session.getGender(). Only an exact, case-sensitive match swaps the logo for
     * the female drawable.
     */
    private String gender = "FEMALE";

    /**
     * Stays empty when the activity starts without extras, so the beneficiary ("0") path is not
     * chosen. It is sent as-is by verifyOtp and resendOtp.
     */
    private String transactionRefNo = "";
    private String beneficiaryCode = "";

    private static final String logTag = "RBLOTPActivity";

    static {
        AppConfig.setCompatVectorFromResourcesEnabled(true);
    }

    // Accessors used by the listener classes of this screen.
    public static EditText getOTPTextView(RBLOTPActivity rblotpActivity) {
        return rblotpActivity.otpEditText;
    }

    /**
     * Runs the full validation, so besides returning the result it may show the error text and
     * raise the keyboard.
     */
    public static boolean isOtpValid(RBLOTPActivity rblotpActivity) {
        return rblotpActivity.validateOtpInput();
    }

    public static TextView getErrorTextView(RBLOTPActivity rblotpActivity) {
        return rblotpActivity.errorText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden. showKeyboardFor switches it to visible, and only after a
        // failed validation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_rbl_transfer_otp);

        context = this;
        callback = this;

        session = new SessionManager(getApplicationContext());

        progressDialog = new ProgressDialog(this);
        // The user cannot dismiss the spinner. hideProgress at the start of onResult is the
        // only place in this class that closes it.
        progressDialog.setCancelable(false);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        helpText = (TextView) findViewById(R.id.bi_rbl_help_text);
        helpText.setOnClickListener(new TabsNavigationListener(this));
        logoImage = (ImageView)findViewById(R.id.rbl_logo_image);
        holderNameText = (TextView) findViewById(R.id.card_holder_name);
        limitText = (TextView) findViewById(R.id.monthly_limit_text);
        otpEditText = (EditText) findViewById(R.id.rbl_otp_edittext);
        errorText = (TextView) findViewById(R.id.otp_error);
        resendButton = (TextView) findViewById(R.id.rbl_otp_regenerate);

        // If the extras exist but lack TransactionRefNo, the field becomes null and the equals
        // below throws. The catch then skips the rest of this block (keep-alive, logo, name,
        // limit), but the click listeners after it are still attached.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                transactionRefNo = (String)extras.get("TransactionRefNo");
                beneficiaryCode = (String)extras.get("BeneficiaryCode");
            }

            // A reference number of "0" means a beneficiary is being verified, not a transfer
            if (transactionRefNo.equals("0")){
                resendButton.setVisibility(View.GONE);
            }

            // Fired before the header is filled and not waited on, so the labels below show
            // whatever the session already holds.
            loadProfile();

            if (session.getGender().equals(gender)) {
                logoImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.female));
            }

            holderNameText.setText(session.getHolderName());

            // Double.valueOf(...).toString() always prints a decimal part, so a limit of 5000
            // appears as "5000.0".
            limitText.setText("Available Monthly Limit \u20B9 " + Double.valueOf(session.getMonthlyLimit()).toString());

        }catch(Exception ex){
            ex.printStackTrace();
        }

        findViewById(R.id.rbl_btn_submit).setOnClickListener(this);
        findViewById(R.id.rbl_otp_regenerate).setOnClickListener(this);

        otpEditText.addTextChangedListener(new OtpFieldWatcher(this, otpEditText, null));
    }

    /**
     * Changes the soft input mode only when focus is granted. If requestFocus fails, the hidden
     * state set in onCreate stays.
     */
    private void showKeyboardFor(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Transfer path. Sends TransactionRefNo along with BeneficiaryCode, RemitterCode and the OTP
     * through TransferOtpApi. When offline, only an error dialog appears and the spinner is never
     * shown.
     */
    private void verifyOtp(String otp)
    {
        try {
            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {

                progressDialog.setMessage("Otp verification...");
                showProgress();

                Map<String, String> dataMap = new HashMap<>();

                dataMap.put(AppConstants.USER_ID, session.getUserId());
                dataMap.put("SessionID", session.getSessionId());
                dataMap.put("TransactionRefNo", transactionRefNo);
                dataMap.put("BeneficiaryCode", beneficiaryCode);
                dataMap.put("OTP", otp);
                dataMap.put("RemitterCode", session.getRemitterCode());
                dataMap.put(AppConstants.CHANNEL, AppConstants.CHANNEL_ANDROID);

                TransferOtpApi.getInstance(getApplicationContext()).request(callback, AppConstants.RBL_VALIDATE_BENEFICIARY_URL, dataMap);
            }  else {
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.error_title_error))
                        .setMessage(getString(R.string.error_message_service))
                        .show();
            }
        }catch (Exception ex){
            ex.printStackTrace();
            ErrorLogger.log(logTag);
            ErrorLogger.log(ex);
        }
    }

    /**
     * Beneficiary path, used when transactionRefNo is "0". It builds the same map as verifyOtp
     * minus TransactionRefNo and posts it through BeneficiaryOtpApi to a different URL.
     */
    private void verifyOtpBeneficiary(String otp)
    {
        try {
            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {

                progressDialog.setMessage("Otp verification...");
                showProgress();

                Map<String, String> dataMap = new HashMap<>();

                dataMap.put(AppConstants.USER_ID, session.getUserId());
                dataMap.put("SessionID", session.getSessionId());
                dataMap.put("BeneficiaryCode", beneficiaryCode);
                dataMap.put("OTP", otp);
                dataMap.put("RemitterCode", session.getRemitterCode());
                dataMap.put(AppConstants.CHANNEL, AppConstants.CHANNEL_ANDROID);

                BeneficiaryOtpApi.getInstance(getApplicationContext()).request(callback, AppConstants.RBL_VALIDATE_DEACTIVATE_BENEFICIARY_URL, dataMap);
            }  else {
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.error_title_error))
                        .setMessage(getString(R.string.error_message_service))
                        .show();
            }
        }catch (Exception ex){
            ex.printStackTrace();
            ErrorLogger.log(logTag);
            ErrorLogger.log(ex);
        }
    }

    /**
     * Only emptiness is checked. The text is trimmed, so "   " becomes "" with length 0 and fails,
     * while any non-empty value passes with no length or digit check. A failure shows the
     * empty-OTP message and raises the keyboard, and a pass hides any earlier message. An
     * exception is logged and reported as invalid.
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
     * Keep-alive post with the user and session ids. ResponseListener.NONE is passed instead of
     * callback, so this activity's onResult is not the listener for the reply. That is what lets
     * onResult call this method without its reply coming back into onResult.
     */
    private void loadProfile() {

        try {
            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {

                Map<String, String> dataMap = new HashMap<>();

                dataMap.put(AppConstants.USER_ID, session.getUserId());
                dataMap.put("SessionID", session.getSessionId());
                dataMap.put(AppConstants.CHANNEL, AppConstants.CHANNEL_ANDROID);

                SessionApi.getInstance(getApplicationContext()).request(ResponseListener.NONE, AppConstants.RBL_KEEP_ALIVE_URL, dataMap);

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
     * Posts the transfer and beneficiary ids without an OTP. onClick clears the OTP field right
     * after this call whether or not the request went out.
     */
    private void resendOtp() {

        try {
            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {
                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                showProgress();

                Map<String, String> dataMap = new HashMap<>();

                dataMap.put(AppConstants.USER_ID, session.getUserId());
                dataMap.put("SessionID", session.getSessionId());
                dataMap.put("TransactionRefNo", transactionRefNo);
                dataMap.put("BeneficiaryCode", beneficiaryCode);
                dataMap.put("RemitterCode", session.getRemitterCode());
                dataMap.put(AppConstants.CHANNEL, AppConstants.CHANNEL_ANDROID);

                TransferApi2.getInstance(getApplicationContext()).request(callback, AppConstants.RBL_RESEND_BENEFICIARY_OTP_URL, dataMap);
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
     * Guards against showing twice: a call while the dialog is already up does nothing.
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

            // VBR0 and VDB0 both show a success dialog with a confirm button and differ only in
            // the click action attached (OtpDialogConfirmAction or OtpDialogRetryAction). RSBR0
            // shows a refund-success title with no custom action, and any other code falls to the
            // error dialog with the server text. A null responseCode throws here, and the catch
            // logs it, so neither a dialog nor the keep-alive follows.
            if(responseCode.equals("VBR0")) {
                messageDialog = new MessageDialog(context, 2)
                        .setTitle(context.getResources().getString(R.string.item_processing_success))
                        .setMessage(response)
                        .setConfirmText(context.getResources().getString(R.string.dialog_confirm))
                        .setConfirmClickListener(new OtpDialogConfirmAction(this));
            }
            else if(responseCode.equals("VDB0")) {
                messageDialog = new MessageDialog(context, 2)
                        .setTitle(context.getResources().getString(R.string.item_processing_success))
                        .setMessage(response)
                        .setConfirmText(context.getResources().getString(R.string.dialog_confirm))
                        .setConfirmClickListener(new OtpDialogRetryAction(this));
            }
            else if(responseCode.equals("RSBR0")) {
                messageDialog = new MessageDialog(context, 2)
                        .setTitle(getString(R.string.status_refund_success))
                        .setMessage(response);
            }
            else {
                messageDialog = new MessageDialog(context, 3)
                        .setTitle(getString(R.string.error_title_error))
                        .setMessage(response);
            }
            messageDialog.show();

            loadProfile();
        }catch (Exception ex){
            ex.printStackTrace();
            ErrorLogger.log(logTag);
            ErrorLogger.log(ex);
        }
    }

    /**
     * Always opens RBLTabsActivity and finishes this screen, instead of returning to whatever
     * screen launched it.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(context, RBLTabsActivity.class));
        finish();
    }

    @Override
    public void onClick(View view) {

        try {
            // Submit picks the request by transactionRefNo at click time: "0" goes to
            // verifyOtpBeneficiary and anything else to verifyOtp. Both receive the trimmed text
            // that validation has just accepted.
            switch (view.getId()) {
                case R.id.rbl_btn_submit: {
                    boolean isInputValid = validateOtpInput();

                    if (isInputValid) {
                        if(transactionRefNo.equals("0")) {
                            verifyOtpBeneficiary(otpEditText.getText().toString().trim());
                        }else{
                            verifyOtp(otpEditText.getText().toString().trim());
                        }
                    }
                    break;
                }
                // The field is cleared after resendOtp has built its map, which holds no OTP, so
                // clearing cannot affect the request.
                case R.id.rbl_otp_regenerate: {
                    resendOtp();
                    otpEditText.setText("");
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
