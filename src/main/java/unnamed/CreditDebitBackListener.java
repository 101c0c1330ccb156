/*
 * Click handler that passes every click on its view to the credit and debit screen's back
 * handling, acting as its back button.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.CreditandDebitActivity;

public class CreditDebitBackListener implements View.OnClickListener {

  final CreditandDebitActivity activity;

  public CreditDebitBackListener(CreditandDebitActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onBackPressed();
  }
}
