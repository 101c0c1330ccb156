/*
 * When its view is clicked, opens the system app-details settings screen for this app. The screen
 * is built from a package URI of the activity's own package name.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.midalia.splash.SplashActivity;

public class SettingsClickListener implements View.OnClickListener {
    final SplashActivity activity;

    public SettingsClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        SplashActivity splashActivity = this.activity;
        splashActivity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", splashActivity.getPackageName(), null)));
    }
}
