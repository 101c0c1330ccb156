/*
 * Lets the user send money to one beneficiary whose name, bank, account, IFSC and code arrive as
 * intent extras. The submit click validates the typed amount against limits, then opens a
 * confirmation dialog whose listeners are given this activity and can reach its state through the
 * public static accessors, including startTransfer, which sends the request. Replies to that
 * request and to the profile and balance lookups all arrive at onResult. Depending on the code,
 * onResult updates the header, notifies the ActionCallback listeners captured from AppConstants in
 * onCreate, or fetches fresh data and shows the outcome. Back returns to a new IPayTabsActivity.
 */
package com.midalia.ipaydmr.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.midalia.R;
import com.google.firebase.crash.FirebaseCrash;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseActivity;
import unnamed.AppConfig;
import unnamed.SessionManager;
import unnamed.AppConstants;
import unnamed.AppHolder;
import unnamed.TransferBackClickListener;
import unnamed.TransferModeListener;
import unnamed.TransferConfirmListener;
import unnamed.TransferClearListener;
import unnamed.TransferSendListener;
import unnamed.AmountClearListener;
import unnamed.AmountTextWatcher;
import unnamed.RemittanceApi;
import unnamed.RemitterLookupApi;
import unnamed.BeneficiaryCache;
import unnamed.ActionCallback;
import unnamed.ResponseListener;
import unnamed.TransferApi;
import unnamed.MessageDialog;

public class IPayTransferActivity extends BaseActivity implements View.OnClickListener, ResponseListener{

    public static final String logTag = "IPayTransferActivity";
    ResponseListener responseListener;
    public Context context;
    private CoordinatorLayout coordinatorLayout;
    private TextView toggleButton;
    private TextView walletBalanceText,monthlyLimitText,errorText;
    private RadioGroup transferModeGroup;
    private EditText amountInput;
    private ProgressDialog progressDialog;
    private SessionManager userSession;
    /**
     * Read from the extras under KEY_BEN_CODE and sent as the beneficiary id by startTransfer; the
     * submit click opens no dialog while it is null or empty.
     */
    private String remitterId;
    /**
     * Sent as the IMPS type; stays 'IMPS' until setTransferMode replaces it.
     */
    private String transferMode = "IMPS";
    private TextView nameText,bankText,accountText,ifscText;
    /**
     * Copied once in onCreate from static AppConstants fields, so later changes to those fields do
     * not reach this screen; any of them may be null, and onResult checks each one.
     */
    private ActionCallback primaryListener, secondaryListener,tertiaryListener;
    /**
     * remarks starts empty and changes only through setRemarks.
     */
    private String beneficiaryName,bankName,accountNumber,ifscCode,remarks="";

    static {
        AppConfig.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Static accessors for the listeners built with this activity.
     */
    public static EditText getAmountInput(IPayTransferActivity a) {
        return a.amountInput;
    }

    public static TextView getErrorText(IPayTransferActivity a) {
        return a.errorText;
    }

    public static SessionManager getUserSession(IPayTransferActivity a) {
        return a.userSession;
    }

    public static String getRemitterId(IPayTransferActivity a) {
        return a.remitterId;
    }

    public static String getRemarks(IPayTransferActivity a) {
        return a.remarks;
    }

    public static void setRemarks(IPayTransferActivity a, String remarks) {
        a.remarks = remarks;
    }

    public static String getTransferMode(IPayTransferActivity a) {
        return a.transferMode;
    }

    public static void setTransferMode(IPayTransferActivity a, String transferMode) {
        a.transferMode = transferMode;
    }

    /**
     * Both validators also write their error to errorText and move focus to the amount field, so a
     * listener calling them updates the screen as a side effect.
     */
    public static boolean isAmountValid(IPayTransferActivity a) {
        return a.checkAmountRange();
    }

    public static boolean isCappedAmountValid(IPayTransferActivity a) {
        return a.checkAmountWithCap();
    }

    /**
     * Sends the transfer in the picked mode to the extras' beneficiary; the remarks carry its id.
     */
    public static void startTransfer(IPayTransferActivity a, String amount, String remarks, String mode) {
        // The beneficiary id comes from this activity's remitterId, not from an argument.
        a.submitTransfer(a.remitterId, amount, remarks, mode);
    }

    /**
     * The window is switched to keep the keyboard shown only when the field actually took focus.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The progress dialog shown here is closed in onResult when the reply arrives.
     */
    private void submitTransfer(String beneficiaryId, String amount, String remarks, String mode) {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_USER_ID, userSession.getUserId());
                params.put(AppConstants.KEY_MOBILE, userSession.getMobile());
                params.put(AppConstants.KEY_CHANNEL, "503");
                params.put(AppConstants.KEY_BENEFICIARY_ID, beneficiaryId);
                params.put(AppConstants.KEY_AMOUNT, amount);
                params.put(AppConstants.KEY_REMARKS, remarks);
                params.put(AppConstants.KEY_IMPS_TYPE, mode);
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);
                // The reply goes to onResult through responseListener, which onCreate sets to this
                // activity.
                RemittanceApi.getInstance(context).request(responseListener, AppConstants.IPAY_RECHARGE_IPAY_URL, params);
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
     * Checks in order that the trimmed amount is non-empty, not below the cached minimum, not
     * above the cached maximum and not above the session's monthly limit, stopping at the first
     * failure. Example: with minimum '100', maximum '25000' and monthly limit '20000', '22000'
     * passes three checks and fails the last with 'Available Monthly Limit ₹ 20000'. Text that
     * does not parse, such as '1.2.3', throws, is reported, and returns false with errorText
     * unchanged.
     */
    private boolean checkAmountRange() {
        try {
            if (amountInput.getText().toString().trim().length() < 1) {
                errorText.setText(getString(R.string.error_message_amount));
                errorText.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            } else if (Double.parseDouble(amountInput.getText().toString().trim()) < Double.parseDouble(BeneficiaryCache.limits.minAmount())) {
                errorText.setText(BeneficiaryCache.limits.minAmountMessage());
                errorText.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            } else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble(BeneficiaryCache.limits.maxAmount())) {
                errorText.setText(BeneficiaryCache.limits.maxAmountMessage());
                errorText.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            } else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble(userSession.getMonthlyLimit())) {
                errorText.setText("Available Monthly Limit ₹ "+userSession.getMonthlyLimit());
                errorText.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            }
            else {
                // The error line is hidden only on success, so a passing amount clears an earlier
                // message.
                errorText.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(logTag);
            FirebaseCrash.report(e);
        }
        return false;
    }

    /**
     * Same checks as checkAmountRange, except that the upper bound is the fixed 49999.0 instead of
     * the cached maximum, while the cached maximum's message is still shown. For example,
     * '49999.5' is rejected and '49999' passes that step. The submit click uses this when the KYC
     * flag is '1'.
     */
    private boolean checkAmountWithCap() {
        try {
            if (amountInput.getText().toString().trim().length() < 1) {
                errorText.setText(getString(R.string.error_message_amount));
                errorText.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            } else if (Double.parseDouble(amountInput.getText().toString().trim()) < Double.parseDouble(BeneficiaryCache.limits.minAmount())) {
                errorText.setText(BeneficiaryCache.limits.minAmountMessage());
                errorText.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            } else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble("49999.0")) {
                errorText.setText(BeneficiaryCache.limits.maxAmountMessage());
                errorText.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            } else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble(userSession.getMonthlyLimit())) {
                errorText.setText("Available Monthly Limit ₹ "+userSession.getMonthlyLimit());
                errorText.setVisibility(View.VISIBLE);
                focusView(amountInput);
                return false;
            }
            else {
                errorText.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(logTag);
            FirebaseCrash.report(e);
        }
        return false;
    }

    /**
     * Sends the session's sender id, sender type and access token in the parameters, and the id
     * and type again as separate arguments; the reply goes to onResult like the other requests.
     */
    private void fetchBalance() {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_UID, userSession.getSenderId());
                params.put(AppConstants.KEY_PWD, userSession.getSenderType());
                params.put(AppConstants.KEY_API_TOKEN, userSession.getAccessToken());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);

                TransferApi.getInstance(context).request(responseListener, userSession.getSenderId(), userSession.getSenderType(), true, AppConstants.DMR_BALANCE_URL, params);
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
     * Same remitter lookup as in IPayTabsActivity, but without the progress dialog, since it runs
     * after a transfer reply has already hidden it.
     */
    private void fetchUserProfile() {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_USER_ID, userSession.getUserId());
                params.put("mobile", userSession.getMobile());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);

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
     * Guarded so a second request does not show the dialog twice, and a reply with no pending
     * dialog does not dismiss anything.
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
     * Handles replies to the transfer, profile and balance requests; hiding the dialog first
     * closes it for every code. 'SUCCESS' and 'TXN' push userSession to the registered screens,
     * 'TXN' after updating this header. 'SIPAY', 'PIPAY' and every other code fetch profile and
     * balance again, set AppConstants.refreshFlag to 1 and show the outcome. A null resultCode
     * throws on equals and the catch reports it.
     */
    @Override
    public void onResult(String resultCode, String message) {
        try {
            hideProgress();
            if (resultCode.equals("SUCCESS")) {
                // Listeners run in the order tertiary, primary, secondary; primaryListener is the
                // ipayCallback that IPayTabsActivity registers, so its onAction refreshes that
                // screen's header from this session.
                if (tertiaryListener != null)
                    tertiaryListener.onAction(userSession, null, "1", "2");
                if (primaryListener != null)
                    primaryListener.onAction(userSession, null, "1", "2");
                if (secondaryListener != null)
                    secondaryListener.onAction(userSession, null, "1", "2");
            } else if (resultCode.equals("TXN")) {
                // The balance is shown as stored, while the limit goes through Double.valueOf, so
                // a limit of '5000' shows as '5000.0'.
                walletBalanceText.setText(userSession.getName() + " ( " + AppConstants.CURRENCY_SYMBOL + userSession.getWalletBalance() + " )");
                monthlyLimitText.setText("Available Monthly Limit ₹ "+Double.valueOf(userSession.getMonthlyLimit()).toString());
                if (tertiaryListener != null)
                    tertiaryListener.onAction(userSession, null, "1", "2");
                if (primaryListener != null)
                    primaryListener.onAction(userSession, null, "1", "2");
                if (secondaryListener != null)
                    secondaryListener.onAction(userSession, null, "1", "2");
            } else if (resultCode.equals("SIPAY")) {
                // Both fetches are sent before the dialog shows, and their replies come back to
                // this method; clearing the amount means the same value is not sent again by a
                // second submit.
                fetchUserProfile();
                fetchBalance();
                AppConstants.refreshFlag = 1;
                new MessageDialog(context, 2).setTitle("SUCCESS").setMessage(message).show();
                amountInput.setText("");
            } else if (resultCode.equals("PIPAY")) {
                fetchUserProfile();
                fetchBalance();
                AppConstants.refreshFlag = 1;
                new MessageDialog(context, 2).setTitle("PENDING").setMessage(message).show();
                amountInput.setText("");
            } else {
                fetchUserProfile();
                fetchBalance();
                AppConstants.refreshFlag = 1;
                // On any other code the result code becomes the dialog title and the amount field
                // keeps its value, so the user can retry without retyping.
                new MessageDialog(context, 3).setTitle(resultCode).setMessage(message).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(logTag);
            FirebaseCrash.report(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Starts a fresh IPayTabsActivity and finishes this one, so the new instance registers
        // itself in the static AppConstants fields.
        Intent intent = new Intent(context, IPayTabsActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The KYC flag picks the validator and listener pair: '1' uses the fixed 49999.0 cap with
     * TransferClearListener and TransferConfirmListener, and any other value uses the cached
     * maximum with AmountClearListener and TransferSendListener. A failing check leaves its
     * message in errorText; a passing check with an empty remitterId shows nothing.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.submit:
                    try {
                        if (userSession.getKycFlag().equals("1")) {
                            if (checkAmountWithCap()) {
                                if (remitterId != null && remitterId.length() > 0) {
                                    // The button texts are set crosswise to the slots: the cancel
                                    // slot shows the submit label and the confirm slot the cancel
                                    // label, and each listener runs when its own slot's button is
                                    // tapped.
                                    new MessageDialog(context, 0)
                                            .setTitle(accountNumber)
                                            .setMessage(bankName+" ( "+accountNumber +" ) "+AppConstants.SEPARATOR_COLON
                                                    +" Amount "+AppConstants.CURRENCY_SYMBOL +amountInput.getText().toString().trim())
                                            .setCancelText(context.getString(R.string.button_label_submit))
                                            .setConfirmText(context.getString(R.string.button_label_cancel))
                                            .showCancelButton(true)
                                            .setCancelClickListener(new TransferClearListener(this))
                                            .setConfirmClickListener(new TransferConfirmListener(this))
                                            .show();

                                }
                            }
                        } else {
                            if (checkAmountRange()) {
                                if (remitterId != null && remitterId.length() > 0) {
                                    new MessageDialog(context, 0)
                                            .setTitle(accountNumber)
                                            .setMessage(bankName+" ( "+accountNumber +" ) "+AppConstants.SEPARATOR_COLON
                                                    +" Amount "+AppConstants.CURRENCY_SYMBOL +amountInput.getText().toString().trim())
                                            .setCancelText(context.getString(R.string.button_label_submit))
                                            .setConfirmText(context.getString(R.string.button_label_cancel))
                                            .showCancelButton(true)
                                            .setCancelClickListener(new AmountClearListener(this))
                                            .setConfirmClickListener(new TransferSendListener(this))
                                            .show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // This inner catch only prints the trace, so failures in the submit path
                        // are not sent to FirebaseCrash, unlike those caught by the outer catch.
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(logTag);
            FirebaseCrash.report(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate and before setContentView so the keyboard opens with the
        // screen, ready for the amount.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        setContentView(R.layout.activity_transfer);

        context = this;
        responseListener = this;
        // Read once here: ipayCallback is the IPayTabsActivity that registered itself in its
        // onCreate, and the other two may be null, which onResult allows for.
        primaryListener = AppConstants.ipayCallback;
        secondaryListener = AppConstants.mainCallback;
        tertiaryListener= AppConstants.ipayValidateCallback;
        userSession = new SessionManager(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so it stays until onResult hides it.
        progressDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        toggleButton = findViewById(R.id.toggleButton);
        toggleButton.setOnClickListener(new TransferBackClickListener(this));
        walletBalanceText = findViewById(R.id.balanceHeaderText);
        monthlyLimitText = findViewById(R.id.balanceAmountText);
        amountInput = findViewById(R.id.input_amount);
        errorText = findViewById(R.id.error);
        nameText=findViewById(R.id.payeeNameText);
        bankText=findViewById(R.id.payeeBankText);
        accountText=findViewById(R.id.payeeAccountText);
        ifscText=findViewById(R.id.payeeIfscText);

        // Extras are read by cast, so a value of another type throws, and because the header lines
        // share this try they are then skipped too. Without extras the payee fields stay empty and
        // remitterId stays null, so submit never opens a dialog.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                remitterId = (String) extras.get(AppConstants.KEY_BEN_CODE);
                beneficiaryName = (String) extras.get(AppConstants.EXTRA_BENEFICIARY_NAME);
                bankName = (String) extras.get(AppConstants.KEY_BANK);
                accountNumber = (String) extras.get(AppConstants.EXTRA_ACCOUNT_NUMBER);
                ifscCode = (String) extras.get(AppConstants.KEY_IFSC);
                nameText.setText(beneficiaryName);
                bankText.setText(bankName);
                accountText.setText(accountNumber);
                ifscText.setText(ifscCode);

            }
            walletBalanceText.setText(userSession.getName() + " ( " + AppConstants.CURRENCY_SYMBOL + userSession.getWalletBalance() + " )");
            monthlyLimitText.setText("Available Monthly Limit ₹ "+Double.valueOf(userSession.getMonthlyLimit()).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        transferModeGroup = findViewById(R.id.transferModeGroup);
        // TransferModeListener and AmountTextWatcher are given this activity, and through the
        // static accessors they can change transferMode and read the amount.
        transferModeGroup.setOnCheckedChangeListener(new TransferModeListener(this));
        amountInput.addTextChangedListener(new AmountTextWatcher(this,amountInput,null));
        findViewById(R.id.submit).setOnClickListener(this);
    }
}
