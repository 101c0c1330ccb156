/*
 * Posted by SplashTimerTask to its Handler, it runs checkConnectionFor on the splash activity on
 * that Handler's thread, logging any exception under the splash log tag instead of letting it
 * escape.
 */
package unnamed;

import com.midalia.activity.SplashScreenActivity;

class SplashPostRunnable implements Runnable {
    final SplashTimerTask task;

    SplashPostRunnable(SplashTimerTask splashTimerTask) {
        task = splashTimerTask;
    }

    @Override
    public void run() {
        try {
            SplashScreenActivity.checkConnectionFor(task.activity);
        } catch (Exception e) {
            ErrorLogger.log(SplashScreenActivity.getLogTag());
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }
}
