/*
 * List handler for bank details. A tap marks the entry at the tapped position in the shared bank
 * details list as selected, and a long press does nothing.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.BankDetailsActivity;

public class BankDetailsItemClickListener implements ItemClickListener {

  final BankDetailsActivity activity;

  public BankDetailsItemClickListener(BankDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(View view, int position) {
    AppData.bankDetails.get(position).select();
  }

  @Override
  public void onItemLongClick(View view, int position) {
  }
}
