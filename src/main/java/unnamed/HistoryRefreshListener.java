/*
 * Swipe-to-refresh handler for the history screen. When both date checks pass, it requests history
 * for the trimmed from and to dates; otherwise it turns the refresh indicator off at once.
 */
package unnamed;

import com.midalia.activity.HistoryActivity;
import android.support.v4.widget.SwipeRefreshLayout;

public class HistoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final HistoryActivity activity;

    public HistoryRefreshListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // && short-circuits, so a failing from-date check skips the to-date check.
        if(HistoryActivity.checkFromDate(activity) && HistoryActivity.checkToDate(activity))
        {
            HistoryActivity.requestHistory(activity,AppConstants.REQUEST_TYPE, AppConstants.REQUEST_SUBTYPE,
                    HistoryActivity.getFromDateEdit(activity).getText().toString().trim(),
                    HistoryActivity.getToDateEdit(activity).getText().toString().trim(),"","",AppConstants.showProgress);
        }
        else
        {
            HistoryActivity.getRefreshHelper(activity).setRefreshing(false);
        }
    }
}
