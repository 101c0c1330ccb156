/*
 * Handles two server calls, the RBL login and the sender lookup, through one send helper and one
 * onResult. The login is sent as soon as the screen opens; the lookup is sent on submit and uses
 * the session ID that the session holds at that time. send checks the network, shows the loader
 * and hands the request to an RBLRequest, and each reply comes back to onResult, which dismisses
 * the loader and chooses the next screen or a message from the reply code.
 */
package com.midalia.rbldmr.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midalia.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.AppHolder;
import unnamed.BaseActivity;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.RBLRequest;
import unnamed.RemitterOtpApi;
import unnamed.ResponseListener;
import unnamed.SessionApi;
import unnamed.SessionManager;

/**
 * The entry of the RBL money transfer. On open it starts the RBL session (Login: L0 stores the
 * SessionID the other RBL screens send), then looks the sender up by mobile number
 * (QueryRegistration): a known sender (QR0, stored in the session) opens RBLTabsActivity, an
 * unknown one (QR1) RBLCreateSenderActivity for that number.
 */
public class MoneyRBLActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    /**
     * Logged through ErrorLogger before the exception itself.
     */
    private static final String TAG = MoneyRBLActivity.class.getSimpleName();

    private SessionManager session;
    private ProgressDialog progressDialog;
    private EditText mobileInput;
    private TextView mobileError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_rbl);

        session = new SessionManager(getApplicationContext());

        // Not cancelable, so it stays up until onResult dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.rbl_money_transfer));
        setSupportActionBar(toolbar);

        mobileInput = (EditText) findViewById(R.id.input_mobile);
        mobileError = (TextView) findViewById(R.id.error_mobile);
        findViewById(R.id.button_submit).setOnClickListener(this);

        // Login request: user ID, current session ID and source, sent through SessionApi.
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.KEY_USER_ID, session.getUserId());
        params.put(AppConstants.KEY_SESSION, session.getSessionId());
        params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);
        send(SessionApi.getInstance(this), AppConstants.RBL_LOGIN_URL, params);
    }

    @Override
    public void onClick(View view) {
        // Only the length is checked: empty shows the required message, 1 to 9 characters show the
        // invalid message (for example "98765"), and 10 or more pass, digits or not.
        String mobile = mobileInput.getText().toString().trim();
        if (mobile.length() < 1) {
            mobileError.setText(getString(R.string.error_sender_mobile_required));
            mobileError.setVisibility(View.VISIBLE);
        } else if (mobile.length() <= 9) {
            mobileError.setText(getString(R.string.error_sender_mobile_invalid));
            mobileError.setVisibility(View.VISIBLE);
        } else {
            mobileError.setVisibility(View.GONE);
            // Stored in the session before the lookup is sent, whatever the reply turns out to be.
            session.put("remitterMobile", mobile);

            Map<String, String> params = new HashMap<>();
            params.put(AppConstants.KEY_USER_ID, session.getUserId());
            // This key is sent as the literal "SessionID" rather than through a constant.
            params.put("SessionID", session.getSessionId());
            params.put("Mobile", mobile);
            params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);
            send(RemitterOtpApi.getInstance(this), AppConstants.RBL_QUERY_REGISTRATION_URL, params);
        }
    }

    private void send(RBLRequest api, String url, Map<String, String> params) {
        try {
            // Offline, only a message is shown; no loader is shown and nothing is sent.
            if (AppHolder.networkChecker.isConnected(this)) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                progressDialog.show();
                api.request(this, url, params);
            } else {
                new MessageDialog(this, 3)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_error))
                        .show();
            }
        } catch (Exception e) {
            // The exception is printed and logged; the loader may already be showing.
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onResult(String code, String message) {
        // Dismissed first, for every reply code.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (code.equals("QR0")) {
            // A new visit opens on the beneficiaries tab.
            AppConstants.selectedTab = 0;
            startActivity(new Intent(this, RBLTabsActivity.class));
        } else if (code.equals("QR1")) {
            startActivity(new Intent(this, RBLCreateSenderActivity.class));
        } else if (!code.equals("L0")) {
            new MessageDialog(this, 3)
                    .setTitle(getString(R.string.error_title_error))
                    .setMessage(message)
                    .show();
        }
    }
}
