/*
 * Collects a phone number, an email address and one more required field, checks them when the
 * register button is pressed, and posts them to the registration endpoint through
 * StatusResponseHandler. onCreate must run first because it binds the views, the session and the
 * progress dialog that every other method uses. A click runs the three validators in order, and
 * only if all pass does submitRegistration show the progress dialog and send the request with this
 * activity as listener. The response comes back through onResult, which dismisses the dialog and
 * shows a result message. On success, that message's confirm button hands control to
 * LoginRedirectListener.
 */
package com.midalia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.midalia.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.AppHolder;
import unnamed.BaseActivity;
import unnamed.StatusResponseHandler;
import unnamed.ErrorLogger;
import unnamed.LoginRedirectListener;
import unnamed.MessageDialog;
import unnamed.ResponseListener;
import unnamed.SessionManager;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private static final String logTag = RegisterActivity.class.getSimpleName();

    /**
     * Set to this in onCreate and passed to StatusResponseHandler, so responses come back to
     * onResult on this activity.
     */
    ResponseListener responseListener;

    private CoordinatorLayout coordinatorLayout;

    private EditText phoneInput, emailInput, requiredInput;
    private TextInputLayout phoneLayout, emailLayout, requiredLayout;

    private Toolbar toolbar;
    private ImageView logoImage;

    private ProgressDialog progressDialog;
    private SessionManager session;
    /**
     * Holds this activity once onCreate runs; the dialogs built in onResult and submitRegistration
     * use it as their context.
     */
    public Context context;

    @Override
    public void onResult(String type, String message) {
        try {
            String positionTitle;
            hideProgress();
            if (type.equals("SUCCESS")) {
                positionTitle = context.getResources().getString(R.string.registration_success);
                new MessageDialog(context, 2).setTitleText(positionTitle).setContentText(context.getResources().getString(R.string.fill_details_to_login))
                        .setConfirmText(context.getResources().getString(R.string.ok)).setConfirmClickListener(new LoginRedirectListener(this)).show();
            } else if (type.equals("FAILED")) {
                new MessageDialog(context, 1).setTitleText(getString(R.string.error)).setContentText(message).show();
            } else if (type.equals("ERROR")) {
                new MessageDialog(context, 3).setTitleText(getString(R.string.error)).setContentText(message).show();
            } else {
                new MessageDialog(context, 3).setTitleText(getString(R.string.error)).setContentText(message).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard down on entry; focusView switches it to visible when a field fails
        // validation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_register);
        context = this;
        responseListener = this;
        session = new SessionManager(getApplicationContext());

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while the request is in flight; only
        // hideProgress closes it.
        progressDialog.setCancelable(false);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.activity_title_register));
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar ran just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        phoneLayout = findViewById(R.id.ti_phone);
        emailLayout = findViewById(R.id.ti_email);
        requiredLayout = findViewById(R.id.ti_required);
        phoneInput = findViewById(R.id.input_phone);
        emailInput = findViewById(R.id.input_email);
        requiredInput = findViewById(R.id.input_required);
        logoImage = findViewById(R.id.imgLogo);
        findViewById(R.id.btn_register).setOnClickListener(this);
    }

    public void onBackPressed() {
        finish();
    }

    private boolean validatePhone() {
        // Checks trimmed length only, not digits. An empty field gives invalid_phone, 1 to 9
        // characters give invalid_phone_digit, and 10 or more pass. For example, "  987654321 "
        // trims to 9 characters and fails, while "98765 43210" is 11 characters and passes. Any
        // exception counts as invalid.
        try {
            if (phoneInput.getText().toString().trim().length() < 1) {
                phoneLayout.setError(getString(R.string.invalid_phone));
                focusView(phoneInput);
                return false;
            } else if (phoneInput.getText().toString().trim().length() <= 9) {
                phoneLayout.setError(getString(R.string.invalid_phone_digit));
                focusView(phoneInput);
                return false;
            } else {
                // Disabling the error clears a message left from an earlier failed attempt.
                phoneLayout.setErrorEnabled(false);
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
            return false;
        }
    }



    private boolean validateEmail() {
        // Only outer whitespace is trimmed; the rest must match Patterns.EMAIL_ADDRESS as a whole.
        // Any exception counts as invalid.
        try {
            String emailAddress = emailInput.getText().toString().trim();
            if (emailAddress.isEmpty() || !isValidEmail(emailAddress)) {
                emailLayout.setError(getString(R.string.invalid_email));
                focusView(emailInput);
                return false;
            } else {
                emailLayout.setErrorEnabled(false);
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
            return false;
        }
    }

    private boolean validateRequired() {
        try {
            // Any non-blank value passes; a blank one shows the invalid_account string.
            if (requiredInput.getText().toString().trim().length() < 1) {
                requiredLayout.setError(getString(R.string.invalid_account));
                focusView(requiredInput);
                return false;
            } else {
                requiredLayout.setErrorEnabled(false);
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
            return false;
        }
    }

    private static boolean isValidEmail(String target) {
        // A null or empty target returns false before the matcher runs, because TextUtils.isEmpty
        // treats null as empty.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void focusView(View view) {
        // The keyboard mode changes to always visible only when focus actually moves, overriding
        // the hidden mode set in onCreate.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void submitRegistration() {
        try {
            // The request is sent only when AppHolder.networkChecker reports a connection.
            // Otherwise no progress dialog appears, and an error dialog shows the server_api_error
            // text.
            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                // Values are trimmed at their outer ends, matching what the validators checked.
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_MOBILE, phoneInput.getText().toString().trim());
                params.put(AppConstants.KEY_EMAIL, emailInput.getText().toString().trim());
                params.put(AppConstants.KEY_NAME, requiredInput.getText().toString().trim());
                params.put(AppConstants.KEY_CLIENT, AppConstants.CLIENT_VALUE);
                // Returns with the progress dialog still showing; onResult dismisses it when the
                // handler calls back.
                StatusResponseHandler.getInstance(getApplicationContext()).request(this.responseListener, AppConstants.REGISTER_URL, params);
                return;
            }
            new MessageDialog(context, 3).setTitleText(getString(R.string.error)).setContentText(getString(R.string.server_api_error)).show();
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    private void showProgress() {
        // The isShowing checks turn repeated show or hide calls into no-ops.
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
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_register:
                    // && stops at the first failing validator, so only that field gets its error
                    // and focus. Fields after it keep whatever error state they had before.
                    if (validatePhone() && validateEmail() && validateRequired()) {
                        submitRegistration();
                    }
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }
}
