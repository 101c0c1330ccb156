/*
 * Confirm-button callback for the complaint prompt: it closes the dialog, then has the holder's
 * adapter send a complaint for the transaction ID stored at construction.
 */
package unnamed;

class ComplainConfirmListener2 implements DialogCallback {
    final String message;
    final TransactionViewHolder3 holder;

    ComplainConfirmListener2(TransactionViewHolder3 holder, String message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismissWithAnimation();
        this.holder.adapter.requestDetails(this.message);
    }
}
