package unnamed;

import com.midalia.activity.UserListActivity;

public class UserListRefreshCallback implements RefreshListener2 {
    final UserListActivity activity;

    public UserListRefreshCallback(UserListActivity userListActivity) {
        activity = userListActivity;
    }

    @Override
    public void onRefresh() {
        // A refresh reloads the first page of users with the default search text.
        UserListActivity.fetchUsers(activity, AppConstants.PAGE_ROWS, AppConstants.PAGE_START, AppConstants.DEFAULT_SEARCH);
    }
}
