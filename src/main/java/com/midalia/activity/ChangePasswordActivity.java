/*
 * Changes the account password from three fields. onClick checks, in order, that the old password
 * is not empty, that the new one is not empty, and that the confirmation equals the new one.
 * submit then posts the user id, the old and new passwords and a channel through
 * StatusResponseHandler. onResult closes the progress dialog and shows a dialog for SUCCESS, for
 * FAILED or for anything else, each with the server's message. On SUCCESS the new password is also
 * written to the session under "password" and all three fields are cleared.
 */
package com.midalia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.midalia.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.AppHolder;
import unnamed.BaseActivity;
import unnamed.ChangePasswordBackListener;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.StatusResponseHandler;

/**
 * Changes the login password: the old one, the new one and its confirmation go to
 * CHANGE_PASSWORD_URL, which answers {"statuscode", "status"}.
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    public static final String TAG = ChangePasswordActivity.class.getSimpleName();

    Context context;
    private SessionManager session;
    private ProgressDialog progress;
    private EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;
    private TextInputLayout oldPasswordLayout, newPasswordLayout, confirmPasswordLayout;

    /**
     * Returns valid unchanged. When it is false, the given error string is shown on the layout and
     * focus moves to the input; otherwise the layout's error is turned off. Chained with &&, the
     * checks stop at the first field that fails.
     */
    private boolean validate(EditText input, TextInputLayout layout, boolean valid, int error) {
        if (!valid) {
            layout.setError(getString(error));
            input.requestFocus();
            return false;
        }
        layout.setErrorEnabled(false);
        return true;
    }

    /**
     * When offline, only a dialog is shown and the progress dialog never opens, so there is
     * nothing for onResult to close.
     */
    private void submit() {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                progress.setMessage(AppConstants.MSG_PLEASE_WAIT);
                progress.show();
                // The confirmation is not sent; it is only compared in onClick.
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USER_ID, session.getUserId());
                // The raw text is sent without trimming, so leading or trailing spaces are part of
                // the password.
                params.put(AppConstants.KEY_OLD_PASSWORD, oldPasswordInput.getText().toString());
                params.put(AppConstants.KEY_NEW_PASSWORD, newPasswordInput.getText().toString());
                params.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_ANDROID);
                StatusResponseHandler.getInstance(context).request(this, AppConstants.CHANGE_PASSWORD_URL, params);
            } else {
                new MessageDialog(context, 3).setTitle(getString(R.string.error_failed))
                        .setMessage(getString(R.string.network_failed)).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onResult(String type, String message) {
        try {
            if (progress.isShowing()) {
                progress.dismiss();
            }
            if (type.equals("SUCCESS")) {
                // The re-logins send the stored password.
                session.put("password", newPasswordInput.getText().toString());
                // The fields are cleared only after the session put above has read the new
                // password from newPasswordInput.
                oldPasswordInput.setText("");
                newPasswordInput.setText("");
                confirmPasswordInput.setText("");
                new MessageDialog(context, 2).setTitle(getString(R.string.success_title))
                        .setMessage(message).show();
            } else if (type.equals("FAILED")) {
                new MessageDialog(context, 1).setTitle(getString(R.string.error_failed))
                        .setMessage(message).show();
            } else {
                new MessageDialog(context, 3).setTitle(getString(R.string.error_failed))
                        .setMessage(message).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view using this listener are ignored.
        if (v.getId() == R.id.changePasswordButton) {
            String newPassword = newPasswordInput.getText().toString();
            // For example, old "a", new "b" and confirm "c" pass the first two checks and fail the
            // third. Only the confirm layout then shows error_confirm_password, and nothing is
            // sent.
            if (validate(oldPasswordInput, oldPasswordLayout, oldPasswordInput.getText().length() > 0, R.string.error_old_password)
                    && validate(newPasswordInput, newPasswordLayout, newPassword.length() > 0, R.string.error_new_password)
                    && validate(confirmPasswordInput, confirmPasswordLayout, newPassword.equals(confirmPasswordInput.getText().toString()), R.string.error_confirm_password)) {
                submit();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_change_password);

        context = this;
        session = new SessionManager(getApplicationContext());
        // Non-cancelable, so it stays on screen until onResult dismisses it.
        progress = new ProgressDialog(this);
        progress.setCancelable(false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.MENU_CHANGE_PASSWORD);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_keyboard_arrow_left_white_24dp));
        toolbar.setNavigationOnClickListener(new ChangePasswordBackListener(this));

        oldPasswordLayout = (TextInputLayout) findViewById(R.id.oldPasswordLayout);
        newPasswordLayout = (TextInputLayout) findViewById(R.id.newPasswordLayout);
        confirmPasswordLayout = (TextInputLayout) findViewById(R.id.confirmPasswordLayout);
        oldPasswordInput = (EditText) findViewById(R.id.oldPasswordInput);
        newPasswordInput = (EditText) findViewById(R.id.newPasswordInput);
        confirmPasswordInput = (EditText) findViewById(R.id.confirmPasswordInput);
        findViewById(R.id.changePasswordButton).setOnClickListener(this);
    }
}
