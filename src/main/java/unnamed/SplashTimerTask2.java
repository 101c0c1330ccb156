/*
 * A timer task that, from the timer's background thread, hands its work to the UI thread through
 * runOnUiThread.
 */
package unnamed;

import com.midalia.splash.SplashActivity;

import java.util.TimerTask;

public class SplashTimerTask2 extends TimerTask {
    final SplashActivity activity;

    public SplashTimerTask2(SplashActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.runOnUiThread(new SplashTimerRunnable(this));
    }
}
