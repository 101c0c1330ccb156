/*
 * Dialog confirm callback that closes the dialog, then has the holder's adapter send a complaint
 * for the stored transaction id.
 */
package unnamed;

class ComplainConfirmListener implements DialogCallback {

    final TransactionViewHolder2 holder;
    final String transaction_id;

    ComplainConfirmListener(TransactionViewHolder2 holder, String txnId) {
        this.holder = holder;
        transaction_id = txnId;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.close();
        holder.adapter.requestComplaint(transaction_id);
    }
}
