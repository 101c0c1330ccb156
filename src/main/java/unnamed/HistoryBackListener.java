/*
 * Click listener that forwards any click on its view to the history activity's onBackPressed.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.HistoryActivity;

public class HistoryBackListener implements View.OnClickListener {
    final HistoryActivity activity;

    public HistoryBackListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
