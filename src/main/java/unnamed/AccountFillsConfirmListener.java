package unnamed;

import com.midalia.activity.AccountFillsActivity;

public class AccountFillsConfirmListener implements RefreshListener2 {

  final AccountFillsActivity activity;

  public AccountFillsConfirmListener(AccountFillsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRefresh() {
    // Fetch only when both dates validate. Otherwise switch the refresh indicator off here so it
    // does not keep spinning.
    if (AccountFillsActivity.validateFromDate(activity) && AccountFillsActivity.validateToDate(activity)) {
      AccountFillsActivity.fetchAccountFills(activity, AppConstants.USER_ID, AppConstants.USER_TOKEN,
          AccountFillsActivity.getFromDateInput(activity).getText().toString().trim(),
          AccountFillsActivity.getToDateInput(activity).getText().toString().trim());
    } else {
      AccountFillsActivity.getRefreshLayout(activity).setRefreshing(false);
    }
  }
}
