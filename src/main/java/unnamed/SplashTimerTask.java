/*
 * Timer task that moves its work off the timer thread: each run posts a SplashPostRunnable to the
 * given Handler, which then checks the splash screen's connection.
 */
package unnamed;

import android.os.Handler;

import com.midalia.activity.SplashScreenActivity;

import java.util.TimerTask;

public class SplashTimerTask extends TimerTask {
    final SplashScreenActivity activity;
    final Handler handler;

    public SplashTimerTask(SplashScreenActivity splashScreenActivity, Handler handler) {
        activity = splashScreenActivity;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.post(new SplashPostRunnable(this));
    }
}
