/*
 * Holds the text views of one payment row and handles taps on its retry view. A tap opens a
 * confirmation MessageDialog whose cancel and confirm buttons call RetryCancelListener and
 * RetryConfirmListener. Only the confirm path sends a request through the adapter.
 */
package unnamed;

import com.midalia.R;

import android.view.View;
import android.widget.TextView;

public class PaymentViewHolder extends BaseViewHolder implements View.OnClickListener {
    final PaymentListAdapter adapter;
    public TextView amountText;
    public TextView paymentModeText;
    public TextView typeText;
    public TextView statusText;
    public TextView timeText;
    public TextView paymentInfoText;
    public TextView retryButton;

    public PaymentViewHolder(PaymentListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.amountText = (TextView) itemView.findViewById(R.id.payment_amount);
        this.paymentModeText = (TextView) itemView.findViewById(R.id.payment_mode);
        this.typeText = (TextView) itemView.findViewById(R.id.payment_type);
        this.statusText = (TextView) itemView.findViewById(R.id.payment_status);
        this.timeText = (TextView) itemView.findViewById(R.id.tx_time);
        this.paymentInfoText = (TextView) itemView.findViewById(R.id.payment_info);
        this.retryButton = (TextView) itemView.findViewById(R.id.payment_retry);

        // Only the retry view gets a click listener; the rest of the row is display-only.
        itemView.findViewById(R.id.payment_retry).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            // Switching on the view ID lets one listener serve the holder; any other ID matches no
            // case and does nothing.
            switch (view.getId()) {
                case R.id.payment_retry:
                    new MessageDialog(adapter.context, 3).setTitleText(adapter.context.getResources().getString(R.string.tx_complain_title)).setContentText(adapter.context.getResources().getString(R.string.msg_retry)).setCancelText(adapter.context.getResources().getString(R.string.alert_dialog_cancel)).setConfirmText(adapter.context.getResources().getString(R.string.alert_dialog_confirm)).showCancelButton(true).setCancelClickListener(new RetryCancelListener(this)).setConfirmClickListener(new RetryConfirmListener(this)).show();
                    break;
            }
        } catch (Exception e) {
            // Errors while building or showing the dialog are logged under the adapter's tag, and
            // the tap is dropped.
            ErrorLogger.logTag(PaymentListAdapter.TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }
}
