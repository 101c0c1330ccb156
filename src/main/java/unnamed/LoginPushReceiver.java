/*
 * Broadcast receiver for the login screen that reacts to two actions. On "registrationComplete" it
 * subscribes to the messaging topic "global" and logs the session through the activity. On
 * "pushNotification" it shows the title, body and time as one long toast. Intents with any other
 * action do nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.midalia.activity.LoginActivity;
import com.google.firebase.messaging.FirebaseMessaging;

public class LoginPushReceiver extends BroadcastReceiver {

    final LoginActivity activity;

    public LoginPushReceiver(LoginActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        // checking for type intent filter
        if (intent.getAction().equals("registrationComplete")) {
            // subscribe to `global` topic to receive app wide notifications
            FirebaseMessaging.getInstance().subscribeToTopic("global");

            // Runs only after the topic subscription call, on the registration broadcast.
            LoginActivity.logSession(activity);

        } else if (intent.getAction().equals("pushNotification")) {
            // new push notification is received

            String title = intent.getStringExtra("title");
            // The text is read from the "body" extra, not from a "message" extra.
            String message = intent.getStringExtra("body");
            String time = intent.getStringExtra("time");

            // The toast appears only when the title, body and time are all present and non-empty.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message) && !TextUtils.isEmpty(time)) {

                // The three values appear on separate lines in that order.
                Toast toast = Toast.makeText(activity.getApplicationContext(), title + "\n" + message + "\n" + time, Toast.LENGTH_LONG);
                // The toast fills the screen width and is centered vertically.
                toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, 0);
                toast.show();
            }

        }
    }
}
