/*
 * Pull-to-refresh handler for the account screen. When both date checks pass, it sends a request
 * with the fixed request type and action and the trimmed start and end dates. Otherwise it stops
 * the refresh indicator.
 */
package unnamed;

import com.midalia.activity.DMRAccountFillsActivity;
import android.support.v4.widget.SwipeRefreshLayout;

public class DmrAccountSubmitAction implements SwipeRefreshLayout.OnRefreshListener {
    final DMRAccountFillsActivity activity;

    public DmrAccountSubmitAction(DMRAccountFillsActivity c) {
        activity = c;
    }

    @Override
    public void onRefresh() {

        // && short-circuits, so the end date is validated only when the start date passes.
        if (DMRAccountFillsActivity.validateStartDate(activity) && DMRAccountFillsActivity.validateEndDate(activity)) {
            DMRAccountFillsActivity.sendRequest(
                    activity, AppConstants.REQUEST_TYPE, AppConstants.REQUEST_ACTION,
                    DMRAccountFillsActivity.getStartDateField(activity).getText().toString().trim(),
                    DMRAccountFillsActivity.getEndDateField(activity).getText().toString().trim());


        } else {
            // No request is sent on this path, so the refresh indicator is turned off here or it
            // would keep spinning.
            DMRAccountFillsActivity.getSwipeRefreshLayout(activity).setRefreshing(false);
        }
    }
}
