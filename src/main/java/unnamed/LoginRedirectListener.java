/*
 * Dialog button callback on the registration screen: it closes the message dialog with its
 * animation, opens the login screen with FLAG_ACTIVITY_CLEAR_TOP so an existing login screen comes
 * to the top with screens above it removed, then finishes registration with a fade.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.midalia.R;
import com.midalia.activity.LoginActivity;
import com.midalia.activity.RegisterActivity;

public class LoginRedirectListener implements DialogCallback {
    final RegisterActivity activity;

    public LoginRedirectListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onClick(MessageDialog messageDialog) {
        messageDialog.dismissWithAnimation();
        Intent intent = new Intent(activity.context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.context.startActivity(intent);
        ((Activity) activity.context).finish();
        ((Activity) activity.context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
