/*
 * Click handler that runs the report screen's back action, so the on-screen back control behaves
 * like the system back key.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.ReportActivity;

public class ReportBackListener implements View.OnClickListener {
    final ReportActivity activity;

    public ReportBackListener(ReportActivity reportActivity) {
        activity = reportActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
