package unnamed;

/**
 * Holds the name captured when the dialog was built. A row change before the click does not alter
 * what is sent.
 */
class DeleteConfirmListener implements DialogCallback {
    final String transactionId;
    final TransactionViewHolder4 holder;

    DeleteConfirmListener(TransactionViewHolder4 transactionViewHolder2, String transactionId) {
        this.holder = transactionViewHolder2;
        this.transactionId = transactionId;
    }

    @Override
    public void onClick(MessageDialog messageDialog) {
        messageDialog.dismiss();
        // Sent as the id to requestTransactions, and the answer goes to the adapter's onResult.
        holder.adapter.requestTransactions(transactionId);
    }
}
