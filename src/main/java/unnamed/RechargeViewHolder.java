/*
 * Holds the views of one recharge row and handles its share button. The constructor looks up each
 * view once, and RechargeListAdapter.bindRecharge fills them. A share click reads the row's
 * RechargeItem from the adapter's items at the current adapter position, builds a plain-text
 * summary and opens a share chooser. If anything fails along the way, it shows a toast.
 */
package unnamed;

import com.midalia.R;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class RechargeViewHolder extends BaseViewHolder implements View.OnClickListener {

    /**
     * Filled by RechargeListAdapter.bindRecharge, which hides the id views when their text is
     * empty.
     */
    public TextView nameText, providerText, numberText, amountText;
    public TextView txnIdText, timestampText, statusText, chargedText, opTxnIdText, reqIdText;
    public ImageView logoImage;
    public TextView shareButton;

    /**
     * Source of items, context and formatDate for the share text.
     */
    final RechargeListAdapter adapter;

    public RechargeViewHolder(RechargeListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        nameText = (TextView) view.findViewById(R.id.item_rech_name);
        providerText = (TextView) view.findViewById(R.id.item_rech_provider);
        logoImage = (ImageView) view.findViewById(R.id.item_rech_logo);
        numberText = (TextView) view.findViewById(R.id.item_rech_number);
        amountText = (TextView) view.findViewById(R.id.item_rech_amount);
        opTxnIdText = (TextView) view.findViewById(R.id.item_rech_op_txn_id);
        txnIdText = (TextView) view.findViewById(R.id.item_rech_txn_id);
        reqIdText = (TextView) view.findViewById(R.id.item_rech_req_id);
        timestampText = (TextView) view.findViewById(R.id.item_rech_timestamp);
        statusText = (TextView) view.findViewById(R.id.item_rech_status);
        chargedText = (TextView) view.findViewById(R.id.item_rech_charged);
        shareButton = (TextView) view.findViewById(R.id.trans_share_button);

        // Only the share button gets a click listener, so onClick handles just that id.
        view.findViewById(R.id.trans_share_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.trans_share_button:
                    try {
                        String transData;

                        // Each field reads adapter.items at getAdapterPosition(); a position
                        // outside the list throws and lands in the inner catch, which shows the
                        // toast. The timestamp goes through formatDate, which falls back to the
                        // raw value.
                        transData = "Name ( ID ) : " + ((RechargeItem) adapter.items.get(getAdapterPosition())).getName() + "\n" +
                                "Provider ( Type ) : " + ((RechargeItem) adapter.items.get(getAdapterPosition())).getProvider() + " ( " + ((RechargeItem) adapter.items.get(getAdapterPosition())).getType() + " ) " + "\n" +
                                "Number : " + ((RechargeItem) adapter.items.get(getAdapterPosition())).getNumber() + "\n" +
                                "Status : " + ((RechargeItem) adapter.items.get(getAdapterPosition())).getStatus() + "\n" +
                                "Amount : " + AppConstants.CURRENCY + ((RechargeItem) adapter.items.get(getAdapterPosition())).getCharged() + "\n" +
                                "Amount Charged : " + AppConstants.CURRENCY + ((RechargeItem) adapter.items.get(getAdapterPosition())).getAmount() + "\n" +
                                "OP Txn ID : " + ((RechargeItem) adapter.items.get(getAdapterPosition())).getOpTxnId() + "\n" +
                                "Txn ID : " + ((RechargeItem) adapter.items.get(getAdapterPosition())).getTxnId() + "\n" +
                                "Req ID : " + ((RechargeItem) adapter.items.get(getAdapterPosition())).getReqId() + "\n" +
                                "Timestamp : " + adapter.formatDate(((RechargeItem) adapter.items.get(getAdapterPosition())).getTime()) + "\n";

                        // A text/plain ACTION_SEND wrapped in createChooser lets the user pick the
                        // receiving app each time.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, transData);
                        adapter.context.startActivity(Intent.createChooser(shareIntent, "Share via"));
                    } catch (Exception e) {
                        // Any failure while building or launching the share shows a short centred
                        // toast instead of reaching the outer catch.
                        e.printStackTrace();
                        Toast toast = Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.exception_alert_share_details), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // Logged under the adapter's TAG.
            ErrorLogger.log(RechargeListAdapter.TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }
}
