/*
 * Cancel-button callback for the complaint prompt: it only closes the dialog, so no complaint
 * request is sent.
 */
package unnamed;

class ComplainCancelListener2 implements DialogCallback {
    final TransactionViewHolder3 holder;

    ComplainCancelListener2(TransactionViewHolder3 holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismissWithAnimation();
    }
}
