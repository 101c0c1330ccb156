/*
 * Runs the credit/debit screen. It takes an amount and a reference plus a payment mode from a
 * spinner, then posts them to the add-balance or reverse-balance endpoint. Listener classes set
 * paymentType, balanceType, paymentMode and paymentModeName through the static setters at the end
 * of the class, and submitTransaction reads those fields when the button is tapped. onCreate must
 * create the session, progress dialog and callback before it builds the spinner or fetches modes.
 * Every reply comes back into onResult, which refreshes balances, shows dialogs or rebuilds the
 * spinner depending on the reply type.
 */
package com.midalia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.midalia.R;

import unnamed.BaseActivity;
import unnamed.CreditDebitBackListener;
import unnamed.CardTypeChangeListener;
import unnamed.PaymentModeChangeListener;
import unnamed.CarrierSpinnerListener;
import unnamed.SessionManager;
import unnamed.AppConstants;
import unnamed.RechargeUtils;
import unnamed.AppHolder;
import unnamed.ActionCallback;
import unnamed.ResponseListener;
import unnamed.TransactionRequest;
import unnamed.TransferApi;
import unnamed.PaymentModeLoader;
import unnamed.AppData;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;

/**
 * Screen for crediting or debiting funds. It is its own ResponseListener, so every request sent
 * from here reports back through onResult.
 */
public class CreditandDebitActivity extends BaseActivity implements View.OnClickListener, ResponseListener{

    /**
     * Label passed to ErrorLogger.log in every catch block of this class.
     */
    public static final String TAG = CreditandDebitActivity.class.getSimpleName();

    private CoordinatorLayout coordinatorLayout;
    private TextInputLayout amountLayout, referenceLayout, remarksLayout;
    private EditText amountField, referenceField, remarksField;
    private Button submitButton;
    private ProgressDialog progressDialog;
    /**
     * onCreate always overwrites userType with a role constant. paymentMode stays null until
     * setPaymentMode assigns it, and onClick resolves "Cash" while it is null. balanceType is sent
     * as KEY_TYPE and stays "main" unless setBalanceType changes it. defaultModeLabel is always
     * spinner item 0.
     */
    private String userType = "Vendor", initialAmount, paymentModeName = null, paymentMode = null, defaultModeLabel = "--Select PaymentMode--", balanceType = "main";
    /**
     * Chooses the endpoint in submitTransaction: 0 adds balance, 1 reverses it, and any other
     * value is rejected there.
     */
    private int paymentType = 0;
    public Context context;
    private SessionManager session;
    private Toolbar toolbar;
    private RadioGroup modeGroup, dmrGroup;
    private RadioButton walletRadio;
    private TextView mainBalanceText, dmrBalanceText;
    private LinearLayout dmrLayout;
    private RechargeUtils paymentHelper;
    private Spinner paymentModeSpinner;
    /**
     * Spinner labels. Index 0 is the placeholder, so spinner position n (n ≥ 1) lines up with
     * AppData.paymentModes entry n−1. It stays null until setupPaymentModes finds at least one
     * mode.
     */
    private ArrayList paymentModes;
    /**
     * Taken from AppConstants.mainCallback in onCreate and told about each successful reply.
     */
    ActionCallback itemListener;
    /**
     * Always this activity once onCreate runs. Passing it to every request routes each reply to
     * onResult.
     */
    private ResponseListener callback;

    /**
     * Type 0 posts to ADD_BALANCE_URL and type 1 to REVERSE_BALANCE_URL. Any other value sends
     * nothing and shows an error. The progress dialog is already up before the type is checked, so
     * the error branch must hide it again. When offline, no dialog is shown and nothing is sent.
     */
    private void submitTransaction(int type, String amount, String reference, String purpose, String mode) {
        try {
            MessageDialog me = null;
            // Connectivity is checked before the dialog is shown, so an offline tap only shows
            // no_net and leaves the progress dialog untouched.
            if (AppHolder.networkChecker.isConnected(context)) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.SESSION_ID, session.getSessionId());
                params.put(AppConstants.KEY_USERNAME, amount);
                params.put(AppConstants.KEY_AMT, reference);
                params.put(AppConstants.KEY_PAYMENT_MODE_ID, mode);
                params.put(AppConstants.PURPOSE, purpose);
                params.put(AppConstants.KEY_TYPE, balanceType);
                params.put(AppConstants.APP_NAME_KEY, AppConstants.APP_NAME);
                if (type == 0) {
                    // The reply arrives later through callback. The progress dialog stays up until
                    // onResult hides it.
                    TransactionRequest.getInstance(context).sendRequest(callback, AppConstants.ADD_BALANCE_URL, params);
                } else if (type == 1) {
                    TransactionRequest.getInstance(context).sendRequest(callback, AppConstants.REVERSE_BALANCE_URL, params);
                } else {
                    hideProgress();
                   me= new MessageDialog(context, 3).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.invalid_trans_type));
                    me.show();
                }
            } else {
                me = new MessageDialog(context, 3).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.no_net));
                me.show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * onCreate starts with the keyboard forced hidden. This brings it back, but only when focus
     * actually moved to the field with the error.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Stops at the first failing check, sets the error on amountLayout and focuses the field. A
     * value that is blank after trimming fails with blank_err. When getMobileNumberLogin() is
     * "true", a trimmed value of nine characters or fewer fails with mobile_err: "123456789" fails
     * and "1234567890" passes. A null or any other flag value only needs the field to be
     * non-blank. An exception returns false.
     */
    private boolean validateAmount() {
        try {
            if (amountField.getText().toString().trim().length() < 1) {
                amountLayout.setError(getString(R.string.blank_err));
                focusView(amountField);
                return false;
            } else {
                if (session.getMobileNumberLogin() != null && session.getMobileNumberLogin().equals("true")) {
                    if (amountField.getText().toString().trim().length() <= 9) {
                        amountLayout.setError(getString(R.string.mobile_err));
                        focusView(amountField);
                        return false;
                    } else {
                        amountLayout.setErrorEnabled(false);
                    }
                } else if (session.getMobileNumberLogin() != null && session.getMobileNumberLogin().equals("false")) {
                    if (amountField.getText().toString().trim().length() < 1) {
                        amountLayout.setError(getString(R.string.mobile_err));
                        focusView(amountField);
                        return false;
                    } else {
                        amountLayout.setErrorEnabled(false);
                    }
                } else {
                    amountLayout.setErrorEnabled(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            return false;
        }
        return true;
    }

    /**
     * Fails with ref_id_err and focuses the reference field when its trimmed text is empty.
     * Otherwise it clears the layout's error.
     */
    private boolean validateReference() {
        try {
            if (referenceField.getText().toString().trim().length() < 1) {
                referenceLayout.setError(getString(R.string.ref_id_err));
                focusView(referenceField);
                return false;
            } else {
                referenceLayout.setErrorEnabled(false);
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Posts the stored username, password, device id and token to LOGIN_URL through TransferApi.
     * The reply comes back into onResult like any other. No progress dialog is shown for this
     * request.
     */
    private void requestBalanceCheck() {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USERNAME, session.getUsername());
                params.put(AppConstants.KEY_PWD, session.getPassword());
                params.put(AppConstants.KEY_SESSION, session.getDeviceId());
                params.put(AppConstants.KEY_REG_ID, session.getDeviceToken());
                params.put(AppConstants.APP_NAME_KEY, AppConstants.APP_NAME);
                TransferApi.getInstance(context).sendRequest(callback, session.getUsername(), session.getPassword(), true, AppConstants.LOGIN_URL, params);
            } else {
                new MessageDialog(context, 3).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.no_net)).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * The isShowing guard makes repeated calls harmless.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Safe to call when nothing is showing, which is why onResult can call it first for every
     * reply type.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Rebuilds the spinner adapter from AppData.paymentModes. Example: modes named "Cash" and
     * "Cheque" give ["--Select PaymentMode--", "Cash", "Cheque"], where j is always i + 1. When
     * the list is null or empty, the spinner shows only the placeholder and paymentModes is left
     * as it was.
     */
    private void setupPaymentModes() {
        try {
            if (AppData.paymentModes != null && AppData.paymentModes.size() > 0) {
                paymentModes = new ArrayList<>();
                paymentModes.add(0, defaultModeLabel);
                int j = 1;
                for (int i = 0; i < AppData.paymentModes.size(); i++) {
                    paymentModes.add(j, AppData.paymentModes.get(i).getName());
                    j += 1;
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, paymentModes);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                paymentModeSpinner.setAdapter(dataAdapter);
            } else {
                String[] items = new String[]{defaultModeLabel};
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                paymentModeSpinner.setAdapter(dataAdapter);
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * "SUCCESS" and "MODE" fall through to setupPaymentModes at the end. "CRDR", "FAILED", "ERROR"
     * and unknown types show a dialog and return early.
     */
    @Override
    public void onResult(String type, String message) {
        try {
            hideProgress();
            MessageDialog me = null;
            if (type.equals("SUCCESS")) {
                // The balance texts are rebuilt from the values SessionManager holds; message is
                // not read here.
                mainBalanceText.setText("Main "+AppConstants.CURRENCY+Double.valueOf(session.getMainBalance()).toString());
                dmrBalanceText.setText("DMR "+AppConstants.CURRENCY+Double.valueOf(session.getDmrBalance()).toString());
                if (itemListener != null) {
                    // When the listener is the CustomActivity registered in AppConstants, the null
                    // session makes it fall back to its own SessionManager.
                    itemListener.onAction(session, null, "1", "2");
                }
                // The inputs are cleared so the next submission starts from empty fields.
                amountField.setText("");
                referenceField.setText("");
                remarksField.setText("");
            }else if (type.equals("CRDR")) {
                // A completed credit/debit triggers requestBalanceCheck and shows the server's
                // message as a success dialog. The balance request's own reply arrives later as a
                // separate onResult call.
                requestBalanceCheck();
                me = new MessageDialog(context, 2).setTitleText(getString(R.string.success)).setContentText(message);
                me.show();
                return;
            } else if (type.equals("MODE")) {
                // Once this is cleared, later openings of this screen build the spinner from
                // AppData instead of fetching again.
                AppConstants.loadPaymentModesFlag = false;
            }
            else if (type.equals("FAILED")) {
                me = new MessageDialog(context, 3).setTitleText(getString(R.string.oops)).setContentText(message);
                me.show();
                return;
            } else if (type.equals("ERROR")) {
                me = new MessageDialog(context, 3).setTitleText(getString(R.string.oops)).setContentText(message);
                me.show();
                return;
            } else {
                me = new MessageDialog(context, 3).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.unknown_err));
                me.show();
                return;
            }
            // Reached only for "SUCCESS" and "MODE", because every other branch returns first.
            setupPaymentModes();
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Only the submit button id is handled; clicks on any other view do nothing.
            switch (view.getId()) {
                case R.id.btnFundTransfer:
                    try {
                        // The mode chosen in the spinner is used; "Cash" is resolved only when
                        // none is set. The purpose is sent as an empty string.
                        if (paymentMode == null) {
                            paymentMode = paymentHelper.findPlanValue(context, "Cash");
                        }
                        // Nothing is sent when userType is null or equals "user". The &&
                        // short-circuits, so validateReference runs only after the amount passes,
                        // and at most one field is flagged per tap.
                        if (userType != null) {
                            if (!userType.equals("user")) {
                                if (validateAmount() && validateReference()) {
                                    submitTransaction(paymentType, amountField.getText().toString().trim(), referenceField.getText().toString().trim(), "", paymentMode);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // This inner catch only prints the trace, so failures in the submit path
                        // never reach ErrorLogger.
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Requests the payment-mode list from PAYMENT_MODES_URL. Its "MODE" reply clears the reload
     * flag and rebuilds the spinner.
     */
    public void fetchBalance() {
        try {
            MessageDialog dialog = null;
            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {
                progressDialog.setMessage("Please wait Loading.....");
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.SESSION_ID, session.getSessionId());
                params.put(AppConstants.APP_NAME_KEY, AppConstants.APP_NAME);
                PaymentModeLoader.getInstance(getApplicationContext()).sendRequest(callback, AppConstants.PAYMENT_MODES_URL, params);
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
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below: fetchBalance and setupPaymentModes use session, progressDialog,
        // callback and context, so those are assigned before the spinner code runs.
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.layout_creditdebit);
        context = CreditandDebitActivity.this;
        callback = this;
        // This is whatever CustomActivity registered when it was created. It may be null, which
        // onResult checks before use.
        itemListener = AppConstants.mainCallback;
        session = new SessionManager(getApplicationContext());
        paymentHelper = new RechargeUtils(context);
        progressDialog = new ProgressDialog(context);
        // Not cancelable, so the user cannot dismiss it; only hideProgress, called from onResult
        // or the invalid-type branch, closes it.
        progressDialog.setCancelable(false);
        // Roles other than Vendor, Dealer, MDealer and SDealer fall back to ROLE_VENDOR.
        userType = session.getUserRole().equals("Vendor") ? AppConstants.ROLE_VENDOR : session.getUserRole().equals("Dealer") ? AppConstants.ROLE_DEALER : session.getUserRole().equals("MDealer") ? AppConstants.ROLE_MDEALER : session.getUserRole().equals("SDealer") ? AppConstants.ROLE_SDEALER : AppConstants.ROLE_VENDOR;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.headerfund));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_previous_item));
        toolbar.setNavigationOnClickListener(new CreditDebitBackListener(this));
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        amountLayout = (TextInputLayout) findViewById(R.id.subrand_layout);
        amountField = (EditText) findViewById(R.id.subrand_edittext);
        referenceLayout = (TextInputLayout) findViewById(R.id.mop_layout);
        referenceField = (EditText) findViewById(R.id.mop_edittext);
        remarksLayout = (TextInputLayout) findViewById(R.id.remarks_layout);
        remarksField = (EditText) findViewById(R.id.remarks_edittext);
        submitButton = (Button) findViewById(R.id.btnFundTransfer);
        mainBalanceText = (TextView) findViewById(R.id.balance_txt);
        // Double.valueOf parses the stored main balance, so a non-numeric value would throw here
        // in onCreate.
        mainBalanceText.setText("Main "+AppConstants.CURRENCY+Double.valueOf(session.getMainBalance()).toString());
        walletRadio = (RadioButton) findViewById(R.id.main_radio);
        // When the main wallet is disabled, its radio is hidden and the toolbar gets the
        // alternative title.
        if (session.getMainWalletEnabled().equals("false")) {
            walletRadio.setVisibility(View.GONE);
            toolbar.setTitle(getResources().getString(R.string.headerver));
        }
        modeGroup = (RadioGroup) findViewById(R.id.fundTransferRadioGroup);
        modeGroup.setOnCheckedChangeListener(new CardTypeChangeListener(this));
        dmrLayout = (LinearLayout) findViewById(R.id.dmr_layout);
        dmrBalanceText = (TextView) findViewById(R.id.dmr_balance);
        dmrGroup = (RadioGroup) findViewById(R.id.fundTransferRadioGroup2);
        // Only when DMR is enabled does the DMR section show its balance and its radio group get a
        // listener.
        if (session.getDmrEnabled().equals("true")) {
            dmrLayout.setVisibility(View.VISIBLE);
            dmrBalanceText.setVisibility(View.VISIBLE);
            dmrBalanceText.setText("DMR "+AppConstants.CURRENCY+Double.valueOf(session.getDmrBalance()).toString());
            dmrGroup.setOnCheckedChangeListener(new PaymentModeChangeListener(this));
        }
        paymentModeSpinner = (Spinner) findViewById(R.id.payment_mode_spinner);
        // When the flag is set, the spinner has no adapter until the "MODE" reply reaches onResult
        // and calls setupPaymentModes.
        if (AppConstants.loadPaymentModesFlag) {
            fetchBalance();
        } else {
            setupPaymentModes();
        }
        paymentModeSpinner.setOnItemSelectedListener(new CarrierSpinnerListener(this));
        try {
            // Prefills the amount from the KEY_INPUT extra and puts the cursor at its end. A
            // non-String extra throws ClassCastException, which is only printed.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                initialAmount = (String) extras.get(AppConstants.KEY_INPUT);
                if (initialAmount != null) {
                    amountField.setText(initialAmount);
                    amountField.setSelection(initialAmount.length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is the same view as submitButton; the click listener is attached last, after all
        // the fields it reads exist.
        findViewById(R.id.btnFundTransfer).setOnClickListener(this);
    }

    /**
     * These static accessors let outside listener classes read and change this activity's private
     * fields; they work on whichever instance is passed in.
     */
    public static void setPaymentType(CreditandDebitActivity activity, int paymentType) {
        activity.paymentType = paymentType;
    }

    public static Button getSubmitButton(CreditandDebitActivity activity) {
        return activity.submitButton;
    }

    public static void setBalanceType(CreditandDebitActivity activity, String balanceType) {
        activity.balanceType = balanceType;
    }

    public static Spinner getPaymentModeSpinner(CreditandDebitActivity activity) {
        return activity.paymentModeSpinner;
    }

    public static ArrayList getPaymentModes(CreditandDebitActivity activity) {
        return activity.paymentModes;
    }

    public static RechargeUtils getPaymentHelper(CreditandDebitActivity activity) {
        return activity.paymentHelper;
    }

    public static String getPaymentModeName(CreditandDebitActivity activity) {
        return activity.paymentModeName;
    }

    public static void setPaymentModeName(CreditandDebitActivity activity, String paymentModeName) {
        activity.paymentModeName = paymentModeName;
    }

    /**
     * The value is sent unchanged as KEY_PAYMENT_MODE_ID. A non-null value also stops onClick from
     * looking up "Cash".
     */
    public static void setPaymentMode(CreditandDebitActivity activity, String paymentMode) {
        activity.paymentMode = paymentMode;
    }
}
