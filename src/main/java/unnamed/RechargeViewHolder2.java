/*
 * Holds the eight labels of a provider report row for ProviderReportAdapter to fill. It reacts to
 * no clicks.
 */
package unnamed;

import com.midalia.R;

import android.view.View;
import android.widget.TextView;

public class RechargeViewHolder2 extends BaseViewHolder implements View.OnClickListener {

    final ProviderReportAdapter adapter;
    public TextView providerNameView;
    public TextView mobileNumberView;
    public TextView rechargeAmountView;
    public TextView opTransIdView;
    public TextView transIdView;
    public TextView requestIdView;
    public TextView transactionStatusView;
    public TextView timeView;

    public RechargeViewHolder2(ProviderReportAdapter adapter2, View view) {
        super(view);
        this.adapter = adapter2;
        this.providerNameView = (TextView) view.findViewById(R.id.providerNameView);
        this.mobileNumberView = (TextView) view.findViewById(R.id.mobileNumberView);
        this.rechargeAmountView = (TextView) view.findViewById(R.id.rechargeAmountView);
        this.opTransIdView = (TextView) view.findViewById(R.id.opTransIdView);
        this.transactionStatusView = (TextView) view.findViewById(R.id.transactionStatusView);
        this.requestIdView = (TextView) view.findViewById(R.id.requestIdView);
        this.transIdView = (TextView) view.findViewById(R.id.transIdView);
        // The time label uses the id time_added, the same id name the fund request layout uses.
        this.timeView = (TextView) view.findViewById(R.id.time_added);

    }

    /**
     * Required by View.OnClickListener. The constructor registers no view with this holder, so
     * nothing here reaches it.
     */
    @Override
    public void onClick(View view) {
    }
}
