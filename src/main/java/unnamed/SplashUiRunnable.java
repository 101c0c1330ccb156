/*
 * Runs on the UI thread after the splash timeout: with a network it goes straight to
 * checkConnectionFor; without one it shows the splash root layout and starts polling through
 * startNetworkPolling.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.SplashScreenActivity;

class SplashUiRunnable implements Runnable {
    final SplashTimeoutTask task;

    SplashUiRunnable(SplashTimeoutTask splashTimeoutTask) {
        task = splashTimeoutTask;
    }

    @Override
    public void run() {
        if (SplashScreenActivity.isNetworkAvailableFor(task.activity, task.activity)) {
            SplashScreenActivity.checkConnectionFor(task.activity);
            return;
        }
        SplashScreenActivity.getRootLayout(task.activity).setVisibility(View.VISIBLE);
        task.activity.startNetworkPolling();
    }
}
