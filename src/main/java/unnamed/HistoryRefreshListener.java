package unnamed;

import com.midalia.activity.HistoryActivity;

public class HistoryRefreshListener implements RefreshListener {
    final HistoryActivity activity;

    public HistoryRefreshListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        // Requests only when both date checks pass. Otherwise the refresh indicator is stopped
        // here, because no request will end it.
        if(HistoryActivity.checkFromDate(activity) && HistoryActivity.checkToDate(activity))
        {
            HistoryActivity.requestHistory(activity,AppConstants.HISTORY_REQUEST_TYPE, AppConstants.HISTORY_REQUEST_CODE,
                    HistoryActivity.getFromDateEdit(activity).getText().toString().trim(),
                    HistoryActivity.getToDateEdit(activity).getText().toString().trim(),"","",AppConstants.HISTORY_REQUEST_FILTER);
        }
        else
        {
            HistoryActivity.getRefreshHelper(activity).setRefreshing(false);
        }
    }
}
