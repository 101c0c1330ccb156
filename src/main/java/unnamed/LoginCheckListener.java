/*
 * Checkbox listener that copies each change of the checked state to the login activity's
 * remember-me flag.
 */
package unnamed;

import android.widget.CompoundButton;

import com.midalia.activity.LoginActivity;

public class LoginCheckListener implements CompoundButton.OnCheckedChangeListener {

    final LoginActivity activity;

    public LoginCheckListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LoginActivity.setRememberMe(activity, isChecked ? true : false);
    }
}
