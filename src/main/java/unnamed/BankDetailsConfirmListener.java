/*
 * Pull-to-refresh handler that reloads the bank details on every swipe, with no checks made before
 * loading.
 */
package unnamed;

import com.midalia.activity.BankDetailsActivity;
import android.support.v4.widget.SwipeRefreshLayout;

public class BankDetailsConfirmListener implements SwipeRefreshLayout.OnRefreshListener {

  final BankDetailsActivity activity;

  public BankDetailsConfirmListener(BankDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRefresh() {
    BankDetailsActivity.loadBankDetails(activity);
  }
}
