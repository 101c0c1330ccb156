/*
 * Item listener for the notifications list whose click and long-click handlers are both empty, so
 * taps on rows have no effect.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.NotificationsActivity;

public class NotificationsItemListener implements ItemClickListener {
    final NotificationsActivity activity;

    public NotificationsItemListener(NotificationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
