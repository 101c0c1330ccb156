/*
 * Swipe-to-refresh handler for notifications. It reloads only when the session has a user id that
 * is not "0" and a status other than "logout"; otherwise it shows the verify string as a long
 * toast.
 */
package unnamed;

import android.widget.Toast;

import com.midalia.R;
import com.midalia.activity.NotificationsActivity;
import android.support.v4.widget.SwipeRefreshLayout;

public class NotificationsActionListener implements SwipeRefreshLayout.OnRefreshListener {

    final NotificationsActivity activity;

    public NotificationsActionListener(NotificationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // The null check comes first, so equals is never called on a null user id.
        if(NotificationsActivity.getSession(activity).getUserId()!=null
                && !NotificationsActivity.getSession(activity).getUserId().equals("0")
                && !NotificationsActivity.getSession(activity).getStatus().equals("logout")) {
            NotificationsActivity.refresh(activity);
        }
        else
        {
            Toast.makeText(activity.context, activity.context.getResources().getString(R.string.verify), Toast.LENGTH_LONG).show();
        }
    }
}
