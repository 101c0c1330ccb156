/*
 * Click handler on the splash screen that starts its connection check again through
 * checkConnectionAndProceed on every click.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.SplashScreenActivity;

public class SplashButtonListener implements View.OnClickListener {
    final SplashScreenActivity activity;

    public SplashButtonListener(SplashScreenActivity splashScreenActivity) {
        activity = splashScreenActivity;
    }

    @Override
    public void onClick(View view) {
        activity.checkConnectionAndProceed();
    }
}
