/*
 * Holds the text views of one transaction row and handles taps on its share and complain views.
 * Each tap reads the row's TransactionItem2 from the adapter's items at getAdapterPosition, so it
 * uses the item at the holder's current position. Complain opens a confirmation dialog whose
 * confirm listener calls the adapter's requestDetails. Share builds a plain-text summary and hands
 * it to the system share chooser.
 */
package unnamed;

import com.midalia.R;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class TransactionViewHolder3 extends BaseViewHolder implements View.OnClickListener {
    final TransactionListAdapter3 adapter;
    public TextView amountText;
    public TextView statusText;
    public TextView balanceText;
    public TextView summaryText;
    public TextView timeText;
    public TextView shareButton;
    public TextView complainButton;

    public TransactionViewHolder3(TransactionListAdapter3 adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.amountText = (TextView) itemView.findViewById(R.id.tx_amount);
        this.statusText = (TextView) itemView.findViewById(R.id.tx_status);
        this.balanceText = (TextView) itemView.findViewById(R.id.tx_balance);
        this.summaryText = (TextView) itemView.findViewById(R.id.tx_summary);
        this.timeText = (TextView) itemView.findViewById(R.id.tx_time);
        this.shareButton = (TextView) itemView.findViewById(R.id.tx_share);
        this.complainButton = (TextView) itemView.findViewById(R.id.tx_complain);

        // Only share and complain get click listeners; both go to onClick, which tells them apart
        // by view ID.
        itemView.findViewById(R.id.tx_share).setOnClickListener(this);
        itemView.findViewById(R.id.tx_complain).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.tx_complain:
                    MessageDialog dialog;
                    String id = ((TransactionItem2) adapter.items.get(getAdapterPosition())).getTransactionId();
                    // A complaint is offered only when the row's complain text is exactly
                    // "Complain", with matching case. Any other text shows the already-complained
                    // message, and an empty or null transaction ID shows the invalid-ID message
                    // instead of the prompt.
                    if (((TransactionItem2) adapter.items.get(getAdapterPosition())).getComplainText().equals("Complain")) {
                        if (id != null && id.length() > 0)
                            dialog = new MessageDialog(adapter.context, 3).setTitleText(adapter.context.getResources().getString(R.string.tx_complain_title)).setContentText(adapter.context.getResources().getString(R.string.tx_complain_msg)).setCancelText(adapter.context.getResources().getString(R.string.alert_dialog_cancel)).setConfirmText(adapter.context.getResources().getString(R.string.alert_dialog_confirm)).showCancelButton(true).setCancelClickListener(new ComplainCancelListener2(this)).setConfirmClickListener(new ComplainConfirmListener2(this, id));
                        else
                            dialog = new MessageDialog(adapter.context, 3).setTitleText(adapter.context.getResources().getString(R.string.title_internet_error)).setContentText(adapter.context.getResources().getString(R.string.msg_invalid_transction_id));
                    } else
                        dialog = new MessageDialog(adapter.context, 3).setTitleText(adapter.context.getResources().getString(R.string.title_internet_error)).setContentText(adapter.context.getResources().getString(R.string.msg_complain_already));
                    dialog.show();
                    break;
                case R.id.tx_share:
                    try {
                        // The share text lists, one per line, the first and last name and user ID
                        // from the SessionManager, the date-time through formatDate (raw text if
                        // it does not parse), summary, amount, balance, status and transaction ID.
                        String msg = "Name : " + adapter.session.getFirstName() + " " + adapter.session.getLastName() + "\n" + "User ID : " + adapter.session.getUserId() + "\n" + "Date Time : " + adapter.formatDate(((TransactionItem2) adapter.items.get(getAdapterPosition())).getDateTime()) + "\n" + "Summary : " + ((TransactionItem2) adapter.items.get(getAdapterPosition())).getSummary() + "\n" + "Deduction Amount : " + AppConstants.CURRENCY_PREFIX + ((TransactionItem2) adapter.items.get(getAdapterPosition())).getAmount() + "\n" + "Balance : " + AppConstants.CURRENCY_PREFIX + ((TransactionItem2) adapter.items.get(getAdapterPosition())).getBalance() + "\n" + "Transaction Status : " + ((TransactionItem2) adapter.items.get(getAdapterPosition())).getStatus() + "\n" + "Transaction ID : " + ((TransactionItem2) adapter.items.get(getAdapterPosition())).getTransactionId() + "\n";

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, msg);

                        // createChooser asks the user to pick the receiving app each time. Any
                        // exception while building or starting the share ends in a centered toast
                        // instead of the outer log.
                        adapter.context.startActivity(Intent.createChooser(shareIntent, "Share via"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast toast = Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.msg_no_app_found), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    break;
            }
        } catch (Exception e) {
            // Other exceptions, such as a failed lookup of the row, are logged under the adapter's
            // tag, and the tap does nothing.
            ErrorLogger.logTag(TransactionListAdapter3.TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }
}
