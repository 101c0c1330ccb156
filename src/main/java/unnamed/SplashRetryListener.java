/*
 * Click handler on the splash screen that asks the activity to show its error dialog through
 * showErrorDialogFor on each click.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.SplashScreenActivity;

public class SplashRetryListener implements View.OnClickListener {
    final SplashScreenActivity activity;

    public SplashRetryListener(SplashScreenActivity splashScreenActivity) {
        activity = splashScreenActivity;
    }

    @Override
    public void onClick(View view) {
        SplashScreenActivity.showErrorDialogFor(activity);
    }
}
