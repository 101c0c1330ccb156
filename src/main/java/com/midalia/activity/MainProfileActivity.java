/*
 * Lets the signed-in user edit first name, last name, email and one further field, all prefilled
 * from SessionManager in onCreate, while the two mobile fields are shown read-only. Tapping the
 * update button runs the validators in a fixed order. If all pass, the fields are posted through
 * UpdateResponseHandler with this activity as the ResponseListener. An "UPDATE" reply fires a
 * second request through BalanceRequest built from the stored session credentials. The "SUCCESS"
 * reply to that request refills the fields from the session and notifies AppConstants.mainCallback
 * when it is set. The progress dialog is shown only for the update request and is hidden at the
 * start of every onResult.
 */
package com.midalia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import com.midalia.R;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.ResponseListener;
import unnamed.ActionCallback;
import unnamed.AppHolder;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.RechargeUtils;
import unnamed.BalanceRequest;
import unnamed.MainProfileBackListener;
import unnamed.UpdateResponseHandler;
import unnamed.SessionManager;

/**
 * Profile editing screen. Fields are prefilled from SessionManager, and this activity is the callback
 * for both the update request and the profile reload that follows it.
 */
public class MainProfileActivity extends BaseActivity implements View.OnClickListener,ResponseListener {

    /**
     * Tag passed to ErrorLogger and Log in every catch block.
     */
    private static final String TAG = MainProfileActivity.class.getSimpleName();

    /**
     * context and callback both hold this activity once onCreate runs, so every reply from a
     * request arrives in onResult.
     */
    Context context;
    ResponseListener callback;
    /**
     * Copied from the static AppConstants.mainCallback in onCreate; it may be null, which onResult
     * checks before use.
     */
    ActionCallback listener;
    private Toolbar toolbar;
    private CoordinatorLayout layout;
    private EditText mobileText;
    private EditText mobileTransferText;
    private EditText emailText;
    private EditText firstNameText;
    private EditText lastNameText;
    /**
     * Holds the session pincode in onCreate; its trimmed text is checked by validateDob and sent
     * under KEY_MOBILE_NUMBER.
     */
    private EditText dobText;

    private TextInputLayout mobileLayout;
    private TextInputLayout mobileTransferLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout firstNameLayout;
    private TextInputLayout lastNameLayout;
    private TextInputLayout dobLayout;

    private SessionManager session;
    private RechargeUtils helper;
    private ProgressDialog progress;

    /**
     * Forces the soft keyboard visible only when the view actually took focus, overriding the
     * ALWAYS_HIDDEN mode set in onCreate.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * TextUtils.isEmpty also rejects null, and matches() requires the whole string to fit
     * Patterns.EMAIL_ADDRESS, not just a substring.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean validateEmail() {
        // Trimming first means an address with stray spaces around it still passes.
        String email = emailText.getText().toString().trim();

        if (!email.isEmpty() && isValidEmail(email)) {
            emailLayout.setErrorEnabled(false);
            return true;
        } else {
            emailLayout.setError(getString(R.string.error_invalid_email));
            focusView(emailText);
            return false;
        }
    }

    private boolean validateFirstName() {
        // The length is taken after trim, so a name made only of spaces counts as empty and fails.
        if (firstNameText.getText().toString().trim().length() < 1) {
            firstNameLayout.setError(getString(R.string.error_invalid_first_name));
            focusView(firstNameText);
            return false;
        } else {
            firstNameLayout.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateLastName() {
        if (lastNameText.getText().toString().trim().length() < 1) {
            lastNameLayout.setError(getString(R.string.error_invalid_last_name));
            focusView(lastNameText);
            return false;
        } else {
            lastNameLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Two checks run in turn: an empty field fails first; otherwise the trimmed text must be
     * longer than 9 characters and accepted by RechargeUtils.isValidDate. A 9-character entry
     * fails on length alone, while a 10-character one goes on to isValidDate.
     */
    private boolean validateDob() {
        if (dobText.getText().toString().trim().length() < 1) {
            dobLayout.setError(getString(R.string.error_invalid_mobile));
            focusView(dobText);
            return false;

        } else if (dobText.getText().toString().trim().length() <= 9
                || !helper.isValidDate(dobText.getText().toString().trim())) {
            dobLayout.setError(getString(R.string.error_invalid_format));
            focusView(dobText);
            return false;

        } else {
            dobLayout.setErrorEnabled(false);
        }

        return true;
    }

    private void submitProfileUpdate() {
        try {

            // Connectivity is checked before anything is shown; when offline, no request is made
            // and no progress dialog appears.
            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {
                progress.setMessage(AppConstants.MSG_PLEASE_WAIT);
                showProgress();

                Map<String, String> paramMap = new HashMap<>();

                // Every value comes from the trimmed field text except the user id, which is taken
                // from the session.
                paramMap.put(AppConstants.KEY_USER_ID, session.getUserId());
                paramMap.put(AppConstants.KEY_FNAME, firstNameText.getText().toString().trim());
                paramMap.put(AppConstants.KEY_LNAME, lastNameText.getText().toString().trim());
                paramMap.put(AppConstants.KEY_EMAIL, emailText.getText().toString().trim());
                paramMap.put(AppConstants.KEY_MOBILE_NUMBER, dobText.getText().toString().trim());
                paramMap.put(AppConstants.KEY_PLATFORM, AppConstants.PLATFORM_ANDROID);

                // The reply reaches onResult through callback; the progress dialog stays up until
                // then because it cannot be cancelled.
                UpdateResponseHandler.getInstance(getApplicationContext()).request(callback, AppConstants.UPDATE_PROFILE_URL, paramMap);

            } else {
                new MessageDialog(context, 3).setTitle(getString(R.string.error_failed))
                        .setMessage(getString(R.string.network_failed)).show();

            }

        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
            // The exception text reaches Logcat only when AppConstants.DEBUG is set; ErrorLogger
            // receives it either way.
            if (AppConstants.DEBUG)
                Log.e(TAG, ex.toString());
        }
    }

    /**
     * Reloads the profile using the credentials held in the session, not the edited fields, and
     * shows no progress dialog. Its "SUCCESS" reply is what refills the form in onResult.
     */
    private void sendProfileRequest() {
        try {

            if (AppHolder.networkChecker.isConnected(context)) {

                Map<String, String> paramMap = new HashMap<>();
                paramMap.put(AppConstants.KEY_MOBILE, session.getMobile());
                paramMap.put(AppConstants.KEY_PIN, session.getPin());
                paramMap.put(AppConstants.KEY_TOKEN, session.getToken());
                paramMap.put(AppConstants.KEY_SESSION, session.getSessionId());
                paramMap.put(AppConstants.KEY_PLATFORM, AppConstants.PLATFORM_ANDROID);

                // The session mobile and pin are passed both as separate arguments and inside
                // paramMap.
                BalanceRequest.getInstance(context).request(callback, session.getMobile(), session.getPin(), true, AppConstants.LOGIN_URL, paramMap);

            } else {
                new MessageDialog(context, 3).setTitle(getString(R.string.error_failed))
                        .setMessage(getString(R.string.network_failed)).show();
            }

        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
        }
    }

    /**
     * Both helpers check isShowing first, so repeated calls, such as hideProgress at the top of
     * every onResult, do nothing extra.
     */
    private void showProgress() {
        if (!progress.isShowing()) {
            progress.show();
        }
    }

    private void hideProgress() {
        if (progress.isShowing()) {
            progress.dismiss();
        }
    }

    @Override
    public void onResult(String type, String message) {
        try {
            hideProgress();

            if (type.equals("UPDATE")) {

                // The reload is sent before the success dialog opens, so the dialog shows the
                // update's message while the reload is still in flight.
                sendProfileRequest();
                new MessageDialog(context, 2).setTitle(getString(R.string.success_title))
                        .setMessage(message).show();

            } else if (type.equals("SUCCESS")) {

                // Reads the values back from the session, so the form shows whatever the reload
                // stored rather than what was typed.
                emailText.setText(session.getEmail());
                firstNameText.setText(session.getFirstName());
                lastNameText.setText(session.getLastName());
                dobText.setText(session.getPincode());
                // Skipped when no main callback was registered in AppConstants.
                if (listener != null) {
                    listener.onAction(session,null, "1", "2");
                }

            } else if (type.equals("FAILED")) {

                // FAILED uses dialog variant 1, while ERROR and every unrecognised type use
                // variant 3; all of them show the server's message.
                new MessageDialog(context, 1).setTitle(getString(R.string.error_failed))
                        .setMessage(message).show();

            } else if (type.equals("ERROR")) {

                new MessageDialog(context, 3).setTitle(getString(R.string.error_failed))
                        .setMessage(message).show();

            } else {

                new MessageDialog(context, 3).setTitle(getString(R.string.error_failed))
                        .setMessage(message).show();
            }

        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.updateProfileButton:
                // Because && short-circuits, only the first failing field gets an error and focus.
                // For example, an empty first name stops the chain before the email is checked.
                if (validateFirstName() && validateLastName() && validateEmail() && validateDob())
                    submitProfileUpdate();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden; focusView switches it to visible only when a validator
        // fails.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_main_profile);

        context = this;
        callback = this;
        listener = AppConstants.mainCallback;
        session = new SessionManager(getApplicationContext());
        helper = new RechargeUtils(getApplicationContext());
        progress = new ProgressDialog(this);
        // Not cancellable, so the user cannot dismiss it while a request is pending; only
        // hideProgress closes it.
        progress.setCancelable(false);

        layout = (CoordinatorLayout) findViewById(R.id.signInLayout);

        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar.setTitle(getString(R.string.title_activity_main_profile));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_keyboard_arrow_left_white_24dp));
        toolbar.setNavigationOnClickListener(new MainProfileBackListener(this));

        mobileLayout = (TextInputLayout) findViewById(R.id.mobileLayoutProfile);
        mobileTransferLayout = (TextInputLayout) findViewById(R.id.mobileTxFLayoutProfile);
        emailLayout = (TextInputLayout) findViewById(R.id.emailLayoutProfile);
        firstNameLayout = (TextInputLayout) findViewById(R.id.firstNameLayoutProfile);
        lastNameLayout = (TextInputLayout) findViewById(R.id.lastNameLayoutProfile);
        // The date layout and input are bound to the mobileNumber* views of the layout.
        dobLayout = (TextInputLayout) findViewById(R.id.mobileNumberLayoutProfile);

        mobileText = (EditText) findViewById(R.id.mobileInputProfile);
        // Disabled with the cursor hidden so the mobile numbers are display-only and are never
        // sent by submitProfileUpdate.
        mobileText.setEnabled(false);
        mobileText.setCursorVisible(false);
        mobileText.setText(session.getMobile());

        mobileTransferText = (EditText) findViewById(R.id.mobileTxFInputProfile);
        mobileTransferText.setCursorVisible(false);
        mobileTransferText.setEnabled(false);
        mobileTransferText.setText(session.getMobile());

        emailText = (EditText) findViewById(R.id.emailInputProfile);
        emailText.setText(session.getEmail());

        firstNameText = (EditText) findViewById(R.id.firstNameInputProfile);
        firstNameText.setText(session.getFirstName());

        lastNameText = (EditText) findViewById(R.id.lastNameInputProfile);
        lastNameText.setText(session.getLastName());

        dobText = (EditText) findViewById(R.id.mobileNumberInputProfile);
        dobText.setText(session.getPincode());

        // Only this button is wired to onClick, which handles just this one id.
        findViewById(R.id.updateProfileButton).setOnClickListener(this);

    }
}
