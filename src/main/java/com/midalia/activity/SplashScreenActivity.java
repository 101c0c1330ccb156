/*
 * Runs the launch screen: it sets process-wide settings, then waits for a network connection
 * before moving on to SplashActivity. onCreate sets up the image loader and the logging modes,
 * schedules SplashTimeoutTask at once, and attaches the retry and logo listeners.
 * isNetworkAvailable does the connectivity check. With a connection, proceedOrShowLayout cancels
 * polling and navigates; without one, it reveals the root layout. The public static accessors
 * expose private members and methods to other classes, and startNetworkPolling runs
 * SplashTimerTask every two seconds until the polling timer is cancelled.
 */
package com.midalia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midalia.R;
import com.midalia.splash.SplashActivity;

import java.util.Timer;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.AppConfig;
import unnamed.AppConstants;
import android.support.v7.app.AlertDialog;
import unnamed.ErrorLogger;
import unnamed.LogConfig;
import unnamed.SdkConfig;
import unnamed.SettingsDialogListener;
import unnamed.SplashButtonListener;
import unnamed.SplashRetryListener;
import unnamed.SplashTimeoutTask;
import unnamed.SplashTimerTask;

public class SplashScreenActivity extends Activity {

    private static final String logTag = SplashScreenActivity.class.getSimpleName();

    static {
        AppConfig.setCompatVectorFromResourcesEnabled(true);
    }

    private Context context;
    /**
     * Created with the activity and only ever cancelled, never replaced. A java.util.Timer rejects
     * new tasks after cancel, so scheduling after onBackPressed or a successful
     * proceedOrShowLayout throws, and startNetworkPolling logs it.
     */
    private Timer pollingTimer = new Timer();
    private TextView retryButton;
    private ImageView logoImage;
    private Timer splashTimer;
    private RelativeLayout rootLayout;
    private SplashTimeoutTask splashTask;

    // Static accessors to private members.
    public static void showErrorDialogFor(SplashScreenActivity activity) {
        activity.showErrorDialog();
    }

    public static boolean isNetworkAvailableFor(SplashScreenActivity activity, SplashScreenActivity target) {
        // The second argument is passed through, but isNetworkAvailable never reads it.
        return activity.isNetworkAvailable(target);
    }

    public static Timer getSplashTimer(SplashScreenActivity activity) {
        return activity.splashTimer;
    }

    public static String getLogTag() {
        return logTag;
    }

    public static void checkConnectionFor(SplashScreenActivity activity) {
        activity.proceedOrShowLayout();
    }

    public static RelativeLayout getRootLayout(SplashScreenActivity activity) {
        return activity.rootLayout;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Stored in a shared static field, so other code reads the build version from AppConstants
        // once this screen has started.
        AppConstants.buildVersion = getApplicationContext().getResources().getString(R.string.build_version);
        ImageLoader manager = ImageLoader.getInstance();
        // ImageLoader is a single instance, so init runs once per process even if this screen is
        // recreated.
        if (!manager.isInited()) {
            manager.init(ImageLoaderConfiguration.createDefault(this));
        }
        // Logging config and the SDK both get the same AppConstants.MODE value.
        LogConfig.mode = AppConstants.MODE;
        SdkConfig.setMode(AppConstants.MODE);
        setContentView(R.layout.activity_splashscreen);
        context = this;
        rootLayout = findViewById(R.id.rl_root);
        // Started before the retry and logo views are bound; the task runs with no delay on the
        // timer's own background thread.
        startSplashTimer();
        retryButton = findViewById(R.id.tv_retry);
        retryButton.setOnClickListener(new SplashRetryListener(this));
        logoImage = findViewById(R.id.iv_logo);
        logoImage.setOnClickListener(new SplashButtonListener(this));
    }

    protected void onResume() {
        super.onResume();
    }

    public void onBackPressed() {
        // Stops the two-second polling so its task does not keep firing after the screen closes.
        pollingTimer.cancel();
        finish();
    }

    private void startSplashTimer() {
        try {
            splashTimer = new Timer();
            splashTask = new SplashTimeoutTask(this);
            splashTimer.schedule(splashTask, 0);
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    private void navigateToMain() {
        try {
            startActivity(new Intent(context, SplashActivity.class));
            ((Activity) context).overridePendingTransition(R.anim.slide_right_anim, R.anim.fade_in_anim);
            // finish removes this screen, so pressing back in SplashActivity does not return here.
            finish();
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    private boolean isNetworkAvailable(SplashScreenActivity splashScreenActivity) {
        try {
            // getActiveNetworkInfo returns null when there is no default network, which counts as
            // offline; any exception also counts as offline.
            NetworkInfo netInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
            return false;
        }
    }

    private void proceedOrShowLayout() {
        try {
            if (isNetworkAvailable(this)) {
                // Polling is cancelled before navigating, so the periodic check stops along with
                // this screen.
                pollingTimer.cancel();
                navigateToMain();
            } else {
                // When offline, the root layout is made visible and no navigation happens.
                rootLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    private void showErrorDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getApplicationContext().getResources().getString(R.string.internet_not_enable));
            builder.setMessage(getApplicationContext().getResources().getString(R.string.internet_enabled_info));
            builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.setting), new SettingsDialogListener(this));
            builder.show();
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    public void startNetworkPolling() {
        try {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread. Without one the constructor throws and the
            // catch logs it.
            Handler handle = new Handler();
            SplashTimerTask doAsynchronousTask = new SplashTimerTask(this, handle);
            // The first run is immediate, then one run every 2000 ms on the timer thread.
            pollingTimer.schedule(doAsynchronousTask, 0, 2000);
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    public void checkConnectionAndProceed() {
        try {
            // When online, the network is checked twice, because proceedOrShowLayout tests it
            // again. When offline, a short centred toast appears and the screen is left as it is.
            if (isNetworkAvailable(this)) {
                proceedOrShowLayout();
            } else {
                Toast toast = Toast.makeText(context, getApplicationContext().getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }
}
