package unnamed;

import com.midalia.activity.BankDetailsActivity;

public class BankDetailsConfirmListener implements RefreshListener2 {

  final BankDetailsActivity activity;

  public BankDetailsConfirmListener(BankDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRefresh() {
    // A refresh reloads the bank details, and nothing is validated first.
    BankDetailsActivity.loadBankDetails(activity);
  }
}
