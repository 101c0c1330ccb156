/*
 * Click listener that passes any click on its view to the DMRHistoryActivity's onBackPressed.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.DMRHistoryActivity;

public class DmrHistoryBackListener implements View.OnClickListener {
    final DMRHistoryActivity activity;

    public DmrHistoryBackListener(DMRHistoryActivity c) {
        activity = c;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
