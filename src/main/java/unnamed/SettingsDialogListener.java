/*
 * Dialog button handler on the splash screen that closes the dialog and opens the system settings
 * screen through the android.settings.SETTINGS action, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.midalia.activity.SplashScreenActivity;

public class SettingsDialogListener implements DialogInterface.OnClickListener {
    final SplashScreenActivity activity;

    public SettingsDialogListener(SplashScreenActivity splashScreenActivity) {
        activity = splashScreenActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        activity.startActivity(new Intent("android.settings.SETTINGS"));
    }
}
