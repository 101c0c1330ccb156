package unnamed;

import com.midalia.R;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the name and code views for a bank row. No click handling is set up here.
 */
public class BankViewHolder2 extends BaseViewHolder {
    public TextView nameText;
    public TextView codeText;
    final BankListAdapter2 adapter;

    public BankViewHolder2(BankListAdapter2 adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;

        this.nameText = (TextView) itemView.findViewById(R.id.bank_name);
        this.codeText = (TextView) itemView.findViewById(R.id.bank_code);
    }
}
