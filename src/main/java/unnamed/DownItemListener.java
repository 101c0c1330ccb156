/*
 * Item click listener for a DownActivity; both its click and long-click callbacks return without
 * doing anything.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.DownActivity;

public class DownItemListener implements ItemClickListener {

    final DownActivity activity;

    public DownItemListener(DownActivity c) {
        activity = c;
    }

    @Override
    public void onItemClick(View length, int pos) {

    }

    @Override
    public void onItemLongClick(View view, int pos) {

    }
}
