/*
 * Click listener that opens the system app-details settings page for this app from the login
 * screen.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.midalia.activity.LoginActivity;

public class LoginAppSettingsListener implements View.OnClickListener {
    final LoginActivity activity;

    public LoginAppSettingsListener(LoginActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        // The "package" URI, built from the running package name, selects this app's page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));

        activity.startActivity(intent);
    }
}
