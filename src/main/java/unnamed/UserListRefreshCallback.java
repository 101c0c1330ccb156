/*
 * Pull-to-refresh handler that asks the user list screen to fetch users again with the default row
 * count and offset, passing the shared firstPageLoaded value through.
 */
package unnamed;

import com.midalia.activity.UserListActivity;
import android.support.v4.widget.SwipeRefreshLayout;

public class UserListRefreshCallback implements SwipeRefreshLayout.OnRefreshListener {
    final UserListActivity activity;

    public UserListRefreshCallback(UserListActivity userListActivity) {
        activity = userListActivity;
    }

    @Override
    public void onRefresh() {
        UserListActivity.fetchUsers(activity, AppConstants.DEFAULT_ROWS, AppConstants.DEFAULT_OFFSET, AppConstants.firstPageLoaded);
    }
}
