/*
 * Holds the five text views of one item_bank row, looked up by id once when the row is made, so
 * BankListAdapter.bindHolder can set their text directly; it also keeps the creating adapter.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.midalia.R;

public class BankViewHolder extends BaseViewHolder {
    final BankListAdapter adapter;
    public TextView bankView;
    public TextView accountNameView;
    public TextView accountNoView;
    public TextView branchView;
    public TextView ifscView;

    public BankViewHolder(BankListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        bankView = itemView.findViewById(R.id.bankTextView);
        accountNameView = itemView.findViewById(R.id.accNameTv);
        accountNoView = itemView.findViewById(R.id.accNoTv);
        branchView = itemView.findViewById(R.id.branchTextView);
        ifscView = itemView.findViewById(R.id.ifscTextView);
    }
}
