/*
 * Pull-to-refresh handler for the download screen. Only when the from date, the to date and the
 * user selection all pass does it request a download with the trimmed dates, the selected user id
 * and AppConstants.showProgress. Otherwise it stops the refresh indicator.
 */
package unnamed;

import com.midalia.activity.DownActivity;
import android.support.v4.widget.SwipeRefreshLayout;

public class DownSubmitAction implements SwipeRefreshLayout.OnRefreshListener {
    final DownActivity activity;

    public DownSubmitAction(DownActivity c) {
        activity = c;
    }

    @Override
    public void onRefresh() {

        // Checks run left to right and stop at the first failure, so later checks do not run then.
        if (DownActivity.checkFromDate(activity) && DownActivity.checkToDate(activity) && DownActivity.checkUserSelected(activity)) {

            DownActivity.requestDownload(
                    activity, AppConstants.REQUEST_TYPE, AppConstants.REQUEST_ACTION,
                    DownActivity.getFromDateEdit(activity).getText().toString().trim(),
                    DownActivity.getToDateEdit(activity).getText().toString().trim(),
                    DownActivity.getSelectedUserId(activity), AppConstants.showProgress);


        } else {
            // Stops the indicator, since no request was started.
            DownActivity.getSwipeRefreshLayout(activity).setRefreshing(false);
        }
    }
}
