/*
 * Item click handler for the account fills list. Both its tap and long-press callbacks are empty,
 * so list items on that screen react to neither.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.AccountFillsActivity;

public class AccountFillsItemClickListener implements ItemClickListener {

  final AccountFillsActivity activity;

  public AccountFillsItemClickListener(AccountFillsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(View view, int position) {
  }

  @Override
  public void onItemLongClick(View view, int position) {
  }
}
