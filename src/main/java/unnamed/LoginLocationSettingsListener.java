package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.midalia.activity.LoginActivity;

/**
 * Dialog button listener that closes the dialog, then opens the system location settings. It
 * starts them for a result under request code 1, so the activity receives that code when the user
 * comes back.
 */
public class LoginLocationSettingsListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    public LoginLocationSettingsListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, 1);
    }
}
