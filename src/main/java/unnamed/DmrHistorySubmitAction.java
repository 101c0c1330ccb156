/*
 * Pull-to-refresh handler for the history screen. Once both dates validate, it sends a request
 * with the fixed type and action, the trimmed start and end dates, two empty strings and
 * AppConstants.showProgress. On a failed check it stops the refresh indicator instead.
 */
package unnamed;

import com.midalia.activity.DMRHistoryActivity;
import android.support.v4.widget.SwipeRefreshLayout;

public class DmrHistorySubmitAction implements SwipeRefreshLayout.OnRefreshListener {
    final DMRHistoryActivity activity;

    public DmrHistorySubmitAction(DMRHistoryActivity c) {
        activity = c;
    }

    @Override
    public void onRefresh() {

        // The end date is checked only if the start date passes, since && stops at the first
        // false.
        if (DMRHistoryActivity.validateStartDate(activity) && DMRHistoryActivity.validateEndDate(activity)) {
            DMRHistoryActivity.sendRequest(activity,
                    AppConstants.REQUEST_TYPE, AppConstants.REQUEST_ACTION,
                    DMRHistoryActivity.getStartDateField(activity).getText().toString().trim(),
                    DMRHistoryActivity.getEndDateField(activity).getText().toString().trim(), "", "", AppConstants.showProgress);


        } else {
            // Nothing was requested, so the indicator must be stopped here by hand.
            DMRHistoryActivity.getSwipeRefreshLayout(activity).setRefreshing(false);
        }
    }
}
