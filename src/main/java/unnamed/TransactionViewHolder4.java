/*
 * Shows one downline user row and handles its two controls. The details control opens
 * CreditandDebitActivity for the row's username. The delete control checks the username against
 * the session's account status, then opens a confirm dialog whose "Yes" listener calls the
 * adapter's requestTransactions with that username.
 */
package unnamed;

import com.midalia.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalia.activity.CreditandDebitActivity;

public class TransactionViewHolder4 extends BaseViewHolder implements View.OnClickListener {
    /**
     * Read at click time for the context, the session and the items list.
     */
    final TransactionListAdapter4 adapter;
    public TextView primaryTextView;
    public TextView secondaryTextView;
    public TextView amountView;
    public TextView statusView;
    public TextView detailsButton;
    public LinearLayout deleteButton;

    public TransactionViewHolder4(TransactionListAdapter4 adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.primaryTextView = (TextView) view.findViewById(R.id.item_header_text);
        this.secondaryTextView = (TextView) view.findViewById(R.id.item_sub_text);
        this.amountView = (TextView) view.findViewById(R.id.amount_view);
        this.statusView = (TextView) view.findViewById(R.id.request_status_view);
        this.detailsButton = (TextView) view.findViewById(R.id.details_button);
        this.deleteButton = (LinearLayout) view.findViewById(R.id.help_layout);
        // Checked once when the holder is built, so holders made before a settings change keep
        // their old visibility.
        if (adapter.session.getDeleteEnabled().equals("false")) {
            this.deleteButton.setVisibility(View.GONE);
        }
        // Both controls share onClick, which switches on the view id.
        view.findViewById(R.id.details_button).setOnClickListener(this);
        view.findViewById(R.id.help_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        MessageDialog messageDialog;
        try {
            switch (view.getId()) {
                case R.id.details_button:
                    Intent intent = new Intent(adapter.context, CreditandDebitActivity.class);
                    // The username is read at the holder's current position and passed under
                    // KEY_INPUT.
                    intent.putExtra(AppConstants.KEY_INPUT, ((DownlineUser) adapter.items.get(getAdapterPosition())).getUsername());
                    // The transition call that follows casts the adapter's context to Activity.
                    // Any other context throws after the activity has started, and the error is
                    // logged below.
                    adapter.context.startActivity(intent);
                    ((Activity) adapter.context).overridePendingTransition(R.anim.slide_in, R.anim.splash_out);
                    return;
                case R.id.help_layout:
                    String toClick = ((DownlineUser) adapter.items.get(getAdapterPosition())).getUsername();
                    // When account status is "false", a username of at least one character uses
                    // DeleteConfirmListener. Otherwise, including a null status, the username needs
                    // at least 10 characters and goes to the Mobile listeners.
                    if (adapter.session.getAccountStatus() != null && adapter.session.getAccountStatus().equals("false")) {
                        if (toClick.length() >= 1) {
                            // "No" only cancels, and "Yes" carries the delete.
                            messageDialog = new MessageDialog(adapter.context, 3).setTitle(adapter.context.getResources().getString(R.string.dialog_message_title_question)).setMessage(adapter.context.getResources().getString(R.string.dialog_message_transaction_delete_verify)).setCancelText(adapter.context.getResources().getString(R.string.dialog_message_no_text)).setConfirmText(adapter.context.getResources().getString(R.string.dialog_message_yes_text)).showCancelButton(true).setCancelClickListener(new MobileDeleteCancelListener(this)).setConfirmClickListener(new DeleteConfirmListener(this, toClick));
                        } else {
                            // This error dialog has no buttons or listeners set; the shared show
                            // call below displays it.
                            messageDialog = new MessageDialog(adapter.context, 3).setTitle(adapter.context.getResources().getString(R.string.dialog_message_title_error)).setMessage("User Name Not Valid!");
                        }
                    } else if (toClick.length() >= 10) {
                        // Example: when the status is not "false", a 10-character username reaches
                        // this prompt, while a 9-character one gets the error dialog below.
                        messageDialog = new MessageDialog(adapter.context, 3).setTitle(adapter.context.getResources().getString(R.string.dialog_message_title_question)).setMessage(adapter.context.getResources().getString(R.string.dialog_message_transaction_delete_verify)).setCancelText(adapter.context.getResources().getString(R.string.dialog_message_no_text)).setConfirmText(adapter.context.getResources().getString(R.string.dialog_message_yes_text)).showCancelButton(true).setCancelClickListener(new MobileDeleteCancelListener(this)).setConfirmClickListener(new DeleteConfirmListener(this, toClick));
                    } else {
                        messageDialog = new MessageDialog(adapter.context, 3).setTitle(adapter.context.getResources().getString(R.string.dialog_message_title_error)).setMessage("User Name Not Valid!");
                    }
                    // Every branch above assigns messageDialog, so one show call serves them all.
                    messageDialog.show();
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            // A null username, a bad position or a failed cast ends here, logged under the
            // adapter's tag.
            ErrorLogger.log(TransactionListAdapter4.TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }
}
