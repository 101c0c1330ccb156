/*
 * Customer registration form with a mobile field (pre-filled from the session), a name field and
 * an address field. Tapping the action button checks the fields in order and stops at the first
 * invalid one. It then sends the trimmed values, with the user id, a time-based request id and the
 * platform, to the register-customer endpoint. The reply comes back to onResult through callback.
 * "23" opens SPOTCActivity with the returned description as the mobile extra and closes this
 * screen; any other code shows the description in an error dialog.
 */
package com.midalia.spdmr.sptransfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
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
import unnamed.OtcVerifyRequest;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.RechargeUtils;
import unnamed.RegisterNavigationListener;
import unnamed.ResponseListener;
import unnamed.SessionManager;

public class SPCustomerRegisterActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    public static final String logTag = SPCustomerRegisterActivity.class.getSimpleName();
    Context context;
    private SessionManager preferences;
    private RechargeUtils requestHelper;
    /*
     * Card items
     */
    private CoordinatorLayout coordinatorLayout;
    private TextInputLayout mobileLayout;
    private TextInputLayout nameLayout;
    private TextInputLayout addressLayout;
    /*
     * Input field
     */
    private EditText mobileInput;
    private EditText nameInput;
    private EditText addressInput;

    /**
     * Set to this activity in onCreate; it must be set before submitRegistration runs, because it
     * receives the reply.
     */
    private ResponseListener callback;
    /*
     * Progress dialog object
     */
    private ProgressDialog progressDialog;

    /**
     * Add's a change in keyboard state to current window
     * Triggers keyboard view on the device
     *
     * @param view {@link View}
     */
    private void focusAndShowKeyboard(View view) {
        // The keyboard is forced open only when the view actually takes focus; the window mode
        // then stays visible until it is changed again.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Submits the customer registration request.
     */
    private void submitRegistration(String mobile, String name, String address) {
        try {
            // When offline, nothing is sent and no progress is shown; a dialog asks the user to
            // connect instead.
            if (AppHolder.networkChecker.isConnected(context)) {
                progressDialog.setMessage(AppConstants.MSG_PLEASE_WAIT);
                showProgress();

                Map<String, String> input = new HashMap<String, String>();

                input.put(AppConstants.KEY_USER_ID, preferences.getUserId());
                // Same time-based id as the other screens: "d" plus the epoch milliseconds, so
                // 1234567 ms gives "d1234567".
                input.put(AppConstants.KEY_REQUEST_ID, "d" + System.currentTimeMillis());

                input.put(AppConstants.KEY_CUSTOMER_ID, mobile);
                input.put(AppConstants.KEY_NAME, name);
                input.put(AppConstants.KEY_ADDRESS, address);

                input.put(AppConstants.KEY_PLATFORM, AppConstants.VALUE_PLATFORM);

                // callback is this activity, so the result arrives in onResult.
                OtcVerifyRequest.getInstance(context).sendRequest(callback, AppConstants.DMR_REGISTER_CUSTOMER_URL, input);

            } else {
                //Prompt user to enable internet
                MessageDialog dialog = new MessageDialog(context, 3);
                dialog.setTitleText(getString(R.string.error_request)).setContentText(getString(R.string.error_internet_text)).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * @return value based on validation
     */
    private boolean validateMobile() {
        try {
            // The trimmed length decides the result. An empty entry gets the required-field error,
            // and 1 to 9 characters get the length error, so at least 10 are needed: "98765" fails
            // and "9876543210" passes. Digits are not checked.
            if (mobileInput.getText().toString().trim().length() < 1) {
                mobileLayout.setError(getString(R.string.error_mobile));
                focusAndShowKeyboard(mobileInput);
                return false;
            } else if (mobileInput.getText().toString().trim().length() <= 9) {
                mobileLayout.setError(getString(R.string.error_mobile_length));
                focusAndShowKeyboard(mobileInput);
                return false;
            } else {
                // Turning the error off also removes any earlier error text from the field.
                mobileLayout.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
        // Reached only after a caught exception, so a check that throws counts as invalid.
        return false;
    }

    /**
     * @return value based on validation
     */
    private boolean validateName() {
        try {
            if (nameInput.getText().toString().trim().length() < 1) {
                nameLayout.setError(getString(R.string.error_name));
                focusAndShowKeyboard(nameInput);
                return false;
            } else {
                nameLayout.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @return value based on validation
     */
    private boolean validateAddress() {
        try {
            if (addressInput.getText().toString().trim().length() < 1) {
                addressLayout.setError(getString(R.string.error_address));
                focusAndShowKeyboard(addressInput);
                return false;
            } else {
                addressLayout.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shows the progress dialog.
     */
    private void showProgress() {

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Hide progress
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Response interface for a request
     *
     * @param response    response status
     * @param description error or response details
     */
    @Override
    public void onResult(String response, String description) {
        try {
            hideProgress();

            // Only "23" moves on to verification. The description is passed on as the mobile
            // number that the next screen sends with its requests.
            if (response.equals("23")) {
                // Start OTP screen
                Intent newCardActivity = new Intent(SPCustomerRegisterActivity.this, SPOTCActivity.class);
                newCardActivity.putExtra(AppConstants.KEY_MOB, description);
                // An empty reference, which SPOTCActivity sends as it is.
                newCardActivity.putExtra(AppConstants.KEY_OTC_REF_CODE, "");
                newCardActivity.putExtra(AppConstants.EXTRA_CUSTOMER_ID, preferences.getCustomerMobile());
                startActivity(newCardActivity);
                // Finishing removes this form from the back stack, so leaving the verification
                // screen does not return to it.
                finish();
                overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);


            } else {
                MessageDialog dialog;
                if (response.equals("ERROR")) {
                    dialog = new MessageDialog(context, 3);
                    dialog.setTitleText(getString(R.string.error_request)).setContentText(description);

                } else {
                    dialog = new MessageDialog(context, 3);
                    dialog.setTitleText(getString(R.string.error_request)).setContentText(description);

                }
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        /*
         * initialize switch-case on view ID
         */
        try {
            switch (v.getId()) {
                case R.id.action_mobile_fetch:
                    // The && chain stops at the first field that fails, so only that field gets an
                    // error and focus, and nothing is sent.
                    try {
                        // Validate the input first
                        if ((validateMobile() && validateName() && validateAddress())) {
                            // Submit request
                            submitRegistration(mobileInput.getText().toString().trim(), nameInput.getText().toString().trim(), addressInput.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(logTag);
                        ErrorLogger.logException(e);
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts closed; focusAndShowKeyboard opens it after a failed check.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.layout_customer_register);

        /*
         * Store Context reference
         */
        context = this;
        // Assign listener object
        callback = this;
        preferences = new SessionManager(getApplicationContext());
        requestHelper = new RechargeUtils(context);
        /*
         * Initializing progress dialog
         */
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        /*
         * Initialize Activity UI
         */
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        toolbar.setTitle(getResources().getString(R.string.label_customer_register));

        setSupportActionBar(toolbar);

        /*
         * setting toolbar icon
         */
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_arrow_left));

        toolbar.setNavigationOnClickListener(new RegisterNavigationListener(SPCustomerRegisterActivity.this));

        coordinatorLayout = findViewById(R.id.coordinator_layout_register);
        mobileLayout = findViewById(R.id.input_layout_mobile);
        nameLayout = findViewById(R.id.input_layout_name);
        addressLayout = findViewById(R.id.input_layout_address);

        mobileInput = findViewById(R.id.input_mobile);
        nameInput = findViewById(R.id.input_name);
        addressInput = findViewById(R.id.input_address);

        // Assign sessions value
        mobileInput.setText(preferences.getCustomerMobile());

        // Only this button is wired to onClick; onClick ignores any other id.
        findViewById(R.id.action_mobile_fetch).setOnClickListener(this);
    }
}
