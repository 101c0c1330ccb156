/*
 * Row callback for the user list whose tap and long-press handlers have empty bodies, so touching
 * a row changes nothing.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.UserListActivity;

public class UserListItemListener implements ItemClickListener {
    final UserListActivity activity;

    public UserListItemListener(UserListActivity userListActivity) {
        activity = userListActivity;
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
