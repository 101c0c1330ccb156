/*
 * Click handler that turns a view into a back button for the bank details screen by calling its
 * back handling.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.BankDetailsActivity;

public class BankDetailsBackListener implements View.OnClickListener {

  final BankDetailsActivity activity;

  public BankDetailsBackListener(BankDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onBackPressed();
  }
}
