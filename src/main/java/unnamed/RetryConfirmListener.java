/*
 * Confirm-button callback for the retry prompt: it closes the dialog, then sends the request for
 * the payment in the holder's current row.
 */
package unnamed;

class RetryConfirmListener implements DialogCallback {
    final PaymentViewHolder holder;

    RetryConfirmListener(PaymentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismissWithAnimation();
        this.holder.adapter.requestPaymentDetails(((PaymentItem) holder.adapter.items.get(holder.getAdapterPosition())).getPaymentId());
    }
}
