/*
 * Click handler that runs the user list screen's back action, the same as pressing the system back
 * key.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.UserListActivity;

public class UserListBackListener implements View.OnClickListener {
    final UserListActivity activity;

    public UserListBackListener(UserListActivity userListActivity) {
        activity = userListActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
