/*
 * Handles one transfer for the beneficiary named in the intent extras and tells other screens when
 * the session may have changed. onCreate copies three ActionCallback listeners out of
 * AppConstants, fills the beneficiary and balance views, and sends a session request whose answer
 * lands in onResult(String, String). After a SUCCESS or PENDING transfer, two more requests go out
 * and AppConstants.selectedTab is set to 1. Their answers also reach onResult(String, String),
 * which passes this session to the copied listeners. The Back key starts a fresh RBLTabsActivity
 * rather than returning to an existing one.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.midalia.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.BeneficiaryApi;
import unnamed.ResponseListener;
import unnamed.ActionCallback;
import unnamed.ClearAmountListener;
import unnamed.AmountTextWatcher2;
import unnamed.AppHolder;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.StatusCodeMessages;
import unnamed.RechargeCallback;
import android.support.v4.content.ContextCompat;
import unnamed.RechargeResponse;
import unnamed.RemitterOtpApi;
import unnamed.SessionApi;
import unnamed.TransferApi;
import unnamed.TransferConfirmListener2;
import unnamed.TransferModeListener2;
import unnamed.BeneficiaryCache;
import unnamed.TransferTabsListener;
import unnamed.SessionManager;

/**
 * Transfer screen for the one beneficiary passed in the intent extras. The amount is checked
 * against the limits, confirmed in a dialog, then sent through submitTransfer, and the outcome
 * arrives in onResult(String, String, RechargeResponse). The static accessors at the end let
 * the listener classes reach the private state.
 */
public class RBLTransferActivity extends BaseActivity implements View.OnClickListener,
        RechargeCallback, ResponseListener {

    public static final String logTag = "RBLTransferActivity";

    private CoordinatorLayout coordinatorLayout;

    private ImageView genderImage;
    private TextView linkView;
    private SessionManager userSession;

    private ProgressDialog progressDialog;

    private RadioGroup transferModeGroup;

    /**
     * submitTransfer takes the mode as a parameter that hides this field, so the value sent is
     * whatever the caller passes; this field changes only through setTransferMode.
     */
    private String transferMode = "IMPS";

    public Context context;

    /**
     * All six stay null when the intent has no extras; the views then stay blank and onClick stops
     * after validation.
     */
    private String beneficiaryName,
            beneficiaryCode,
            originalAckNo,
            beneficiaryBank,
            beneficiaryAccountNumber,
            beneficiaryIfsc;

    // Transfer data fields
    private TextView beneficiaryNameView,
            bankView,
            accountView,
            ifscView,
            amountErrorText;

    private EditText amountEdit;

    private TextView balanceText;
    private TextView limitText;

    private ActionCallback primaryListener;
    private ActionCallback secondaryListener;
    private ActionCallback tertiaryListener;


    private String gender = "FEMALE";

    /**
     * Starts empty and changes only through setBeneficiaryKey.
     */
    private String beneficiaryKey = "";

    ResponseListener responseListener;
    /**
     * This activity as a RechargeCallback; submitTransfer sends with it so the answer arrives in
     * the three-argument onResult rather than in onResult(String, String).
     */
    private RechargeCallback transferCallback;

    static {
        AppConfig.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set after super.onCreate and before the layout, so the keyboard is shown as the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_rbl_transfer);

        context = this;
        responseListener = this;

        // transferCallback and responseListener both hold this activity, under its two listener
        // interfaces.
        transferCallback = this;
        // These listeners are read from the static fields once, at creation. A listener registered
        // later is not seen by this instance. Any of them may be null, and
        // onResult(String, String) checks each one.
        primaryListener = AppConstants.rblTabsCallback;
        secondaryListener = AppConstants.mainCallback;
        tertiaryListener = AppConstants.beneficiaryValidateCallback;

        userSession = new SessionManager(getApplicationContext());

        // Not cancelable; only hideProgress, called from one of the onResult methods, removes it.
        progressDialog = new ProgressDialog(RBLTransferActivity.this);
        progressDialog.setCancelable(false);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        linkView = (TextView) findViewById(R.id.homeLink);
        linkView.setOnClickListener(new TransferTabsListener(this));

        genderImage = (ImageView) findViewById(R.id.genderImage);

        balanceText = (TextView) findViewById(R.id.balanceText);
        limitText = (TextView) findViewById(R.id.limitText);

        amountEdit = (EditText) findViewById(R.id.amountEdit);
        amountErrorText = (TextView) findViewById(R.id.amountError);


        beneficiaryNameView = (TextView) findViewById(R.id.beneficiaryName);
        bankView = (TextView) findViewById(R.id.beneficiaryBank);
        accountView = (TextView) findViewById(R.id.beneficiaryAccount);
        ifscView = (TextView) findViewById(R.id.beneficiaryIfsc);

        // A non-String extra makes a cast throw, and a null gender throws too. This catch only
        // prints, so the gender icon, the labels and fetchSenderInfo are skipped, while the radio
        // group, the amount watcher and the Next button below are still wired.
        try {
            Bundle b = getIntent().getExtras();
            if (b != null) {
                beneficiaryCode = (String) b.get(AppConstants.EXTRA_BENEFICIARY_CODE);
                originalAckNo = (String) b.get(AppConstants.KEY_ORG_ACK_NO_2);
                beneficiaryName = (String) b.get(AppConstants.EXTRA_BENEFICIARY_NAME);
                beneficiaryBank = (String) b.get(AppConstants.KEY_BANK_2);
                beneficiaryAccountNumber = (String) b.get(AppConstants.KEY_ACC_NO_3);
                beneficiaryIfsc = (String) b.get(AppConstants.KEY_IFSC_3);
                beneficiaryNameView.setText(beneficiaryName);
                bankView.setText(beneficiaryBank);
                accountView.setText(beneficiaryAccountNumber);
                ifscView.setText(beneficiaryIfsc);
            }

            // Only an exact "FEMALE" from the session swaps in the female icon.
            if (userSession.getGender().equals(gender)) {
                genderImage.setImageDrawable(ContextCompat.getDrawable(RBLTransferActivity.this, R.drawable.ic_female_color));
            }

            balanceText.setText(userSession.getBalance());
            // Double.valueOf reformats the limit text: "2500" shows as "2500.0".
            limitText.setText("Available Monthly Limit ₹ "
                    + Double.valueOf(userSession.getMonthlyLimit()).toString());

            // Sent last in the try, after the labels show the session's stored values.
            fetchSenderInfo();

        } catch (Exception e) {
            e.printStackTrace();
        }

        transferModeGroup = (RadioGroup) findViewById(R.id.creditTypeGroup);
        transferModeGroup.setOnCheckedChangeListener(new TransferModeListener2(this));

        // Setup for number change action here
        amountEdit.addTextChangedListener(new AmountTextWatcher2(this, amountEdit, null));

        // Set click listeners here
        (findViewById(R.id.nextButton)).setOnClickListener(this);

    }

    /**
     * The new RBLTabsActivity registers itself in AppConstants and reads AppConstants.selectedTab,
     * which is 1 after a SUCCESS or PENDING transfer here, so it can open on Transactions.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(context,RBLTabsActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The soft input mode changes only when the view actually took focus.
     */
    private void focusWithKeyboard(View view) {
        if (view.requestFocus())
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Checks run in this order: empty, below minimum, above maximum, above monthly limit. Only the
     * first failing message is shown. Example: with min 100, max 5000, limit 3000 and an entry of
     * 4000, the monthly limit message appears. Integer.parseInt throws on a decimal such as
     * "500.50" or on a blank limit. A null BeneficiaryCache.limits also throws. In all these
     * cases the catch shows a message under the amount and returns false.
     */
    private boolean isAmountValid() {
        // Starts false, so every path except the final else branch returns false.
        boolean isValid = false;

        try {
            // Blank input is parsed as "0", so it does not throw, and the empty branch below
            // reports it. All four parses run before any check, so a bad monthly limit or cached
            // bound fails even a blank entry.
            int enteredValue = Integer.parseInt(amountEdit.getText().toString().
                    trim().length() > 0 ? amountEdit.getText().toString().trim() : "0");
            int sessionLimit = Integer.parseInt(userSession.getMonthlyLimit());
            int minValue = Integer.parseInt(BeneficiaryCache.limits.minAmount());
            int maxValue = Integer.parseInt(BeneficiaryCache.limits.maxAmount());

            if (amountEdit.getText().toString().trim().length() < 1) {
                amountErrorText.setText(getString(R.string.msg_amount_empty));
                amountErrorText.setVisibility(View.VISIBLE);
                focusWithKeyboard(amountEdit);
                isValid = false;
            } else if (enteredValue < minValue) {
                amountErrorText.setText(BeneficiaryCache.limits.minAmountMessage());
                amountErrorText.setVisibility(View.VISIBLE);
                focusWithKeyboard(amountEdit);
                isValid = false;
            } else if (enteredValue > maxValue) {
                // Example: with max 5000, an entry of 5001 stops here even when the monthly limit
                // is higher.
                amountErrorText.setText(BeneficiaryCache.limits.maxAmountMessage());
                amountErrorText.setVisibility(View.VISIBLE);
                focusWithKeyboard(amountEdit);
                isValid = false;
            } else if (enteredValue > sessionLimit) {
                // Unlike the label, this text uses the raw limit: "3000" appears here as
                // "Available Monthly Limit ₹ 3000", not "3000.0".
                amountErrorText.setText("Available Monthly Limit ₹ " + userSession.getMonthlyLimit());
                amountErrorText.setVisibility(View.VISIBLE);
                focusWithKeyboard(amountEdit);
                isValid = false;
            } else {
                // Only the fully valid path hides the error text.
                amountErrorText.setVisibility(View.GONE);
                isValid = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(RBLTransferActivity.logTag);
            ErrorLogger.logException(e);
            // Parse failures and a null cache all end here with this fixed message, not the cached
            // limit texts.
            amountErrorText.setText("Unable to check the amount. Enter a whole amount and try again.");
            amountErrorText.setVisibility(View.VISIBLE);
            focusWithKeyboard(amountEdit);
            isValid = false;
        }

        return isValid;

    }

  /*

  API CALLS

   */

  /*

   * Fetch the sender info api

   */

    private void fetchSenderInfo() {

        // Sent once from onCreate; the answer arrives in onResult(String, String).
        try {

            // Offline, this method and each of the other request methods here shows an error
            // dialog and returns without sending.
            if (!AppHolder.networkChecker.isConnected(context)) {
                new MessageDialog(context, 3).setTitleText(getString(R.string.title_error))
                        .setContentText(getString(R.string.network_connection_failure))
                        .show();
                return;

            }

            // Only the user id, session id and format are sent, through SessionApi to
            // RBL_KEEP_ALIVE_URL.
            Map<String, String> params = new HashMap<>();
            params.put(AppConstants.KEY_USER_ID, userSession.getUserId());
            params.put("SessionID", userSession.getSessionId());

            params.put(AppConstants.KEY_FORMAT, AppConstants.FORMAT_TYPE);

            SessionApi.getInstance(context).sendRequest(responseListener, AppConstants.RBL_KEEP_ALIVE_URL, params);

        } catch (Exception e) {
            ErrorLogger.log(RBLTransferActivity.logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /*

     Fetch account details

     */

    private void fetchAccountDetails() {

        // Runs after a SUCCESS or PENDING transfer. It sends the stored credentials and device
        // info to LOGIN_URL and also passes username and password to TransferApi as arguments; the
        // answer reaches onResult(String, String) through responseListener.
        try {

            if (!AppHolder.networkChecker.isConnected(context)) {
                new MessageDialog(context, 3).setTitleText(getString(R.string.title_error))
                        .setContentText(getString(R.string.network_connection_failure))
                        .show();
                return;

            }

            Map<String, String> params = new HashMap<>();

            params.put(AppConstants.KEY_USERNAME, userSession.getUsername());
            params.put(AppConstants.KEY_PASSWORD, userSession.getPassword());
            // The device id goes under KEY_SESSION, not the session id that the other requests
            // send.
            params.put(AppConstants.KEY_SESSION, userSession.getDeviceId());
            params.put(AppConstants.KEY_DEVICE_INFO, userSession.getDeviceInfo());

            params.put(AppConstants.KEY_FORMAT, AppConstants.FORMAT_TYPE);

            TransferApi.getInstance(context).sendRequest(responseListener,
                    userSession.getUsername(), userSession.getPassword(), true,
                    AppConstants.LOGIN_URL, params);

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(RBLTransferActivity.logTag);
            ErrorLogger.logException(e);
        }

    }

    /*

  Fetch the remitter lookup details for this session

   */

    private void refreshSenderLimits() {

        // Runs beside fetchAccountDetails after a SUCCESS or PENDING transfer. It queries
        // RBL_QUERY_REGISTRATION_URL through RemitterOtpApi, sending the remitter mobile under
        // "Mobile"; the answer reaches onResult(String, String).
        try {

            if (!AppHolder.networkChecker.isConnected(context)) {
                new MessageDialog(context, 3).setTitleText(getString(R.string.title_error))
                        .setContentText(getString(R.string.network_connection_failure))
                        .show();
                return;

            }

            Map<String, String> params = new HashMap<>();
            params.put(AppConstants.KEY_USER_ID, userSession.getUserId());
            params.put("SessionID", userSession.getSessionId());
            params.put("Mobile", userSession.getRemitterMobile());

            params.put(AppConstants.KEY_FORMAT, AppConstants.FORMAT_TYPE);

            RemitterOtpApi.getInstance(context).sendRequest(responseListener, AppConstants.RBL_QUERY_REGISTRATION_URL, params);

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(RBLTransferActivity.logTag);
            ErrorLogger.logException(e);
        }

    }

    /*

    SUBMIT THE TRANSFER

     */

    private void submitTransfer(String amount, String beneficiaryKey, String transferMode) {

        // The progress dialog is shown only after the connectivity check passes, and
        // onResult(String, String, RechargeResponse) hides it. The answer goes to
        // transferCallback, the RechargeCallback side of this activity. amount is sent as field1,
        // beneficiaryKey as field2, and transferMode under the amount key.
        try {

            if (!AppHolder.networkChecker.isConnected(context)) {
                new MessageDialog(context, 3).setTitleText(getString(R.string.title_error))
                        .setContentText(getString(R.string.network_connection_failure))
                        .show();
                return;
            }

            progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
            showProgress();

            Map<String, String> params = new HashMap<>();
            params.put(AppConstants.KEY_USER_ID, userSession.getUserId());
            params.put(AppConstants.KEY_MN, userSession.getRemitterMobile());
            params.put(AppConstants.KEY_OP, "89");
            params.put(AppConstants.KEY_FIELD1, amount);
            params.put(AppConstants.KEY_FIELD2, beneficiaryKey);
            params.put(AppConstants.KEY_AMOUNT, transferMode);

            params.put(AppConstants.KEY_FORMAT, AppConstants.FORMAT_TYPE);

            BeneficiaryApi.getInstance(context).sendRequest(transferCallback, AppConstants.RBL_RECHARGE_RBL_URL, params);

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(RBLTransferActivity.logTag);
            ErrorLogger.logException(e);
        }

    }

    /**
     * The guards make repeated calls harmless; the keep-alive and follow-up answers call
     * hideProgress even when no dialog is up.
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
    public void onResult(String requestStatus, String message) {

        try {
            hideProgress();

            // SUCCESS and every status other than QR0 act alike. Each non-null copied listener
            // gets this session, fixed "1" and "2" and no RechargeResponse, in the order tertiary,
            // primary, secondary. When primaryListener is a RBLTabsActivity, its onAction rewrites
            // that screen's balance and limit labels.
            if (requestStatus.equals("SUCCESS")) {

                if (tertiaryListener != null)
                    tertiaryListener.onAction(userSession, null, "1", "2");
                if (primaryListener != null)
                    primaryListener.onAction(userSession, null, "1", "2");
                if (secondaryListener != null)
                    secondaryListener.onAction(userSession, null, "1", "2");

            } else if (requestStatus.equals("QR0")) {
                // QR0 only refreshes this screen's labels from the session and notifies no
                // listener.
                balanceText.setText(userSession.getBalance());
                limitText.setText("Available Monthly Limit ₹ "
                        + Double.valueOf(userSession.getMonthlyLimit()).toString());
            } else {
                if (tertiaryListener != null)
                    tertiaryListener.onAction(userSession, null, "1", "2");
                if (primaryListener != null)
                    primaryListener.onAction(userSession, null, "1", "2");
                if (secondaryListener != null)
                    secondaryListener.onAction(userSession, null, "1", "2");
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(RBLTransferActivity.logTag);
            ErrorLogger.logException(e);
        }

    }

    @Override
    public void onResult(String requestStatus, String message,
                                   RechargeResponse rechargeResponse) {

        try {
            hideProgress();

            // A TRANSFER answer with a null response falls to the last branch and shows message in
            // an error dialog.
            if (requestStatus.equals("TRANSFER") && rechargeResponse != null) {
                MessageDialog dialog;
                if (rechargeResponse.getStatus().equals("SUCCESS")) {
                    // SUCCESS and PENDING send the two follow-up requests, point the next tabs
                    // screen at Transactions and clear the amount; they differ only in the dialog
                    // title.
                    refreshSenderLimits();
                    fetchAccountDetails();
                    // Read by the next RBLTabsActivity created, as its starting selectedTab.
                    AppConstants.selectedTab = 1;

                    // The title is looked up from the response's error code through
                    // StatusCodeMessages.
                    new MessageDialog(context, 2).setTitleText
                            (StatusCodeMessages.getResponseMessage(context, rechargeResponse.getErrorCode()))
                            .setContentText(rechargeResponse.getMessage()).show();

                    amountEdit.setText("");
                } else if (rechargeResponse.getStatus().equals("PENDING")) {
                    refreshSenderLimits();
                    fetchAccountDetails();
                    AppConstants.selectedTab = 1;

                    new MessageDialog(context, 2).setTitleText
                            (getString(R.string.transaction_pending))
                            .setContentText(rechargeResponse.getMessage()).show();

                    amountEdit.setText("");

                } else if (rechargeResponse.getStatus().equals("FAILED")) {
                    // FAILED and any other status keep the entered amount and send no follow-up
                    // requests.
                    dialog = new MessageDialog(context, 1).setTitleText
                            (StatusCodeMessages.getResponseMessage(context, rechargeResponse.getErrorCode()))
                            .setContentText(rechargeResponse.getMessage());

                    dialog.show();
                } else {
                    dialog = new MessageDialog(context, 1).setTitleText
                            (StatusCodeMessages.getResponseMessage(context, rechargeResponse.getErrorCode()))
                            .setContentText(rechargeResponse.getMessage());
                    dialog.show();
                }
            } else if (requestStatus.equals("ERROR")) {
                // ERROR and unmatched statuses show the message in the same error dialog.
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
            ErrorLogger.log(RBLTransferActivity.logTag);
            ErrorLogger.logException(e);
        }

    }

    @Override
    public void onClick(View v) {
        try {

            // Only the Next button is handled; other ids fall through the switch.
            switch (v.getId()) {
                case R.id.nextButton:
                    try {
                        // isAmountValid has already shown its message and focused the field.
                        if (!isAmountValid()) {
                            return;
                        }

                        // Returns without any message when the intent lacked the beneficiary code
                        // or original ack number.
                        if (beneficiaryCode == null || originalAckNo == null) {
                            return;
                        }


                        // Example: bank "B", account "123" and the entry " 500 " give "B ( 123 ) "
                        // followed by SEPARATOR, " Amount ", CURRENCY_SYMBOL and "500".
                        String message = beneficiaryBank + " ( " + beneficiaryAccountNumber + " ) "
                                + AppConstants.SEPARATOR + " Amount " + AppConstants.CURRENCY_SYMBOL
                                + amountEdit.getText().toString().trim();

                        // Cancel goes to ClearAmountListener and confirm to
                        // TransferConfirmListener2, and each is given this activity.
                        new MessageDialog(context, 0)
                                .setTitleText(beneficiaryAccountNumber)
                                .setContentText(message)
                                .setCancelText(context.getString(R.string.cancel))
                                .setConfirmText(context.getString(R.string.confirm))
                                .showCancelButton(true)
                                .setCancelClickListener(new ClearAmountListener(this))
                                .setConfirmClickListener(new TransferConfirmListener2(this))
                                .show();

                    } catch (Exception e) {
                        // This inner catch only prints, so exceptions here are not sent to
                        // ErrorLogger by the outer catch.
                        e.printStackTrace();
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(RBLTransferActivity.logTag);
            ErrorLogger.logException(e);

        }


    }

      /*
    * Getters and setters for this activity
    *
    */

    public static String getBeneficiaryCode(RBLTransferActivity activity) {
        // Each accessor works on the instance passed in, not on a shared one.
        return activity.beneficiaryCode;
    }

    public static String getOriginalAckNo(RBLTransferActivity activity) {
        return activity.originalAckNo;
    }

    public static String getTransferMode(RBLTransferActivity activity) {
        return activity.transferMode;
    }

    public static String setTransferMode(RBLTransferActivity activity, String entered) {
        // Both setters return the value they stored.
        activity.transferMode = entered;
        return entered;
    }

    public static EditText getAmountEdit(RBLTransferActivity activity) {
        // The live view is returned, so callers can read or clear the amount directly.
        return activity.amountEdit;
    }

    public static String getBeneficiaryKey(RBLTransferActivity activity) {
        return activity.beneficiaryKey;
    }

    public static String setBeneficiaryKey(RBLTransferActivity activity, String entered) {
        activity.beneficiaryKey = entered;
        return entered;
    }

    public static boolean checkAmountValid(RBLTransferActivity activity) {
        // Runs the full check, including showing the error text and focusing the field on failure.
        return activity.isAmountValid();
    }

    public static TextView getAmountErrorText(RBLTransferActivity activity) {
        return activity.amountErrorText;
    }

    /**
     * p1, p2 and p3 are passed in order as amount, beneficiary key and transfer mode.
     */
    public static void submitTransferOn(RBLTransferActivity activity, String p1, String p2, String p3) {
        // Same progress and answer handling as a call made from inside the activity.
        activity.submitTransfer(p1, p2, p3);
    }

}
