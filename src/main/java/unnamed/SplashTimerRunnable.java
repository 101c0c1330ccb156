/*
 * Runs on the UI thread when the splash timer fires. It cancels the activity's timer so it fires
 * no more, then calls navigateToLogin.
 */
package unnamed;

import com.midalia.splash.SplashActivity;

class SplashTimerRunnable implements Runnable {
    final SplashTimerTask2 task;

    SplashTimerRunnable(SplashTimerTask2 splashTimerTask) {
        this.task = splashTimerTask;
    }

    public void run() {
        SplashActivity.getTimer(this.task.activity).cancel();
        this.task.activity.navigateToLogin();
    }

}
