/*
 * List item callback for the transaction screen whose tap and long-press handlers both leave the
 * row and screen unchanged.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.TransactionActivity;

public class TransactionItemListener implements ItemClickListener {
    final TransactionActivity activity;

    public TransactionItemListener(TransactionActivity transactionActivity) {
        activity = transactionActivity;
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
