package unnamed;

import com.midalia.activity.DMRHistoryActivity;

/**
 * Requests history for the entered dates only when both the start date and the end date validate.
 */
public class DmrHistorySubmitAction implements RefreshListener2 {
    final DMRHistoryActivity activity;

    public DmrHistorySubmitAction(DMRHistoryActivity c) {
        activity = c;
    }

    @Override
    public void submit() {

        if (DMRHistoryActivity.validateStartDate(activity) && DMRHistoryActivity.validateEndDate(activity)) {
            // Both empty strings and the progress flag are passed through exactly as given here.
            DMRHistoryActivity.sendRequest(activity,
                    AppConstants.REQUEST_TYPE, AppConstants.REQUEST_ACTION,
                    DMRHistoryActivity.getStartDateField(activity).getText().toString().trim(),
                    DMRHistoryActivity.getEndDateField(activity).getText().toString().trim(), "", "", AppConstants.SHOW_PROGRESS);


        } else {
            // When a date fails, only the refresh indicator is stopped.
            DMRHistoryActivity.getSwipeRefreshLayout(activity).setRefreshing(false);
        }
    }
}
