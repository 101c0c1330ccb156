package unnamed;

import com.midalia.activity.DownActivity;

/**
 * Sends the download request only when both dates are valid and a user is selected.
 */
public class DownSubmitAction implements RefreshListener2 {
    final DownActivity activity;

    public DownSubmitAction(DownActivity c) {
        activity = c;
    }

    @Override
    public void submit() {

        // With &&, the checks stop at the first one that fails.
        if (DownActivity.isFromDateValid(activity) && DownActivity.isToDateValid(activity) && DownActivity.isUserSelected(activity)) {

            DownActivity.sendDownloadRequest(
                    activity, AppConstants.REQUEST_TYPE, AppConstants.REQUEST_ACTION,
                    DownActivity.getFromDateEdit(activity).getText().toString().trim(),
                    DownActivity.getToDateEdit(activity).getText().toString().trim(),
                    DownActivity.getSelectedUserId(activity), AppConstants.SHOW_PROGRESS);


        } else {
            // When any check fails, only the refresh indicator is stopped.
            DownActivity.getSwipeRefreshLayout(activity).setRefreshing(false);
        }
    }
}
