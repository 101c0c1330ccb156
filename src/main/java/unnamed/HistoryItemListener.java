/*
 * Item listener for the history list whose click and long-click handlers are both empty, so taps
 * on rows have no effect.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.HistoryActivity;

public class HistoryItemListener implements ItemClickListener {
    final HistoryActivity activity;

    public HistoryItemListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
