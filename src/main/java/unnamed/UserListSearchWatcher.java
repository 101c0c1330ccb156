/*
 * Connects the user-list search field to its adapter. Each text change passes the full current
 * text to filterItems on the adapter that UserListActivity.getUserAdapter returns.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.midalia.activity.UserListActivity;

/**
 * Filters the screen's list of users by the search text on each keystroke.
 */
public class UserListSearchWatcher implements TextWatcher {
    final UserListActivity activity;

    public UserListSearchWatcher(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The adapter is looked up on every keystroke rather than kept, so if the activity
        // replaces it, the new one is filtered.
        UserListActivity.getUserAdapter(activity).filterItems(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
