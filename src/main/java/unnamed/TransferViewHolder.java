/*
 * Holds the views of one transfer row and handles taps on its reinitiate button. A tap starts
 * SPReTransferActivity with the transaction id and amount read from AppData.transferList at the
 * holder's current adapter position. Any exception thrown while handling the tap is logged under
 * the adapter's TAG.
 */
package unnamed;

import com.midalia.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.midalia.spdmr.sptransfer.SPReTransferActivity;
import android.support.v7.widget.RecyclerView;

public class TransferViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView mrTransIdText;
    public TextView topupTransIdText;
    public TextView transDateTimeText;
    public TextView amountText;
    public TextView statusText;
    public TextView reinitiateText;
    public TextView benefAccNoText;
    public TextView originalTransIdText;
    public TextView remarkText;
    public TextView reinitiateButton;
    /**
     * Gives access to the adapter's context for starting the next activity.
     */
    final TransferListAdapter adapter;

    public TransferViewHolder(TransferListAdapter adapter, View convertView) {
        super(convertView);
        this.adapter = adapter;

        mrTransIdText = (TextView) convertView.findViewById(R.id.mrTransIdText);
        topupTransIdText = (TextView) convertView.findViewById(R.id.topupTransIdText);
        transDateTimeText = (TextView) convertView.findViewById(R.id.transDateTimeText);
        amountText = (TextView) convertView.findViewById(R.id.amountText);
        statusText = (TextView) convertView.findViewById(R.id.statusText);
        reinitiateText = (TextView) convertView.findViewById(R.id.reinitiateText);
        benefAccNoText = (TextView) convertView.findViewById(R.id.benefAccNoText);
        originalTransIdText = (TextView) convertView.findViewById(R.id.originalTransIdText);
        remarkText = (TextView) convertView.findViewById(R.id.remarkText);
        reinitiateButton = (TextView) convertView.findViewById(R.id.reinitiateButton);
        // Registered once per holder. The holder itself handles the click, whatever row it is
        // later bound to.
        convertView.findViewById(R.id.reinitiateButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the reinitiate button is handled. Any other id does nothing.
            switch (v.getId()) {
                case R.id.reinitiateButton:
                    Intent intent = new Intent(this.adapter.context, SPReTransferActivity.class);
                    // Reads AppData.transferList, the same list the fragment gives
                    // TransferListAdapter, so indexes match the rows. agentTransId, which the row
                    // never shows, is sent as the transaction id, and the amount as the amount.
                    intent.putExtra(AppConstants.KEY_TRAN_ID, ((SpTransfer) AppData.transferList.get(getAdapterPosition())).getAgentTransId());
                    intent.putExtra(AppConstants.EXTRA_AMOUNT, ((SpTransfer) AppData.transferList.get(getAdapterPosition())).getAmount());
                    // If the holder has no position, getAdapterPosition returns -1 and the get
                    // above throws, so the activity never starts.
                    this.adapter.context.startActivity(intent);
                    ((Activity) this.adapter.context).overridePendingTransition(R.anim.from_right, R.anim.to_right);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            // Logged under the adapter's TAG so entries from holders and the adapter group
            // together.
            ErrorLogger.log(TransferListAdapter.TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }
}
