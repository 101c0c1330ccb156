/*
 * Runs the login screen: it checks the mobile and password fields, asks for seven runtime
 * permissions, turns the device location into a street address stored in SessionManager, and posts
 * the credentials to the login endpoint. On creation it also requests app settings, and both that
 * request and the login pass this activity as the ResponseListener, so onResult picks the next
 * screen from the returned status. Address lookup can start from onCreate, from the permission
 * callback and from onActivityResult. The literal "address" marks an address that has not been
 * resolved. A push receiver is registered in onResume and removed in onPause, so it only listens
 * while the screen is in front.
 */
package com.midalia.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.midalia.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.AppData;
import unnamed.AppHolder;
import unnamed.BalanceRequest;
import unnamed.BaseActivity;
import android.support.v7.app.AlertDialog;
import unnamed.ErrorLogger;
import unnamed.HomeDataRequest;
import android.support.v4.content.LocalBroadcastManager;
import unnamed.LocationTracker;
import unnamed.LoginAppSettingsListener;
import unnamed.LoginCheckListener;
import unnamed.LoginLocationSettingsListener;
import unnamed.LoginPushReceiver;
import unnamed.MessageDialog;
import unnamed.NotificationHelper;
import unnamed.OtpData;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.ActivityCompat;
import unnamed.RechargeUtils;
import unnamed.ResponseListener;
import unnamed.SessionManager;

/**
 * Implements OnRequestPermissionsResultCallback so the request that checkPermissions makes with
 * code 1 is answered in onRequestPermissionsResult.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ResponseListener, ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = LoginActivity.class.getSimpleName();
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private TextInputLayout mobileLayout, passwordLayout;
    private EditText mobileInput, passwordInput;
    /**
     * Changed through setRememberMe by the checkbox listener and passed to the login call; it
     * starts false, so an untouched checkbox logs in with it off.
     */
    private boolean rememberMe = false;
    private SessionManager session;
    /**
     * Last reverse-geocoded address; the literal "address" means no address was resolved.
     */
    private String currentAddress = "address";
    private RechargeUtils deviceIdHelper;
    private OtpData appSettings;
    private BroadcastReceiver registrationReceiver;

    private ProgressDialog progressDialog;
    Context context;
    /**
     * Set to this activity and handed to both network requests, so their replies arrive in
     * onResult.
     */
    ResponseListener loginCallback;
    private ImageView logoImage;

    /**
     * Static, so the two-press exit window is shared by every instance and survives recreation of
     * the activity.
     */
    private static long lastBackPressTime = 0;
    /**
     * Asks Geocoder for one result and joins all of its address lines, each followed by a newline:
     * two lines "12 Main St" and "Springfield" give "12 Main St\nSpringfield\n". A null list falls
     * through to the "address" marker. An empty list makes get(0) throw, which the catch turns
     * into the same marker.
     */
    private String reverseGeocode(Context context, double latitude, double longitude) {
        Geocoder coder = new Geocoder(context, Locale.getDefault());
        List<Address> address;
        try {
            address = coder.getFromLocation(latitude, longitude, 1);
            if (address != null) {
                Address location = address.get(0);

                StringBuilder sb = new StringBuilder("");
                for (int index = 0; index <= location.getMaxAddressLineIndex(); index++) {
                    sb.append(location.getAddressLine(index)).append("\n");
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "address";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry; focusView switches it to visible only after a
        // validation error.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_login);
        context = LoginActivity.this;
        loginCallback = this;
        // Clears the app-wide static cache and sets the static init flag each time this screen is
        // created.
        AppConstants.cachedData = null;
        AppConstants.initFlag = true;
        session = new SessionManager(getApplicationContext());
        deviceIdHelper = new RechargeUtils(getApplicationContext());
        session.saveDefaults(AppConstants.KEY_LOGOUT, AppConstants.DEFAULT_ZERO, AppConstants.DEFAULT_ZERO);
        appSettings = new OtpData();
        // The same OtpData instance is published through the static AppData.otpData field.
        AppData.otpData = appSettings;
        progressDialog = new ProgressDialog(context);
        // Cannot be cancelled, so the dialog stays up during a request until hideProgress closes
        // it in onResult.
        progressDialog.setCancelable(false);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.cordinatorLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.login));
        setSupportActionBar(toolbar);
        mobileLayout = (TextInputLayout) findViewById(R.id.mobileLayout);
        passwordLayout = (TextInputLayout) findViewById(R.id.passwordLayout);
        mobileInput = (EditText) findViewById(R.id.mobileInput);
        passwordInput = (EditText) findViewById(R.id.passwordInput);
        logoImage = (ImageView) findViewById(R.id.logo);
        findViewById(R.id.loginButton).setOnClickListener(this);
        findViewById(R.id.forgotPasswordButton).setOnClickListener(this);
        findViewById(R.id.registerButton).setOnClickListener(this);
        CheckBox rememberMeCheckBox = (CheckBox) findViewById(R.id.rememberMeCheckbox);

        rememberMeCheckBox.setOnCheckedChangeListener(new LoginCheckListener(this));
        // Location lookup runs only while the stored address is still the marker and the build is
        // not in debug mode, so a resolved address is reused on later launches.
        if (session.getAddress().equals("address") && !AppConstants.DEBUG) {
            resolveAddress();
        }
        try {
            // The settings request goes out at once, and its reply reaches onResult the same way
            // the login reply does.
            requestLoginOtp();
            // Created here, but only registered in onResume and unregistered in onPause.
            registrationReceiver = new LoginPushReceiver(this);

            logSessionId();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }

    /**
     * Shows the keyboard only if the view actually took focus, overriding the hidden mode set in
     * onCreate.
     */
    private void focusView(View v) {
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void logSessionId() {
        if (AppConstants.DEBUG)
            Log.e(TAG, "id: " + session.getRegistrationId());
    }

    /**
     * Returns false, shows an error and focuses the field at the first rule that fails. Empty
     * trimmed text always fails. When the session length flag is "true", ten or more characters
     * are needed: "98765" (5 characters) fails and "9876543210" passes. When the flag is "false",
     * only non-emptiness matters. When it is null or any other value, the error is simply cleared.
     * Any exception counts as invalid.
     */
    private boolean validateMobile() {
        try {
            if (mobileInput.getText().toString().trim().length() < 1) {
                mobileLayout.setError(getString(R.string.mobile_empty_error));
                focusView(mobileInput);
                return false;
            } else {
                if (session.getMobileLengthCheck() != null && session.getMobileLengthCheck().equals("true")) {
                    if (mobileInput.getText().toString().trim().length() <= 9) {
                        mobileLayout.setError(getString(R.string.invalid_mobile));
                        focusView(mobileInput);
                        return false;
                    } else {
                        mobileLayout.setErrorEnabled(false);

                    }
                } else if (session.getMobileLengthCheck() != null && session.getMobileLengthCheck().equals("false")) {
                    if (mobileInput.getText().toString().trim().length() < 1) {
                        mobileLayout.setError(getString(R.string.invalid_mobile));
                        focusView(mobileInput);
                        return false;
                    } else {
                        mobileLayout.setErrorEnabled(false);
                    }

                } else {
                    mobileLayout.setErrorEnabled(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            return false;
        }

        return true;
    }

    /**
     * Only checks that the trimmed password is not empty; an exception also counts as invalid.
     */
    private boolean validatePassword() {
        try {
            if (passwordInput.getText().toString().trim().length() < 1) {
                passwordLayout.setError(getString(R.string.password_error));
                focusView(passwordInput);
                return false;
            } else {
                passwordLayout.setErrorEnabled(false);
            }

        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);

            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Needs the device key already saved in the session, which onClick does just before calling
     * this. Shows the progress dialog, then sends the trimmed credentials, device key, stored
     * address (possibly the marker), registration id and app version. These go in a form-parameter
     * map and the credentials are also passed as separate login arguments. When offline it shows a
     * network error dialog and sends nothing.
     */
    private void submitLogin() {
        try {
            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_UID, mobileInput.getText().toString().trim());
                params.put(AppConstants.KEY_PWD, passwordInput.getText().toString().trim());
                params.put(AppConstants.KEY_SESSION, session.getDeviceKey());
                params.put(AppConstants.KEY_LOCATION, session.getAddress());
                params.put(AppConstants.KEY_REG_ID, session.getRegistrationId());
                params.put(AppConstants.KEY_VERSION, AppConstants.APP_VERSION);
                BalanceRequest.getInstance(getApplicationContext()).login(loginCallback, mobileInput.getText().toString().trim(), passwordInput.getText().toString().trim(), rememberMe, AppConstants.LOGIN_URL, params);
            } else {
                new MessageDialog(context, 1).setTitleText(getString(R.string.failed_title)).setContentText(getString(R.string.network_error)).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends only the app version to the settings URL; when offline it shows a network error dialog
     * instead.
     */
    private void requestLoginOtp() {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_VERSION, AppConstants.APP_VERSION);
                HomeDataRequest.getInstance(context).request(loginCallback, AppConstants.GET_SETTINGS_URL, params);

            } else {
                new MessageDialog(context, 3).setTitleText(getString(R.string.failed_title)).setContentText(getString(R.string.network_error)).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }

    }

    /**
     * The isShowing guards here and in hideProgress make repeated calls harmless.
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

    /**
     * Below Android M, permissions are granted at install, so this returns true. From M on it
     * checks seven permissions in a fixed order. At the first one that is not granted (non-zero,
     * since PERMISSION_GRANTED is 0) it requests all seven under code 1 and returns false, leaving
     * the follow-up to onRequestPermissionsResult. It returns true only when all seven are
     * granted; an exception returns false.
     */
    private boolean checkPermissions() {

        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE) != 0) {
                    ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
                            Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    return false;
                } else if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_SMS) != 0) {
                    ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
                            Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    return false;
                } else if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.RECEIVE_SMS) != 0) {
                    ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
                            Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    return false;
                } else if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_CONTACTS) != 0) {
                    ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
                            Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    return false;
                } else if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.CALL_PHONE) != 0) {
                    ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
                            Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    return false;
                } else if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
                    ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
                            Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    return false;
                } else if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != 0) {
                    ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
                            Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    return false;

                }

            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Does nothing unless permissions are granted and the network is up. If location cannot be
     * obtained, it resets currentAddress to the marker and shows the enable-location dialog.
     * Otherwise it geocodes the tracker's coordinates and stores the result, which may be the
     * marker, in the session. A marker stays eligible for retry from onCreate or the permission
     * callback.
     */
    private void resolveAddress() {

        try {
            if (checkPermissions()) {
                LocationTracker tracker = new LocationTracker(this);

                if (AppHolder.networkChecker.isConnected(LoginActivity.this)) {
                    if (!tracker.canGetLocation()) {
                        currentAddress = "address";
                        showLocationDisabledDialog();
                    } else {
                        currentAddress = reverseGeocode(this, tracker.getLatitude(), tracker.getLongitude());
                        session.setAddress(currentAddress.equals("address") ? "address" : currentAddress);
                        if (AppConstants.DEBUG)
                            Log.e("address", currentAddress);
                    }
                }
            }
        } catch (Exception e) {
            currentAddress = "address";
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }


    }

    /**
     * Cannot be cancelled, so the OK button with its LoginLocationSettingsListener is the only way
     * to close it.
     */
    private void showLocationDisabledDialog() {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(getApplicationContext().getResources().getString(R.string.enable_location));
        alertBuilder.setMessage(getApplicationContext().getResources().getString(R.string.enable_location_message));
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton(getApplicationContext().getResources().getString(R.string.ok), new LoginLocationSettingsListener(this));
        alertBuilder.show();
    }

    /**
     * Closes the progress dialog, then branches on the status string. SUCCESS goes to
     * CustomActivity unless the profile-required and profile-update flags are both "true" and
     * details are missing. In that case strict mode needs only one of name or email to be empty,
     * while non-strict mode needs both empty, and the user is sent to ProfileActivity flagged as
     * coming from login. LOGINOTP opens OTPActivity. FAILED and ERROR show the server's issueCode,
     * and any other status shows a generic failure. A null status throws and is only logged.
     */
    @Override
    public void onResult(String status, String issueCode) {

        try {
            hideProgress();


            if (status.equals("SUCCESS")) {
                if (session.getProfileRequired().equals("true") && session.getProfileUpdate().equals("true")) {
                    if (session.getProfileStrict().equals("true")) {
                        if (session.getProfileName().equals("") || session.getProfileName().length() < 1 || session.getProfileEmail().length() < 1 || session.getProfileEmail().equals("")) {
                            Intent i = new Intent(context, ProfileActivity.class);
                            i.putExtra(AppConstants.EXTRA_FROM_LOGIN, true);
                            context.startActivity(i);
                            finish();
                            ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                            // Returning here skips the shared finish at the end of the SUCCESS
                            // branch, because finish was already called above.
                            return;
                        } else {
                            startActivity(new Intent(this, CustomActivity.class));
                        }

                    } else if (session.getProfileName().equals("") && session.getProfileName().length() < 1 && session.getProfileEmail().length() < 1 && session.getProfileEmail().equals("")) {
                        Intent i = new Intent(context, ProfileActivity.class);
                        i.putExtra(AppConstants.EXTRA_FROM_LOGIN, true);
                        context.startActivity(i);
                        finish();
                        ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                        return;
                    } else {
                        startActivity(new Intent(this, CustomActivity.class));
                    }

                } else {
                    startActivity(new Intent(this, CustomActivity.class));

                }
                // Closes the login screen after every SUCCESS path that opened CustomActivity.
                finish();
            } else if (status.equals("LOGINOTP")) {

                startActivity(new Intent(this, OTPActivity.class));
                finish();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

            } else if (status.equals("FAILED")) {

                new MessageDialog(context, 1).setTitleText(getString(R.string.failed_title)).setContentText(issueCode).show();
            } else if (status.equals("ERROR")) {
                new MessageDialog(context, 3).setTitleText(getString(R.string.failed_title)).setContentText(issueCode).show();


            } else {
                new MessageDialog(context, 3).setTitleText(getString(R.string.failed_title)).setContentText(getString(R.string.failed)).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 runs address lookup again whatever resultCode says.
        if (requestCode == 1) {

            try {

                resolveAddress();

            } catch (Exception e) {
                ErrorLogger.log(TAG);
                ErrorLogger.logException(e);
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onBackPressed() {

        // The first press only shows the snackbar; a second press within 2000 ms exits. For
        // example, a press at t=10000 finds 0+2000 < 10000, shows the snackbar and stores 10000; a
        // press at t=11500 finds 12000 > 11500 and exits.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();

        } else {
            Snackbar.make(coordinatorLayout, getString(R.string.exit_message), Snackbar.LENGTH_LONG).show();
        }
        // Updated on every press, including the one that exits.
        lastBackPressTime = System.currentTimeMillis();

    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.loginButton:
                    // Checks run in order and stop at the first failure: the password is not
                    // checked while the mobile is invalid, and permissions are checked only after
                    // both fields pass. If permissions are missing, the click only starts the
                    // request and the user must tap again.
                    if (validateMobile() && validatePassword() && checkPermissions()) {
                        // The device key is the mobile number followed by the device id, so
                        // "9876543210" and "abc123" give "9876543210abc123". It must be saved
                        // before submitLogin reads it.
                        session.setDeviceKey(mobileInput.getText().toString().trim() + deviceIdHelper.getDeviceId(context));
                        submitLogin();

                    }


                    break;
                case R.id.registerButton:
                    startActivity(new Intent(this, RegisterActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

                    break;
                case R.id.forgotPasswordButton:
                    startActivity(new Intent(this, ForgotActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                    break;
                default:
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }

    // Entry points for listeners created outside this class.
    public static void logSession(LoginActivity obj) {

        obj.logSessionId();
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setRememberMe(LoginActivity obj, boolean requiredValue) {
        obj.rememberMe = requiredValue;
        return obj.rememberMe;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1:
                try {

                    // Each permission starts at 0 (PERMISSION_GRANTED), so any permission missing
                    // from the callback arrays counts as granted. That includes an empty result
                    // from an interrupted request.
                    Map<String, Integer> perms = new HashMap<String, Integer>();
                    perms.put(Manifest.permission.READ_PHONE_STATE, 0);
                    perms.put(Manifest.permission.READ_SMS, 0);
                    perms.put(Manifest.permission.RECEIVE_SMS, 0);
                    perms.put(Manifest.permission.READ_CONTACTS, 0);
                    perms.put(Manifest.permission.CALL_PHONE, 0);
                    perms.put(Manifest.permission.ACCESS_FINE_LOCATION, 0);
                    perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, 0);
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);

                    }
                    // Any denied permission brings up an indefinite snackbar whose Show action
                    // goes through LoginAppSettingsListener. Only when all seven are granted and
                    // the address is still the marker does lookup run again.
                    if (perms.get(Manifest.permission.READ_PHONE_STATE) != 0 ||
                            perms.get(Manifest.permission.READ_SMS) != 0 ||
                            perms.get(Manifest.permission.RECEIVE_SMS) != 0 ||
                            perms.get(Manifest.permission.CALL_PHONE) != 0 ||
                            perms.get(Manifest.permission.READ_CONTACTS) != 0 ||
                            perms.get(Manifest.permission.ACCESS_FINE_LOCATION) != 0 ||
                            perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) != 0) {

                        Snackbar.make(coordinatorLayout, getString(R.string.failed_open_settings), Snackbar.LENGTH_INDEFINITE).setAction("Show", new LoginAppSettingsListener(this)).show();
                    } else if (session.getAddress().equals("address")) {

                        resolveAddress();

                    }
                } catch (Exception e) {
                    ErrorLogger.log(TAG);
                    ErrorLogger.logException(e);
                    e.printStackTrace();
                }
                break;

        }

    }

    @Override
    protected void onPause() {
        // Removes the receiver before super.onPause, matching the registrations in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same receiver is registered for two actions, "registrationComplete" and
        // "pushNotification"; the single unregister call in onPause removes both.
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver, new IntentFilter("registrationComplete"));

        // register new push message receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver, new IntentFilter("pushNotification"));

        // Clears posted notifications each time the login screen comes to the front.
        NotificationHelper.cancelAllNotifications(getApplicationContext());

    }
}
