/*
 * Sends a mobile number to FORGOT_URL through StatusResponseHandler and shows the reply in a
 * dialog. onClick rejects a blank number; otherwise it opens a non-cancelable progress dialog,
 * which onResult closes. SUCCESS shows a success dialog and every other type shows a failure
 * dialog, both with the server's message.
 */
package com.midalia.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.midalia.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.MessageDialog;
import unnamed.ResponseListener;
import unnamed.StatusResponseHandler;

/**
 * Forgot password: the mobile number goes to FORGOT_URL and the server's answer is shown.
 */
public class ForgotActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private TextInputLayout mobileLayout;
    private EditText mobileInput;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.forgot_password));
        setSupportActionBar(toolbar);
        mobileLayout = (TextInputLayout) findViewById(R.id.mobileLayout);
        mobileInput = (EditText) findViewById(R.id.mobileInput);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        findViewById(R.id.submitButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click on a view using this listener submits. The number is trimmed, so spaces alone
        // fail the empty check.
        String mobile = mobileInput.getText().toString().trim();
        if (mobile.length() < 1) {
            mobileLayout.setError(getString(R.string.mobile_empty_error));
            return;
        }
        mobileLayout.setErrorEnabled(false);
        progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
        progressDialog.show();
        // Only the number is sent, and no connectivity check is made before the request.
        Map<String, String> params = new HashMap<String, String>();
        params.put(AppConstants.KEY_MOBILE, mobile);
        StatusResponseHandler.getInstance(getApplicationContext()).request(this, AppConstants.FORGOT_URL, params);
    }

    @Override
    public void onResult(String type, String message) {
        // Dismissed without an isShowing check; onClick shows the dialog before every request it
        // sends.
        progressDialog.dismiss();
        if (type.equals("SUCCESS")) {
            new MessageDialog(this, 2).setTitleText(getString(R.string.forgot_password)).setContentText(message).show();
        } else {
            new MessageDialog(this, 1).setTitleText(getString(R.string.failed_title)).setContentText(message).show();
        }
    }
}
