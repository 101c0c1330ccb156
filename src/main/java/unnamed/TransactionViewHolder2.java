/*
 * Holds the views of one transaction row and handles its complain and share buttons. Both handlers
 * read the row's TransactionItem2 from the adapter's items at the current adapter position. A
 * complain click checks the label and id, then opens a confirm dialog whose
 * ComplainConfirmListener calls adapter.requestComplaint. A share click builds plain text with the
 * session user's name and id plus the row fields, then opens a share chooser.
 */
package unnamed;

import com.midalia.R;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class TransactionViewHolder2 extends BaseViewHolder implements View.OnClickListener {

    /**
     * Filled by TransactionListAdapter2.bindTransaction.
     */
    public TextView amountText;
    public TextView statusText;
    public TextView balanceText;
    public TextView summaryText;
    public TextView dateText;
    public TextView shareButton;
    public TextView complainButton;
    /**
     * ComplainConfirmListener also reaches the adapter through this field to send the complaint.
     */
    final TransactionListAdapter2 adapter;

    public TransactionViewHolder2(TransactionListAdapter2 adapter, View view) {
        super(view);
        this.adapter = adapter;
        amountText = (TextView) view.findViewById(R.id.trans_amount);
        statusText = (TextView) view.findViewById(R.id.trans_status);
        balanceText = (TextView) view.findViewById(R.id.txn_balance_text);
        summaryText = (TextView) view.findViewById(R.id.trans_summary);
        dateText = (TextView) view.findViewById(R.id.trans_date);
        shareButton = (TextView) view.findViewById(R.id.trans_share_button);
        complainButton = (TextView) view.findViewById(R.id.complain_button);

        view.findViewById(R.id.trans_share_button).setOnClickListener(this);
        // Both buttons share this onClick, which dispatches on the view id.
        view.findViewById(R.id.complain_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // Both cases read adapter.items at the row's adapter position, which follows the
            // adapter's current data rather than the last layout.
            int position = getAdapterPosition();
            switch (v.getId()) {
                case R.id.complain_button:
                    // The id is captured here at click time and handed to ComplainConfirmListener,
                    // so the request uses this value even if the list changes before the user
                    // confirms.
                    String transaction_id = ((TransactionItem2) adapter.items.get(position)).getTransactionId();

                    // Only the exact label "Complain" allows a complaint. An empty or null id from
                    // getTransactionId() shows the not-available dialog instead.
                    if (((TransactionItem2) adapter.items.get(position)).getComplainText().equals("Complain")) {
                        if (transaction_id != null && transaction_id.length() > 0) {
                            // Cancel only closes the dialog; confirm closes it and calls
                            // adapter.requestComplaint with the captured id.
                            new MessageDialog(adapter.context, 3)
                                    .setTitle(adapter.context.getResources().getString(R.string.complain_description))
                                    .setMessage(adapter.context.getResources().getString(R.string.confirm_complain_msg))
                                    .setCancelText(adapter.context.getResources().getString(R.string.dialog_cancel_button))
                                    .setConfirmText(adapter.context.getResources().getString(R.string.dialog_confirm_button))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new ComplainCancelListener(this))
                                    .setConfirmClickListener(new ComplainConfirmListener(this, transaction_id)).show();
                        } else {
                            // Reached for a "Complain" label whose id is null or empty; no request
                            // is sent.
                            new MessageDialog(adapter.context, 3)
                                    .setTitle(adapter.context.getResources().getString(R.string.net_error))
                                    .setMessage(adapter.context.getResources().getString(R.string.transaction_report_not_available)).show();
                        }
                    } else {
                        // Any label other than exactly "Complain" shows this dialog, and no
                        // request is sent.
                        new MessageDialog(adapter.context, 3).setTitle(adapter.context.getResources().getString(R.string.net_error)).setMessage(adapter.context.getResources().getString(R.string.complain_msg_not_found)).show();
                    }
                    break;

                case R.id.trans_share_button:
                    try {
                        String transData;

                        // The share text starts with the session user's first name, last name and
                        // id, then the row's fields. formatDate returns the raw date text if it
                        // cannot parse it.
                        transData = "Name : " + adapter.session.getFirstName() + " " +
                                adapter.session.getLastName() + "\n" +
                                "User ID : " + adapter.session.getUserId() + "\n" +
                                "Date Time : " + adapter.formatDate(((TransactionItem2) adapter.items.get(position)).getDateTime()) + "\n" +
                                "Summary : " + ((TransactionItem2) adapter.items.get(position)).getSummary() + "\n" +
                                "Deduction Amount : " + AppConstants.CURRENCY + ((TransactionItem2) adapter.items.get(position)).getAmount() + "\n" +
                                "Balance : " + AppConstants.CURRENCY + ((TransactionItem2) adapter.items.get(position)).getBalance() + "\n" +
                                "Transaction Status : " + ((TransactionItem2) adapter.items.get(position)).getStatus() + "\n" +
                                "Transaction ID : " + ((TransactionItem2) adapter.items.get(position)).getTransactionId() + "\n";

                        // A text/plain ACTION_SEND through createChooser lets the user pick the
                        // receiving app each time.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, transData);
                        adapter.context.startActivity(Intent.createChooser(shareIntent, "Share via"));
                    } catch (Exception e) {
                        // A failure while building or launching the share shows a short centred
                        // toast and does not reach the outer catch.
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
            // An out-of-range position in the complain branch lands here and is only logged, with
            // no message shown to the user.
            ErrorLogger.log(TransactionListAdapter2.TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }
}
