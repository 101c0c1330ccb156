/*
 * Lets the user resend a money transfer to a beneficiary picked from a spinner. onCreate reads
 * senderId and amount from the intent extras, fills the spinner from the shared
 * AppData.spBeneficiaries list, and wires the spinner and button listeners. A selection reaches
 * selectBeneficiary, which copies the chosen beneficiary's code, name, account number and IFSC
 * into fields and labels. The button runs onClick, which validates and opens a confirm dialog; its
 * listener calls confirmTransfer and so submitTransfer. Replies to the transfer, and to the
 * balance request sent after a RETRANS reply, both come back through onResult, which picks dialogs
 * and callbacks by the response string.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.midalia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppData;
import unnamed.AppConstants;
import unnamed.AppHolder;
import unnamed.ActionCallback;
import unnamed.BalanceRequest;
import unnamed.BaseActivity;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.OnCancelClickListener;
import unnamed.OnConfirmClickListener;
import unnamed.OnRetryOkClickListener;
import unnamed.OnSpinnerItemSelectedListener;
import unnamed.SpBeneficiary;
import unnamed.ResponseListener;
import unnamed.RetransferApi;
import unnamed.SessionManager;

/**
 * Retransfer screen: the user picks an entry from the order list in a spinner and confirms in a
 * dialog. The request result comes back through onResult.
 */
public class SPReTransferActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = SPReTransferActivity.class.getSimpleName();
    /**
     * Supplies the user id for the transfer and the mobile, password, token and user name for the
     * balance request.
     */
    private SessionManager session ;
    private String senderId;
    /**
     * These four start empty, so the labels in onCreate show blank values until selectBeneficiary
     * overwrites them; amount's "0" is replaced by the intent extra whenever a bundle is present.
     */
    private String payeeName = "";
    private String accountNumber = "";
    private String ifscCode = "";
    private String amount = "0";
    /**
     * Entry 0 of the spinner, and the one selectedName value that validateBeneficiary rejects.
     */
    private String selectPrompt = "Select Beneficiary";
    private Spinner beneficiarySpinner;
    /**
     * Kept in step with AppData.spBeneficiaries: entry i above 0 is beneficiary i - 1, for example
     * entry 2 is beneficiary 1.
     */
    private ArrayList beneficiaryNames;
    private String selectedName = "";
    /**
     * Stays null until an entry above 0 is selected; while null, onClick opens no confirm dialog.
     */
    private String selectedBeneficiaryId;
    /**
     * Non-cancelable; shown by submitTransfer and dismissed when onResult runs.
     */
    private ProgressDialog progressDialog;



    Context context;
    ResponseListener listener;

    /**
     * Both callbacks are read from static AppConstants fields once in onCreate and may be null, so
     * every use checks first.
     */
    ActionCallback successCallback;
    ActionCallback failureCallback;

    private CoordinatorLayout rootLayout;
    private TextView payingToView,accountNameView,accountNumberView,ifscView;
    private Toolbar toolbar;
    private EditText amountField;
    private TextInputLayout amountLayout;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry; focusAndShowKeyboard switches the mode to visible
        // only when the amount is rejected.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_sp_re_transfer);
        // Must be set before populateBeneficiarySpinner, which builds its adapter with context.
        context = this;
        listener = this;

        successCallback = AppConstants.dmrCallback;
        failureCallback = AppConstants.mainCallback;

        session = new SessionManager(getApplicationContext());

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        rootLayout = (CoordinatorLayout) findViewById(R.id.root_layout);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountLayout = (TextInputLayout) findViewById(R.id.amount_layout);
        amountField = (EditText) findViewById(R.id.amount_field);
        // Blocks long-press on the amount field, so its text selection menu does not open.
        amountField.setLongClickable(false);

        payingToView = (TextView) findViewById(R.id.textView13);

        accountNameView = (TextView) findViewById(R.id.account_name);
        accountNumberView = (TextView) findViewById(R.id.account_number);
        ifscView = (TextView) findViewById(R.id.ifsc_code);

        // payeeName is still empty here, so this shows only the label until a beneficiary is
        // chosen.
        payingToView.setText("Paying to \n" + payeeName);

        accountNameView.setText("A/C Name : "+payeeName);
        accountNumberView.setText("A/C Number : "+accountNumber);
        ifscView.setText("IFSC Code : "+ifscCode);

        // bundle.get gives null for an absent key, so a bundle without the amount extra replaces
        // the default "0" with null.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                senderId = (String)bundle.get(AppConstants.KEY_TRAN_ID);
                amount = (String)bundle.get(AppConstants.EXTRA_AMOUNT);
            }
        } catch (Exception e) {
         e.printStackTrace();
        }

        amountField.setText(amount);

        beneficiarySpinner = (Spinner) findViewById(R.id.benif_spinner2);

        // The adapter is set before the selection listener is attached on the next line.
        populateBeneficiarySpinner();

        beneficiarySpinner.setOnItemSelectedListener(new OnSpinnerItemSelectedListener(this));

        findViewById(R.id.retransfer_btn).setOnClickListener(this);


    }

    /**
     * Changes the soft input mode only when the view actually takes focus.
     */
    private void focusAndShowKeyboard(View view) {
        if(view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }




    /**
     * Sends the retransfer request. The reply arrives in onResult, because this activity
     * is the listener.
     */
    private void submitTransfer(String beneficiaryId, String amount, String ifscCode, String accountNumber, String payeeName) {
        // Without a network an error dialog is shown and nothing is sent; otherwise the progress
        // dialog is shown first and stays up until onResult hides it.
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_USER_ID, session.getUserId());
                // A fresh id per call built from the clock, for example "d" plus 1500 gives
                // "d1500".
                params.put(AppConstants.KEY_TRANSACTION_ID, "d" + System.currentTimeMillis());
                params.put(AppConstants.KEY_BENEFICIARY_ID, beneficiaryId);
                params.put(AppConstants.KEY_AMOUNT, amount);
                params.put(AppConstants.KEY_BENE_IFSC, ifscCode);
                params.put(AppConstants.KEY_ACCOUNT_NUMBER, accountNumber);
                params.put(AppConstants.KEY_BEN_NAME, payeeName);
                params.put(AppConstants.KEY_SERVICE_TYPE, AppConstants.SERVICE_TYPE_TRANSFER);
                // listener is this activity, so the reply arrives in onResult.
                RetransferApi.getInstance(context).send(listener, AppConstants.DMR_REINITIALIZE_URL, params);
            } else {
                new MessageDialog(context, 3)
                        .setTitle(context.getString(R.string.error_title))
                        .setMessage(context.getString(R.string.error_network))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Only the exact prompt text fails; any other value, including the initial empty string,
     * passes, and the null check of selectedBeneficiaryId in onClick then decides.
     */
    private boolean validateBeneficiary() {
        try {
            if (selectedName.equals(selectPrompt)) {
                new MessageDialog(context, 3)
                        .setTitle(context.getResources().getString(R.string.error_title))
                        .setMessage(context.getResources().getString(R.string.error_beneficiary_empty))
                        .show();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks only for emptiness after trimming: "  " fails, while "0" or "abc" passes.
     */
    private boolean validateAmount() {
        if (amountField.getText().toString().trim().length() < 1) {
            amountLayout.setError(getString(R.string.error_transfer_amount));
            focusAndShowKeyboard(amountField);
            return false;
        } else {
            amountLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Posts a balance request with the session credentials after a RETRANS reply; no progress
     * dialog is shown, and its reply also goes to onResult because listener is passed.
     */
    private void sendStatusRequest() {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_MOBILE, session.getMobile());
                params.put(AppConstants.KEY_PASSWORD, session.getPassword());
                params.put(AppConstants.KEY_TOKEN, session.getToken());
                params.put(AppConstants.KEY_USERNAME, session.getUserName());
                params.put(AppConstants.KEY_SERVICE_TYPE, AppConstants.SERVICE_TYPE_TRANSFER);
                BalanceRequest.getInstance(context).send(listener, session.getMobile(), session.getPassword(), true, AppConstants.PATH_BALANCE, params);
            } else {
                new MessageDialog(context, 3)
                        .setTitle(context.getString(R.string.error_title))
                        .setMessage(context.getString(R.string.error_network))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * The isShowing checks let show and hide be called repeatedly without showing or dismissing
     * twice.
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
     * Rebuilds the spinner entries from AppData.spBeneficiaries, each labelled by its nick name.
     * For example, three beneficiaries give four entries: the prompt at 0 and the beneficiaries at
     * 1 to 3.
     */
    private void populateBeneficiarySpinner() {
        try {
            ArrayAdapter orderListAdapter;
            // A null or empty list takes the else branch and gives a spinner holding only the
            // prompt, so no position above 0 can be selected.
            if (AppData.spBeneficiaries != null && AppData.spBeneficiaries.size() > 0) {
                beneficiaryNames = new ArrayList();
                // the prompt always occupies the first position
                beneficiaryNames.add(0, selectPrompt);
                // index always equals i + 1, which is what keeps the entry to beneficiary offset
                // of one.
                int index = 1;
                for (int i = 0; i < AppData.spBeneficiaries.size(); i++) {
                    SpBeneficiary itemInfo = AppData.spBeneficiaries.get(i);
                    beneficiaryNames.add(index, itemInfo.getNickName());
                    index = index + 1;
                }
                // The same single-choice layout serves the closed spinner and its dropdown.
                orderListAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, beneficiaryNames);
                orderListAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                beneficiarySpinner.setAdapter(orderListAdapter);
            } else {
                beneficiaryNames = new ArrayList();
                beneficiaryNames.add(0, selectPrompt);
                orderListAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, beneficiaryNames);
                orderListAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                beneficiarySpinner.setAdapter(orderListAdapter);
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String response, String messageStr) {
        try {
            hideProgress();
            // On SUCCESS no dialog is shown; only the two callbacks run.
            if (response.equals("SUCCESS")) {
                if (successCallback != null) {
                    successCallback.onAction(session, null, "1", "2");
                }
                if (failureCallback != null) {
                    failureCallback.onAction(session, null, "1", "2");
                }
            } else if (response.equals("RETRANS")) {
                sendStatusRequest();
                new MessageDialog(context, 2).setTitle(context.getResources().getString(R.string.success_title))
                        .setMessage("IMPS Transaction ID" + AppConstants.SEPARATOR + messageStr)
                        .setConfirmText("Ok").setConfirmClickListener(new OnRetryOkClickListener(this))
                        .show();
            } else if (response.equals("ERROR")) {
                // ERROR and every unrecognised response take the same path: an error dialog with
                // messageStr, then both callbacks.
                new MessageDialog(context, 3)
                        .setTitle(context.getString(R.string.error_title))
                        .setMessage(messageStr)
                        .show();
                if (successCallback != null) {
                    successCallback.onAction(session, null, "1", "2");
                }
                if (failureCallback != null) {
                    failureCallback.onAction(session, null, "1", "2");
                }
            } else {
                new MessageDialog(context, 3)
                        .setTitle(context.getString(R.string.error_title))
                        .setMessage(messageStr)
                        .show();
                if (successCallback != null) {
                    successCallback.onAction(session, null, "1", "2");
                }
                if (failureCallback != null) {
                    failureCallback.onAction(session, null, "1", "2");
                }
            }

        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Finishes directly, without the default back handling.
        finish();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.retransfer_btn:
                    try {
                        // Short-circuits, so the amount is checked only after the beneficiary
                        // passes.
                        if (validateBeneficiary() && validateAmount()) {
                            if (selectedBeneficiaryId != null) {
                                // The dialog only asks; the transfer is sent when its confirm
                                // listener calls confirmTransfer.
                                new MessageDialog(context, 0)
                                        .setTitle(accountNumber)
                                        .setMessage(payeeName+"( "+accountNumber+" )"+AppConstants.SEPARATOR+" Amount "+amountField.getText().toString().trim())
                                        .setConfirmText(context.getString( R.string.positive_text))
                                        .setCancelText(context.getString(R.string.negative_text))
                                        .showCancelButton(true)
                                        .setConfirmClickListener(new OnConfirmClickListener(this))
                                        .setCancelClickListener(new OnCancelClickListener(this))
                                        .show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                // After the retransfer case, control falls into default, which only breaks.
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static accessors for the listener classes. Selecting a beneficiary takes its code, account,
     * name and IFSC (the fields BeneficiaryListRequest fills) and shows them.
     */
    public static void selectBeneficiary(SPReTransferActivity activity, int position) {
        // Position 0 sets selectedName to the prompt but leaves the previous beneficiary fields
        // and labels unchanged.
        activity.selectedName = (String) activity.beneficiaryNames.get(position);
        if (position > 0) {
            // Relies on AppData.spBeneficiaries being unchanged since populateBeneficiarySpinner
            // ran; for example position 3 reads beneficiary 2.
            SpBeneficiary item = AppData.spBeneficiaries.get(position - 1);
            activity.selectedBeneficiaryId = item.getBeneficiaryCode();
            activity.payeeName = item.getNickName();
            activity.accountNumber = item.getAccountNumber();
            activity.ifscCode = item.getIfsc();
            activity.payingToView.setText("Paying to \n" + activity.payeeName);
            activity.accountNameView.setText("A/C Name : " + activity.payeeName);
            activity.accountNumberView.setText("A/C Number : " + activity.accountNumber);
            activity.ifscView.setText("IFSC Code : " + activity.ifscCode);
        }
    }

    public static void confirmTransfer(SPReTransferActivity activity) {
        // The amount is read and trimmed at confirm time, so an edit made while the dialog is open
        // is what gets sent.
        activity.submitTransfer(activity.selectedBeneficiaryId, activity.amountField.getText().toString().trim(), activity.ifscCode, activity.accountNumber, activity.payeeName);
    }
}
