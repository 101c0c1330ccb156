/*
 * Runs the launch screen: it fills in the logo and version text, fades in the splash image and
 * title, and decides where the user goes next. On Android 6.0 and above, it first needs phone,
 * SMS, contacts and call permissions. With those held and a stored login, it rebuilds the session
 * id, posts the stored credentials to LOGIN_URL, and routes on the reply in onResult: profile,
 * main, OTP or login screen. With those held and no stored login, a SplashTimerTask2 runs once on
 * the timer after SPLASH_DELAY. A permission reply with everything granted goes to the login
 * screen, and onDestroy cancels both timers.
 */
package com.midalia.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalia.R;
import com.midalia.activity.CustomActivity;
import com.midalia.activity.LoginActivity;
import com.midalia.activity.OTPActivity;
import com.midalia.activity.ProfileActivity;
import com.midalia.font.RobotoTextView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import unnamed.AppConstants;
import unnamed.AppHolder;
import unnamed.BalanceRequest;
import unnamed.BaseActivity;
import unnamed.ErrorLogger;
import unnamed.ImageLoaderHelper;
import unnamed.MessageDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.animation.ObjectAnimator;
import unnamed.RechargeUtils;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.SettingsClickListener;
import unnamed.SplashTimerTask2;

/**
 * The two interfaces are how results come back: onResult receives the login reply from
 * BalanceRequest, and onRequestPermissionsResult receives the answer to request code 1.
 */
public class SplashActivity extends BaseActivity implements ResponseListener,ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG ="SplashActivity";
    /**
     * Always this activity, set in onCreate; the navigation code casts it back to Activity to
     * finish it and set transitions.
     */
    private Context                      context;
    /**
     * Runs splashTask once after SPLASH_DELAY on the no-login path; cancelled in onDestroy.
     */
    private Timer                        timer;
    private SplashTimerTask2             splashTask;
    private RobotoTextView         versionText;

    ImageView logoImage;
    ImageView splashImage;
    TextView titleView;
    /**
     * Holds the most recent title fade; each fade method replaces it with a new animator.
     */
    ObjectAnimator fadeAnimator;

    private SessionManager               prefs;
    /**
     * Set to this activity in onCreate and handed to BalanceRequest, so the login reply arrives in
     * onResult.
     */
    ResponseListener callback;
    private Timer initTimer = new Timer();

    /**
     * Supplies the device id that is appended to the username when the session id is rebuilt.
     */
    private RechargeUtils deviceHelper;
    /**
     * Parent view for the indefinite permission snackbars.
     */
    private CoordinatorLayout            coordinatorLayout;

    @Override
    public void onBackPressed() {
        // Finishing leads to onDestroy, which cancels the timer so a pending splash task does not
        // fire after the user leaves.
        finish();
    }

    /**
     * Used on the timer path and the error path; it runs the same two steps as
     * startAnimationsAndFade, which the stored-login path uses.
     */
    private void startAnimations()
    {
        try {
            animateSplashImage();
            fadeInTitle();
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    private void animateSplashImage() {
        try {
            //Animations
            Animation animFade = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            // Fades splashImage; logoImage is not animated anywhere in this class.
            splashImage.startAnimation(animFade);
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    private void fadeInTitle() {
        try {
            //TITLE
            fadeAnimator = ObjectAnimator.ofFloat(titleView, "alpha", new float[] { 0.0F, 1.0F });
            // Alpha goes from 0 to 1 after a 1700 ms delay and over 500 ms, so the title is fully
            // visible 2200 ms after this call.
            fadeAnimator.setStartDelay(1700L);
            fadeAnimator.setDuration(500L);
            fadeAnimator.start();
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    private void startAnimationsAndFade() {
        try {
            animateLogo();
            fadeInText();
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    private void animateLogo() {
        try {
            //Animations
            Animation animFade = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            // Like animateSplashImage, this fades splashImage, not logoImage.
            splashImage.startAnimation(animFade);
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    private void fadeInText() {
        try {
            //TITLE
            fadeAnimator = ObjectAnimator.ofFloat(titleView, "alpha", new float[] { 0.0F, 1.0F });
            // Same timing as fadeInTitle: visible after 1700 + 500 = 2200 ms.
            fadeAnimator.setStartDelay(1700L);
            fadeAnimator.setDuration(500L);
            fadeAnimator.start();
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * On the stored-login path onCreate rebuilds the session id before this runs, and the map
     * reads it back here, so that order must be kept.
     */
    private void sendLaunchEvent(){
        try {
            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {

                Map<String, String> balanceData = new HashMap<String, String>();
                balanceData.put(AppConstants.KEY_USERNAME, prefs.getUsername());
                balanceData.put(AppConstants.KEY_PASSWORD, prefs.getPassword());
                balanceData.put(AppConstants.KEY_SESSION, prefs.getSessionId());
                balanceData.put(AppConstants.KEY_API_TOKEN, prefs.getAuthKey());
                balanceData.put(AppConstants.KEY_API_TOKEN, prefs.getAuthKey());
                balanceData.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);
                BalanceRequest viewDTHRequest = BalanceRequest.getInstance(getApplicationContext());
                // The reply's result string is what onResult branches on.
                viewDTHRequest.send(callback, prefs.getUsername(), prefs.getPassword(), true, AppConstants.LOGIN_URL, balanceData);
            } else {
                // Offline: only this dialog appears; no timer was scheduled on this path, so
                // nothing moves the user off the splash.
                MessageDialog cd = new MessageDialog(context, 3);
                cd.setTitleText(getString(R.string.internet_dialog_title)).setContentText(getString(R.string.internet_dialog_error_generated_1_lbl)).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String result, String message) {

        try {
            if (result.equals("SUCCESS")) {
                // The profile screen is possible only when both the profile check and profile
                // update flags are "true"; otherwise SUCCESS always goes to CustomActivity.
                if (prefs.getProfileCheck().equals("true") && prefs.getProfileUpdate().equals("true")) {
                    if (prefs.getStrictProfileCheck().equals("true")) {
                        // Strict mode: a missing name or a missing email is enough. Example: name
                        // set and email empty makes this true and opens ProfileActivity.
                        if (prefs.getProfileName().equals("") || prefs.getProfileName().length() < 1 || prefs.getProfileEmail().length() < 1 || prefs.getProfileEmail().equals("")) {
                            Intent i = new Intent(context, ProfileActivity.class);
                            i.putExtra(AppConstants.EXTRA_FROM_SPLASH, true);
                            context.startActivity(i);
                            finish();
                            ((Activity) context).overridePendingTransition(R.anim.fade_out, R.anim.abc_fade_out);
                            // Returning here keeps the shared finish() after the branches from
                            // running a second time.
                            return;
                        } else {
                            Intent i = new Intent(this, CustomActivity.class);
                            startActivity(i);
                        }
                    } else {
                        // Lenient mode: every part must hold, so only when both name and email are
                        // empty. With name set and email empty this is false and CustomActivity
                        // opens.
                        if (prefs.getProfileName().equals("") && prefs.getProfileName().length() < 1 && prefs.getProfileEmail().length() < 1 && prefs.getProfileEmail().equals("")) {
                            Intent i = new Intent(context, ProfileActivity.class);
                            i.putExtra(AppConstants.EXTRA_FROM_SPLASH, true);
                            context.startActivity(i);
                            finish();
                            ((Activity) context).overridePendingTransition(R.anim.fade_out, R.anim.abc_fade_out);
                            return;
                        } else {
                            Intent i = new Intent(this, CustomActivity.class);
                            startActivity(i);
                        }
                    }
                } else {
                    Intent i = new Intent(this, CustomActivity.class);
                    startActivity(i);
                }
                // Reached on every SUCCESS path that did not return early, closing the splash
                // behind CustomActivity.
                finish();
            } else if (result.equals("LOGINOTP")) {
                Intent i = new Intent(this, OTPActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_fade_out);
            } else if (result.equals("FAILED")) {
                navigateToLogin();
            } else if (result.equals("ERROR")) {
                navigateToLogin();
            }
        }
        catch (Exception e){
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
            // Any failure while routing, including a null result, falls back to the login screen.
            navigateToLogin();
        }
    }
    /**
     * Also used by the permission callback; finishing this activity keeps Back from returning to
     * the splash.
     */
    public void navigateToLogin(){
        try{
            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(i);
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_fade_out);
        }
        catch (Exception e){
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so both window calls come
        // before super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        callback = this;
        prefs = new SessionManager(getApplicationContext());
        deviceHelper = new RechargeUtils(getApplicationContext());
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        //LOGO
        logoImage = (ImageView) findViewById(R.id.logo_image);
        try {
            if(prefs.getCustomLogoEnabled().equals("true")) {
                // A remote logo is loaded only for a path that is non-null, non-empty and not
                // "NO"; otherwise the layout's own image stays.
                if (prefs.getLogoPath() != null && !prefs.getLogoPath().equals("") && !prefs.getLogoPath().equals("NO") && prefs.getLogoPath()!=null) {
                    // The stored path is appended to SITE_URL directly; no separator is added.
                    String mLogoURL = AppConstants.SITE_URL + "" + prefs.getLogoPath();
                    ImageLoaderHelper.displayImage(logoImage, mLogoURL, null);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }

        //SPLASH_IMAGE
        splashImage = (ImageView) findViewById(R.id.image);
        titleView = (TextView) findViewById(R.id.splash_title);
        versionText = (RobotoTextView) findViewById(R.id.version_text);
        try {
            // If package info cannot be read, the exception is logged and the version text keeps
            // its layout value.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            versionText.setText(AppConstants.VERSION_PREFIX+version);
        }catch (Exception e){
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
        timer = new Timer();
        // Created on every launch, but scheduled only on paths without a stored login.
        splashTask = new SplashTimerTask2(this);

        try {
            // Runtime permission checks apply only from Android 6.0; older versions go straight to
            // the stored-login test.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The five checks run in a fixed order. The first missing permission triggers a
                // request for all five under code 1 and a return, with no timer or animation, so
                // the screen waits for onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    Snackbar.make(coordinatorLayout, getString(R.string.dialog_message_sms_contact_call_permission), Snackbar.LENGTH_INDEFINITE).show();
                    ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS,Manifest.permission.RECEIVE_SMS,Manifest.permission.READ_CONTACTS,Manifest.permission.CALL_PHONE }, 1);
                    return;
                } else {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                        Snackbar.make(coordinatorLayout, getString(R.string.dialog_message_sms_contact_call_permission), Snackbar.LENGTH_INDEFINITE).show();
                        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS,Manifest.permission.RECEIVE_SMS,Manifest.permission.READ_CONTACTS,Manifest.permission.CALL_PHONE }, 1);
                        return;
                    }
                    else {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
                            Snackbar.make(coordinatorLayout, getString(R.string.dialog_message_sms_contact_call_permission), Snackbar.LENGTH_INDEFINITE).show();
                            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS,Manifest.permission.RECEIVE_SMS,Manifest.permission.READ_CONTACTS,Manifest.permission.CALL_PHONE }, 1);
                            return;
                        }
                        else {
                            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                                Snackbar.make(coordinatorLayout, getString(R.string.dialog_message_sms_contact_call_permission), Snackbar.LENGTH_INDEFINITE).show();
                                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS,Manifest.permission.RECEIVE_SMS,Manifest.permission.READ_CONTACTS,Manifest.permission.CALL_PHONE }, 1);
                                return;
                            }
                            else {
                                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    Snackbar.make(coordinatorLayout, getString(R.string.dialog_message_sms_contact_call_permission), Snackbar.LENGTH_INDEFINITE).show();
                                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE}, 1);
                                    return;
                                } else {
                                    // A stored login needs a non-null session id other than "0"
                                    // and a login status equal to "login".
                                    if (prefs.getSessionId() != null && !prefs.getSessionId().equals("0") && prefs.getLoginStatus() != null && prefs.getLoginStatus().length() > 0 && prefs.getLoginStatus().equals("login")) {
                                        // Example: username U and device id D give the session id
                                        // UD, which sendLaunchEvent then sends.
                                        prefs.setSessionId(prefs.getUsername() + deviceHelper.getDeviceId(context));
                                        sendLaunchEvent();
                                        startAnimationsAndFade();
                                        // Returning skips the startAnimations call below, since
                                        // startAnimationsAndFade already ran the same animations.
                                        return;
                                    } else {
                                        // No stored login: SplashTimerTask2 runs once after
                                        // SPLASH_DELAY.
                                        timer.schedule(splashTask, AppConstants.SPLASH_DELAY);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Same stored-login test and steps as in the Android 6.0+ branch.
                if (prefs.getSessionId() != null && !prefs.getSessionId().equals("0") && prefs.getLoginStatus() != null && prefs.getLoginStatus().length() > 0 && prefs.getLoginStatus().equals("login")) {
                    prefs.setSessionId(prefs.getUsername() + deviceHelper.getDeviceId(context));
                    sendLaunchEvent();
                    startAnimationsAndFade();
                    return;
                } else {
                    timer.schedule(splashTask, AppConstants.SPLASH_DELAY);
                }
            }
            // Reached only on the timer path; every other path has already returned.
            startAnimations();
        }catch (Exception e){
            // On any exception the timer path is taken as a fallback, with the animations.
            timer.schedule(splashTask, AppConstants.SPLASH_DELAY);
            startAnimations();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling discards a scheduled splash task that has not run yet.
        timer.cancel();
        initTimer.cancel();
    }

    /**
     * Gives code outside the class access to a given activity's private timer.
     */
    public static Timer getTimer(SplashActivity activity) {
        return activity.timer;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 1 is the only request code this activity sends.
            case 1: {
                try {
                    Map<String, Integer> perms = new HashMap<String, Integer>();

                    // Every permission starts as granted and is overwritten only by returned
                    // results. A permission missing from the reply therefore counts as granted,
                    // and an empty reply leads to the login screen.
                    perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                    perms.put(Manifest.permission.READ_SMS,PackageManager.PERMISSION_GRANTED);
                    perms.put(Manifest.permission.RECEIVE_SMS,PackageManager.PERMISSION_GRANTED);
                    perms.put(Manifest.permission.CALL_PHONE,PackageManager.PERMISSION_GRANTED);
                    perms.put(Manifest.permission.READ_CONTACTS,PackageManager.PERMISSION_GRANTED);

                    // permissions and grantResults are read index by index as pairs.
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }

                    if (perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                        // With all five granted the user goes straight to login, without the
                        // stored-login test from onCreate.
                        navigateToLogin();
                    } else {
                        // If any permission is denied, an indefinite snackbar stays up, and its
                        // Show action hands this activity to SettingsClickListener.
                        Snackbar.make(coordinatorLayout, getString(R.string.dialog_message_sms_contact_call_permission_2), Snackbar.LENGTH_INDEFINITE)
                                .setAction("Show", new SettingsClickListener(this)).show();
                    }
                } catch (Exception e) {
                    ErrorLogger.log(TAG);
                    ErrorLogger.logException(e);
                    e.printStackTrace();
                }
            }
        }
    }
}
