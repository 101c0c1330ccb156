/*
 * Collects a one-time password and verifies it with the stored session credentials, then routes
 * the user onward. onCreate starts a Timer that runs an OtpPollTask every second from the moment
 * the screen opens. The timer is cancelled when a valid OTP is submitted, on back press and in
 * onDestroy. verifyOtp posts through BalanceRequest with this activity as the ResponseListener. On
 * "SUCCESS", onResult sends a registered, verified user with an empty profile name or address to
 * ProfileActivity and everyone else to CustomActivity, finishing this screen either way.
 */
package com.midalia.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import com.midalia.R;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.ResponseListener;
import unnamed.AppHolder;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.RechargeUtils;
import unnamed.OtpBackListener;
import unnamed.OtpPollTask;
import unnamed.BalanceRequest;
import unnamed.SessionManager;

/**
 * OTP entry screen. The resend timer starts in onCreate and ticks every second until verification,
 * back or destroy cancels it.
 */
public class OTPActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private static final String TAG = OTPActivity.class.getSimpleName();
    /**
     * @var Context Activity context
     * @var Callback Activity callback
     */
    Context context;
    ResponseListener callback;
    private Toolbar toolbar;
    private CoordinatorLayout layout;
    private EditText otpText;
    private TextInputLayout otpLayout;
    private SessionManager session;
    private ProgressDialog progress;
    private RechargeUtils helper;
    /**
     * Created with the activity, so its background thread exists from construction; once
     * cancelled, a java.util.Timer cannot schedule tasks again.
     */
    private Timer timer = new Timer();

    /**
     * Static getters expose the timer, the OTP field and the tag to code outside the class, given
     * an instance.
     */
    public static Timer getResendTimer(OTPActivity activity) {
        return activity.timer;
    }

    public static EditText getOtpInput(OTPActivity activity) {
        return activity.otpText;
    }

    public static String getTag() {
        return TAG;
    }

    private void focusView(View view) {
        if (view.requestFocus()) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private boolean validateOtp() {
        try {

            // The length is taken after trim, so whitespace alone is rejected; any non-blank text
            // is accepted with no length or digit check.
            if (otpText.getText().toString().trim().length() < 1) {
                otpLayout.setError(getString(R.string.error_invalid_otp));
                focusView(otpText);
                return false;
            } else {
                otpLayout.setErrorEnabled(false);
                return true;
            }

        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
            ex.printStackTrace();
            return false;

        }
    }

    private void verifyOtp() {
        try {

            // When offline, only a dialog appears; the timer was already cancelled by onClick and
            // is not restarted.
            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {

                progress.setMessage("Otp verification...");
                showProgress();

                Map<String, String> paramMap = new HashMap<>();
                paramMap.put(AppConstants.KEY_MOBILE, session.getMobile());
                paramMap.put(AppConstants.KEY_PIN, session.getPin());
                paramMap.put(AppConstants.KEY_TOKEN, session.getToken());
                // The trimmed OTP is sent alongside the session's mobile, pin and token.
                paramMap.put(AppConstants.KEY_OTP, otpText.getText().toString().trim());
                paramMap.put(AppConstants.KEY_PLATFORM, AppConstants.PLATFORM_ANDROID);

                // The reply reaches onResult through callback while the non-cancellable progress
                // dialog stays up.
                BalanceRequest.getInstance(getApplicationContext()).send(callback, AppConstants.LOGIN_OTP_URL, paramMap);

            } else {
                new MessageDialog(context, 3).setTitle(getString(R.string.error_failed))
                        .setMessage(getString(R.string.network_failed)).show();

            }

        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
            ex.printStackTrace();

        }
    }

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

            // The progress dialog is closed before any branch, so it never stays open after a
            // reply.
            hideProgress();

            if (type.equals("SUCCESS")) {

                // Both session flags must equal the string "true"; a registered user who is not
                // verified goes straight to CustomActivity.
                if (session.getRegistered().equals("true") && session.getVerified().equals("true")) {

                    // Either the name or the address being empty is enough to require the profile
                    // screen.
                    if (session.getProfileName().equals("") || session.getProfileName().length() < 1
                            || session.getProfileAddress().length() < 1
                            || session.getProfileAddress().equals("")) {

                        Intent activity = new Intent(context, ProfileActivity.class);
                        activity.putExtra(AppConstants.EXTRA_PROFILE_REQUIRED, true);
                        context.startActivity(activity);
                        // finish and the slide transition happen here, and return skips the finish
                        // call shared by the other branches.
                        this.finish();
                        ((Activity) context).overridePendingTransition(R.anim.right_side_in_animation,
                                R.anim.left_side_out_animation);
                        return;

                    } else {

                        Intent activity = new Intent(this, CustomActivity.class);
                        this.startActivity(activity);
                    }
                } else {

                    Intent activity = new Intent(this, CustomActivity.class);
                    this.startActivity(activity);
                }

                finish();

            } else if (type.equals("FAILED")) {

                new MessageDialog(context, 1).setTitle(getString(R.string.error_failed))
                        .setMessage(message).show();

            } else if (type.equals("ERROR")) {

                new MessageDialog(context, 3).setTitle(getString(R.string.error_failed))
                        .setMessage(message).show();

            } else {

                // Unrecognised reply types show the voucher_error string instead of the server
                // message.
                new MessageDialog(context, 3).setTitle(getString(R.string.error_failed))
                        .setMessage(getString(R.string.voucher_error)).show();

            }

        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
            ex.printStackTrace();

        }
    }

    public void startResendTimer() {
        try {
            // The Handler binds to the thread calling this method, which is the main thread when
            // called from onCreate.
            final Handler handler = new Handler();
            OtpPollTask resendTask = new OtpPollTask(this, handler);
            // First run is immediate (delay 0) and then every 1000 ms on the timer's own thread.
            this.timer.schedule(resendTask, 0, 1000);

        } catch (Exception ex) {
            // Cancelling on failure stops the timer thread from staying alive with nothing
            // scheduled.
            timer.cancel();
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
            ex.printStackTrace();

        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here ends the timer thread so the task no longer runs after the activity is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Overrides the default back handling without calling super; it stops the timer, then
        // finishes.
        timer.cancel();
        finish();
    }

    @Override
    public void onClick(View v) {

        try {

            switch (v.getId()) {

                case R.id.verifyOtpButton:

                    if (validateOtp()) {
                        // The timer stops before the request is sent; since a cancelled Timer
                        // cannot be reused, a failed verification leaves the task stopped.
                        timer.cancel();
                        verifyOtp();
                    }
                    break;

            }

        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
            ex.printStackTrace();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The keyboard mode is set before super.onCreate and the layout, so the screen opens with
        // the keyboard hidden.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        context = this;
        callback = this;
        session = new SessionManager(getApplicationContext());
        helper = new RechargeUtils(getApplicationContext());
        progress = new ProgressDialog(this);
        progress.setCancelable(false);

        // The timer starts before the views below are bound.
        startResendTimer();

        layout = (CoordinatorLayout) findViewById(R.id.mainLayout);

        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar.setTitle(getString(R.string.title_backup_activity_otp));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_keyboard_arrow_left_white_24dp));
        toolbar.setNavigationOnClickListener(new OtpBackListener(this));

        otpLayout = (TextInputLayout) findViewById(R.id.smsInputLayout);
        otpText = (EditText) findViewById(R.id.smsInputText);

        findViewById(R.id.verifyOtpButton).setOnClickListener(this);
        // Toolbar clicks also reach onClick, but only the verify button id is handled there, so
        // they do nothing.
        findViewById(R.id.toolBar).setOnClickListener(this);

    }

}
