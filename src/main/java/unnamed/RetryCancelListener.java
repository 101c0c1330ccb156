/*
 * Cancel-button callback for the retry prompt: it only closes the dialog, so no request is sent.
 */
package unnamed;

class RetryCancelListener implements DialogCallback {
    final PaymentViewHolder holder;

    RetryCancelListener(PaymentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismissWithAnimation();
    }
}
