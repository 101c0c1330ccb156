/*
 * Timer task for the splash screen: when it fires it cancels the activity's splash timer, then
 * hands the network check to SplashUiRunnable on the UI thread, because a TimerTask runs on the
 * timer's own thread.
 */
package unnamed;

import com.midalia.activity.SplashScreenActivity;

import java.util.TimerTask;

public class SplashTimeoutTask extends TimerTask {
    final SplashScreenActivity activity;

    public SplashTimeoutTask(SplashScreenActivity splashScreenActivity) {
        activity = splashScreenActivity;
    }

    @Override
    public void run() {
        try {
            SplashScreenActivity.getSplashTimer(activity).cancel();
            activity.runOnUiThread(new SplashUiRunnable(this));
        } catch (Exception e) {
            ErrorLogger.log(SplashScreenActivity.getLogTag());
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }
}
