/*
 * Pull-to-refresh handler that fetches account fills for the trimmed from and to dates typed on
 * the screen, but only when both dates pass validation.
 */
package unnamed;

import com.midalia.activity.AccountFillsActivity;
import android.support.v4.widget.SwipeRefreshLayout;

public class AccountFillsConfirmListener implements SwipeRefreshLayout.OnRefreshListener {

  final AccountFillsActivity activity;

  public AccountFillsConfirmListener(AccountFillsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRefresh() {
    if (AccountFillsActivity.validateFromDate(activity) && AccountFillsActivity.validateToDate(activity)) {
      AccountFillsActivity.fetchAccountFills(activity, AppConstants.REQUEST_TYPE, AppConstants.REQUEST_SUBTYPE,
          AccountFillsActivity.getFromDateInput(activity).getText().toString().trim(),
          AccountFillsActivity.getToDateInput(activity).getText().toString().trim());
    } else {
      // If either date is invalid, no fetch starts, so the spinner is switched off here. The to
      // date is not validated at all when the from date fails, because && short-circuits.
      AccountFillsActivity.getRefreshLayout(activity).setRefreshing(false);
    }
  }
}
