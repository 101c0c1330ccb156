/*
 * Caches the amount, balance, fee, status and date text views of one item_transaction row, found
 * by id once when the row is made, for TransactionListAdapter.bindHolder to fill; it also keeps
 * the creating adapter.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.midalia.R;

public class TransactionViewHolder extends BaseViewHolder  {
    final TransactionListAdapter adapter;
    public TextView amountView;
    public TextView balanceView;
    public TextView feeView;
    public TextView statusView;
    public TextView dateView;

    public TransactionViewHolder(TransactionListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        amountView = itemView.findViewById(R.id.amount);
        balanceView = itemView.findViewById(R.id.balance);
        feeView = itemView.findViewById(R.id.fee);
        statusView = itemView.findViewById(R.id.status);
        dateView = itemView.findViewById(R.id.date);
    }
}
