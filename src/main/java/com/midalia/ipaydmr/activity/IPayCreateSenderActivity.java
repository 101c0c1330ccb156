/*
 * Screen that collects a sender's mobile, name and pincode, validates them, and posts a
 * create-sender request. Pressing submit runs the three validators in order; only if all pass,
 * submitSender shows a non-cancelable progress dialog and posts through ApiClient with this
 * activity as the listener. onResult closes the progress dialog and shows either a success dialog,
 * whose confirm runs SenderExitListener, or an error dialog. The static accessors let code outside
 * the class reach the private inputs, error labels and validators.
 */
package com.midalia.ipaydmr.activity;

import android.app.ProgressDialog;
import android.content.Context;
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

import unnamed.ApiClient;
import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.AppHolder;
import unnamed.MessageDialog;
import unnamed.ResponseListener;
import unnamed.SenderBackClickListener;
import unnamed.SenderExitListener;
import unnamed.SenderFieldWatcher;
import unnamed.SessionManager;

public class IPayCreateSenderActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = "IPayCreateSenderActivity";
    ResponseListener responseListener;
    Toolbar toolbar;
    public Context context;
    private ProgressDialog progressDialog;
    private CoordinatorLayout coordinatorLayout;
    private EditText mobileInput, nameInput, pincodeInput;
    private TextView mobileError, nameError, pincodeError;

    private String gender = "MALE";

    private int dobDay = 1;
    private int dobMonth = 1;
    private int dobYear = 1980;

    private SessionManager session;

    /**
     * Static accessors that take the activity as an argument. Each returns the named field or runs
     * the matching private validator.
     */
    public static EditText getMobileInput(IPayCreateSenderActivity iPayCreateSenderActivity) {
        return iPayCreateSenderActivity.mobileInput;
    }

    public static boolean validateMobile(IPayCreateSenderActivity iPayCreateSenderActivity) {
        return iPayCreateSenderActivity.validateMobileInput();
    }

    public static TextView getMobileError(IPayCreateSenderActivity iPayCreateSenderActivity) {
        return iPayCreateSenderActivity.mobileError;
    }

    public static EditText getNameInput(IPayCreateSenderActivity iPayCreateSenderActivity) {
        return iPayCreateSenderActivity.nameInput;
    }

    public static boolean validateName(IPayCreateSenderActivity iPayCreateSenderActivity) {
        return iPayCreateSenderActivity.validateNameInput();
    }

    public static TextView getNameError(IPayCreateSenderActivity iPayCreateSenderActivity) {
        return iPayCreateSenderActivity.nameError;
    }

    public static EditText getPincodeInput(IPayCreateSenderActivity ipayCreateSenderActivity) {
        return ipayCreateSenderActivity.pincodeInput;
    }

    public static boolean validatePincode(IPayCreateSenderActivity ipayCreateSenderActivity) {
        return ipayCreateSenderActivity.validatePincodeInput();
    }

    public static TextView getPincodeError(IPayCreateSenderActivity ipayCreateSenderActivity) {
        return ipayCreateSenderActivity.pincodeError;
    }

    /**
     * The trimmed length decides the outcome: empty shows the required error, 1 to 9 characters
     * shows the invalid error, and 10 or more hides the error. Any characters count, so "98765
     * 4321" (10 with the inner space) passes while "987654321" fails. On failure the field takes
     * focus.
     */
    private boolean validateMobileInput() {
        try {
            if (mobileInput.getText().toString().trim().length() < 1) {
                mobileError.setText(getString(R.string.error_mobile_required));
                mobileError.setVisibility(View.VISIBLE);
                focusView(mobileInput);
                return false;
            } else if (mobileInput.getText().toString().trim().length() <= 9) {
                mobileError.setText(getString(R.string.error_mobile_invalid));
                mobileError.setVisibility(View.VISIBLE);
                focusView(mobileInput);
                return false;
            } else {
                mobileError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
            return false;
        }
    }

    /**
     * Only checks that the trimmed name is non-empty. Failure shows the required error and focuses
     * the field.
     */
    private boolean validateNameInput() {
        try {
            if (nameInput.getText().toString().trim().length() < 1) {
                nameError.setText(getString(R.string.error_name_required));
                nameError.setVisibility(View.VISIBLE);
                focusView(nameInput);
                return false;
            } else {
                nameError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
            return false;
        }
    }

    /**
     * Same rule as the name check: any non-empty trimmed value passes, with no length or digit
     * check.
     */
    private boolean validatePincodeInput() {
        try {
            if (pincodeInput.getText().toString().trim().length() < 1) {
                pincodeError.setText(getString(R.string.error_pincode_required));
                pincodeError.setVisibility(View.VISIBLE);
                focusView(pincodeInput);
                return false;
            } else {
                pincodeError.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
            return false;
        }
    }

    /**
     * Raises the soft keyboard only when the view actually accepted focus. This replaces the
     * always-hidden mode set in onCreate.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    static {
        // Runs once when the class loads, before any instance's onCreate.
        AppConfig.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden; focusView switches it to always visible when a validation
        // fails.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.ipaycyrus_activity_create_sender);

        context = this;
        responseListener = this;

        progressDialog = new ProgressDialog(context);
        // The user cannot dismiss the dialog while a request is in flight. Only onResult hides
        // it.
        progressDialog.setCancelable(false);
        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        session = new SessionManager(getApplicationContext());

        toolbar.setTitle(getResources().getString(R.string.create_sender));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.success_tick));

        toolbar.setNavigationOnClickListener(new SenderBackClickListener(this));
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        // Mobile section
        mobileInput = (EditText) findViewById(R.id.input_mobile);
        // Prefilled with the session mobile, which is also the value submitSender sends. The
        // field's own text is only validated.
        mobileInput.setText(session.getMobile());
        mobileError = (TextView) findViewById(R.id.error_mobile);

        // Name section
        nameInput = (EditText) findViewById(R.id.input_name);
        nameError = (TextView) findViewById(R.id.error_name);

        // Pincode section
        pincodeInput = (EditText) findViewById(R.id.input_pincode);
        pincodeError = (TextView) findViewById(R.id.error_pincode);

        findViewById(R.id.btn_submit).setOnClickListener(this);

        //Listen field change events
        mobileInput.addTextChangedListener(new SenderFieldWatcher(this, mobileInput, null));
        // Each input, mobile included, gets its own SenderFieldWatcher built with this activity
        // and that same field.
        nameInput.addTextChangedListener(new SenderFieldWatcher(this, nameInput, null));
        pincodeInput.addTextChangedListener(new SenderFieldWatcher(this, pincodeInput, null));
    }

    /**
     * Sends the request only when the network check passes; otherwise it shows an error dialog and
     * no progress dialog. Any exception is logged under TAG and reported.
     */
    private void submitSender(final String name, String pincode) {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                progressDialog.setMessage(AppConstants.MSG_PLEASE_WAIT);
                // Shown before posting. Since it is not cancelable, onResult is what closes it.
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                // The user id and type entries come from the session and AppConstants. Name and
                // pincode arrive already trimmed from onClick.
                params.put(AppConstants.KEY_USER_ID, session.getUserId());
                params.put("mobile", session.getMobile());
                params.put("name", name);
                params.put("pincode", pincode);
                // The result arrives through onResult on responseListener, which is this
                // activity.
                params.put(AppConstants.KEY_TYPE, AppConstants.TYPE_VALUE);
                ApiClient.getInstance(context).post(responseListener, AppConstants.IPAY_REMITTER_URL, params);
            } else {
                // Same dialog kind as the error branch of onResult.
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.dialog_error_title))
                        .setMessage(getString(R.string.intro_error_msg))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }

    /**
     * Both helpers check isShowing first, so repeated calls never show or dismiss twice.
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
    public void onResult(String resCode, String resMessage) {
        try {
            // Hidden first, so the progress dialog closes even if building the message dialog
            // below throws.
            hideProgress();
            MessageDialog messageDialog;
            // Only the exact code TXN counts as success. A null code throws and lands in the catch
            // after the progress dialog is already hidden.
            if (resCode.equals("TXN")){
                // Name and pincode are cleared on success; the mobile field keeps its text.
                nameInput.setText("");
                pincodeInput.setText("");
                messageDialog = new MessageDialog(context, 2)
                        .setTitle(context.getResources().getString(R.string.dialog_success_title))
                        .setMessage(resMessage)
                        .setConfirmText(context.getResources().getString(R.string.dialog_ok_button))
                        .setConfirmClickListener(new SenderExitListener(this));
            } else {
                // Every other code shows the server message as an error, with no confirm listener
                // set here.
                messageDialog = new MessageDialog(context, 3)
                        .setTitle(context.getResources().getString(R.string.dialog_error_title))
                        .setMessage(resMessage);
            }
            messageDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Only the submit button id is handled; clicks from any other view do nothing.
            switch (view.getId()) {
                case R.id.btn_submit:
                    try {
                        // The && chain stops at the first failing check, so only that field shows
                        // its error and takes focus. For example, with mobile and name both empty,
                        // only the mobile error appears.
                        if (validateMobileInput() && validateNameInput() && validatePincodeInput()) {
                            submitSender(nameInput.getText().toString().trim(), pincodeInput.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }
    }
}
