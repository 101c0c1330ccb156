/*
 * Sends a money transfer to one beneficiary whose code, name, account number and IFSC arrive as
 * intent extras. onCreate shows those details, registers a listener on the transfer type radio
 * group, and wires the transfer button; setTransferMode is the entry that changes transferMode.
 * onClick checks the amount and, when a beneficiary code exists, opens a confirm dialog whose
 * listener calls confirmTransfer and so submitTransfer, which posts the transfer with the current
 * mode. Replies to the transfer, and to the balance request sent after TRANS or PENDING, come back
 * through onResult, which chooses dialogs and callbacks by the response string.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.midalia.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.AppHolder;
import unnamed.ActionCallback;
import unnamed.BalanceRequest;
import unnamed.BaseActivity;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.OnPendingOkListener;
import unnamed.OnTransferCancelListener;
import unnamed.OnTransferConfirmListener;
import unnamed.OnTransferOkListener;
import unnamed.OnTransferTypeCheckedListener;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.TransferApi3;

public class SPTransferActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = SPTransferActivity.class.getSimpleName();

    /**
     * Supplies the user id for the transfer and the mobile, password, token and user name for the
     * balance request.
     */
    private SessionManager session ;
    private String payeeName ;
    /**
     * Filled only from the intent extras; when it is null, onClick opens no confirm dialog.
     */
    private String beneficiaryId ;
    private String accountNumber;
    private String ifscCode ;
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
    private RadioGroup transferTypeGroup;
    private TextView payingToView,accountNameView,accountNumberView,ifscView;
    private Toolbar toolbar;
    private EditText amountField;
    private TextInputLayout amountLayout;
    /**
     * Sent as KEY_IMPS_TYPE; stays IMPS unless setTransferMode is called.
     */
    private String transferMode = "IMPS";   //set default mode to IMPS


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the keyboard on entry, so the amount can be typed at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_sp_transfer);
        // Must be set before any dialog or request uses it.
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


        payingToView = (TextView) findViewById(R.id.textView13);

        accountNameView = (TextView) findViewById(R.id.account_name);
        accountNumberView = (TextView) findViewById(R.id.account_number);
        ifscView = (TextView) findViewById(R.id.ifsc_code);



        // Without a bundle the four fields stay null and the labels keep their layout text.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // An absent key gives null, and a null beneficiaryId blocks the confirm dialog.
                beneficiaryId = (String)bundle.get(AppConstants.KEY_BEN_CODE);
                payeeName = (String)bundle.get(AppConstants.KEY_ACC_NAME);
                accountNumber = (String)bundle.get(AppConstants.EXTRA_ACCOUNT_NUMBER);
                ifscCode = (String)bundle.get(AppConstants.KEY_IFSC);

                payingToView.setText("Paying to \n" + payeeName);

                accountNameView.setText("A/C Name : "+payeeName);
                accountNumberView.setText("A/C Number : "+accountNumber);
                ifscView.setText("IFSC Code : "+ifscCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        transferTypeGroup = (RadioGroup) findViewById(R.id.transfer_type_grp);

        transferTypeGroup.setOnCheckedChangeListener(new OnTransferTypeCheckedListener(this));



        findViewById(R.id.transfer_btn).setOnClickListener(this);
    }

    private void focusAndShowKeyboard(View view) {
        if(view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Without a network an error dialog is shown and nothing is sent; otherwise the progress
     * dialog stays up until onResult hides it.
     */
    private void submitTransfer(String beneficiaryId, String amount, String accountNumber, String payeeName) {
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
                params.put(AppConstants.KEY_ACCOUNT_NUMBER, accountNumber);
                params.put(AppConstants.KEY_BEN_NAME, payeeName);
                // Here transferMode travels with the request, and unlike the retransfer request no
                // IFSC entry is put in the map.
                params.put(AppConstants.KEY_IMPS_TYPE,transferMode);
                params.put(AppConstants.KEY_SERVICE_TYPE, AppConstants.SERVICE_TYPE_TRANSFER);
                // listener is this activity, so the reply arrives in onResult.
                TransferApi3.getInstance(context).send(listener, AppConstants.DMR_REMIT_URL, params);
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
     * Checks only for emptiness after trimming: "  " fails and shows the error with the keyboard,
     * while "0" passes.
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
     * Posts a balance request with the session credentials; no progress dialog is shown, and its
     * reply also goes to onResult because listener is passed.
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



    @Override
    public void onResult(String response, String messageStr) {
        try {
            hideProgress();
            // On SUCCESS no dialog is shown; only the two callbacks run.
            if (response.equals("SUCCESS")) {
                if (successCallback != null) {
                    successCallback.onAction(session,null,"1","2");
                }
                if (failureCallback != null) {
                    failureCallback.onAction(session,null,"1","2");
                }

            } else if (response.equals("TRANS")) {
                sendStatusRequest();
                new MessageDialog(context, 2)
                        .setTitle(context.getResources().getString(R.string.success_title))
                        .setMessage(messageStr)
                        .setConfirmText("Ok").setConfirmClickListener(new OnTransferOkListener(this))
                        .show();

            } else if (response.equals("PENDING")) {
                sendStatusRequest();
                new MessageDialog(context, 2)
                        .setTitle(context.getResources().getString(R.string.pending_title))
                        .setMessage(messageStr)
                        .setConfirmText("Ok").setConfirmClickListener(new OnPendingOkListener(this))
                        .show();
            } else if (response.equals("ERROR")) {
                // ERROR and every unrecognised response take the same path: an error dialog with
                // messageStr, then both callbacks.
                new MessageDialog(context, 3)
                        .setTitle(context.getString(R.string.error_title))
                        .setMessage(messageStr)
                        .show();
                if (successCallback != null) {
                    successCallback.onAction(session,null,"1","2");
                }
                if (failureCallback != null) {
                    failureCallback.onAction(session,null,"1","2");
                }
            } else {
                new MessageDialog(context, 3)
                        .setTitle(context.getString(R.string.error_title))
                        .setMessage(messageStr)
                        .show();
                if (successCallback != null) {
                    successCallback.onAction(session,null,"1","2");
                }
                if (failureCallback != null) {
                    failureCallback.onAction(session,null,"1","2");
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
                case R.id.transfer_btn:
                    try {
                        if (validateAmount()) {
                            if (beneficiaryId != null) {
                                // The dialog only asks; the transfer is sent when its confirm
                                // listener calls confirmTransfer.
                                new MessageDialog(context, 0)
                                        .setTitle(accountNumber)
                                        .setMessage(payeeName+"( "+accountNumber+" ) "+"<br/>  Amount "+amountField.getText().toString().trim())
                                        .setConfirmText(context.getString( R.string.positive_text))
                                        .setCancelText(context.getString(R.string.negative_text))
                                        .showCancelButton(true)
                                        .setConfirmClickListener(new OnTransferConfirmListener(this))
                                        .setCancelClickListener(new OnTransferCancelListener(this))
                                        .show();

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                // After the transfer case, control falls into default, which only breaks.
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static accessors for the listener classes.
     */
    public static void setTransferMode(SPTransferActivity activity, String mode) {
        activity.transferMode = mode;
    }

    public static void confirmTransfer(SPTransferActivity activity) {
        // The amount is read and trimmed at confirm time, and transferMode is read inside
        // submitTransfer, so both reflect changes made while the dialog was open.
        activity.submitTransfer(activity.beneficiaryId, activity.amountField.getText().toString().trim(), activity.accountNumber, activity.payeeName);
    }
}
