/*
 * Item click listener for a DMRHistoryActivity whose click and long-click callbacks both return
 * without touching the view or position.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.DMRHistoryActivity;

public class DmrHistoryItemListener implements ItemClickListener {

    final DMRHistoryActivity activity;

    public DmrHistoryItemListener(DMRHistoryActivity c) {
        activity = c;
    }

    @Override
    public void onItemClick(View length, int pos) {

    }

    @Override
    public void onItemLongClick(View view, int pos) {

    }
}
