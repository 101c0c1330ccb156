/*
 * Binds one fund request row's views and turns taps on its accept and reject buttons into confirm
 * dialogs. The dialog listeners get this holder, read the row from the adapter's displayedItems at
 * the holder's position, and call the adapter's submit or status-update request.
 */
package unnamed;

import com.midalia.R;

import android.view.View;
import android.widget.TextView;

public class FundRequestViewHolder extends BaseViewHolder implements View.OnClickListener {
    /**
     * Shared with the dialog listeners, which reach the context, displayedItems and the request
     * methods through it.
     */
    final FundRequestAdapter adapter;
    public TextView userNameView;
    public TextView nameView;
    public TextView paymentModeView;
    public TextView amountView;
    public TextView typeView;
    public TextView bankView;
    public TextView accountNumberView;
    public TextView timeView;
    public TextView acceptButton;
    public TextView rejectButton;

    public FundRequestViewHolder(FundRequestAdapter adapter2, View view) {
        super(view);
        this.adapter = adapter2;
        this.userNameView = (TextView) view.findViewById(R.id.user_name);
        this.nameView = (TextView) view.findViewById(R.id.name_view);
        this.paymentModeView = (TextView) view.findViewById(R.id.payment_mode_view);
        this.amountView = (TextView) view.findViewById(R.id.amount_added);
        this.typeView = (TextView) view.findViewById(R.id.type_view);
        this.timeView = (TextView) view.findViewById(R.id.time_added);
        this.bankView = (TextView) view.findViewById(R.id.bank_added);
        this.accountNumberView = (TextView) view.findViewById(R.id.account_no);
        this.acceptButton = (TextView) view.findViewById(R.id.accept_button);
        this.rejectButton = (TextView) view.findViewById(R.id.reject_button);
        // Clicks are wired on the found views directly; both go to onClick, which tells them apart
        // by id.
        view.findViewById(R.id.accept_button).setOnClickListener(this);
        view.findViewById(R.id.reject_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        MessageDialog messageDialog;
        try {
            switch (view.getId()) {
                case R.id.accept_button:
                    // "Yes" is the confirm button, whose AcceptConfirmListener sends the request;
                    // "No" only closes the dialog.
                    messageDialog = new MessageDialog(this.adapter.context, 3).setTitle(this.adapter.context.getResources().getString(R.string.dialog_message_title_question)).setMessage(this.adapter.context.getResources().getString(R.string.dialog_message_accept_fund_request)).setCancelText(this.adapter.context.getResources().getString(R.string.dialog_message_no_text)).setConfirmText(this.adapter.context.getResources().getString(R.string.dialog_message_yes_text)).showCancelButton(true).setCancelClickListener(new AcceptCancelListener(this)).setConfirmClickListener(new AcceptConfirmListener(this));
                    break;
                case R.id.reject_button:
                    // Same prompt shape with the reject message: "No" goes to
                    // RejectCancelListener, and "Yes" goes to RejectConfirmListener, which sends
                    // status "2".
                    messageDialog = new MessageDialog(this.adapter.context, 3).setTitle(this.adapter.context.getResources().getString(R.string.dialog_message_title_question)).setMessage(this.adapter.context.getResources().getString(R.string.dialog_message_reject_fund_request)).setCancelText(this.adapter.context.getResources().getString(R.string.dialog_message_no_text)).setConfirmText(this.adapter.context.getResources().getString(R.string.dialog_message_yes_text)).showCancelButton(true).setCancelClickListener(new RejectCancelListener(this)).setConfirmClickListener(new RejectConfirmListener(this));
                    break;
                default:
                    // Any other id returns here, so no dialog is built or shown.
                    return;
            }
            // Only the two cases above reach this show; nothing is sent until the user answers the
            // dialog.
            messageDialog.show();
        } catch (Exception e) {
            ErrorLogger.log(FundRequestAdapter.TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }
}
