/*
 * Checks the entered mobile number in order: empty, too short, then offline. Only then does it
 * store the number and send the customer lookup through the CustomerValidateRequest singleton. The
 * reply code in onResult opens the next screen or shows the server's message. No loader is shown
 * while the lookup is pending.
 */
package com.midalia.spdmr.sptransfer;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.midalia.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.AppHolder;
import unnamed.BaseActivity;
import unnamed.CustomerValidateRequest;
import unnamed.MessageDialog;
import unnamed.ResponseListener;
import unnamed.SessionManager;

/**
 * The SP module's entry from the More menu: takes the customer's mobile number, stores it as the
 * session's customer and looks it up (DMR_VALIDATE_CUSTOMER_URL). A known customer ("0") opens
 * the tabs, an unknown one ("RNF") the registration form.
 */
public class MoneySPActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private SessionManager session;
    private TextInputLayout mobileLayout;
    private EditText mobileInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_sp);
        session = new SessionManager(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        toolbar.setTitle(getString(R.string.sp_money_transfer));
        setSupportActionBar(toolbar);
        mobileLayout = findViewById(R.id.input_layout_mobile);
        mobileInput = findViewById(R.id.input_mobile);
        findViewById(R.id.action_mobile_fetch).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String mobile = mobileInput.getText().toString().trim();
        // Same length rule as the other money-transfer entries: 1 to 9 characters give the length
        // error, and 10 or more pass.
        if (mobile.length() < 1) {
            mobileLayout.setError(getString(R.string.error_mobile));
        } else if (mobile.length() <= 9) {
            mobileLayout.setError(getString(R.string.error_mobile_length));
        } else if (!AppHolder.networkChecker.isConnected(this)) {
            new MessageDialog(this, 3).setTitle(getString(R.string.error_request)).setMessage(getString(R.string.error_internet_text)).show();
        } else {
            // Clears any error left from an earlier try before the request goes out.
            mobileLayout.setErrorEnabled(false);
            session.put("customerMobile", mobile);
            Map<String, String> input = new HashMap<String, String>();
            input.put(AppConstants.KEY_USER_ID, session.getUserId());
            // "d" followed by the current epoch milliseconds, so two taps in the same millisecond
            // would share an ID.
            input.put(AppConstants.KEY_REQUEST_ID, "d" + System.currentTimeMillis());
            // The mobile number itself is sent as the customer ID.
            input.put(AppConstants.KEY_CUSTOMER_ID, mobile);
            input.put(AppConstants.KEY_PLATFORM, AppConstants.VALUE_PLATFORM);
            CustomerValidateRequest.getInstance(this).send(this, AppConstants.DMR_VALIDATE_CUSTOMER_URL, input);
        }
    }

    @Override
    public void onResult(String code, String message) {
        if (code.equals("0")) {
            startActivity(new Intent(this, SPAddBeneAndBeneDataTabsActivity.class));
        } else if (code.equals("RNF")) {
            startActivity(new Intent(this, SPCustomerRegisterActivity.class));
        } else {
            // Any code other than "0" and "RNF" shows the server's message and stays on this
            // screen.
            new MessageDialog(this, 3).setTitle(getString(R.string.error_request)).setMessage(message).show();
        }
    }
}
