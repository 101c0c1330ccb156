/*
 * Handles "Yes" on the reject prompt by closing the dialog and sending status "2" for the row.
 */
package unnamed;

class RejectConfirmListener implements DialogCallback {
    final FundRequestViewHolder holder;

    RejectConfirmListener(FundRequestViewHolder fundRequestViewHolder) {
        this.holder = fundRequestViewHolder;
    }

    @Override
    public void onClick(MessageDialog messageDialog) {
        messageDialog.dismiss();
        // The row is looked up when "Yes" is pressed, at the holder's position at that moment.
        this.holder.adapter.sendStatusUpdateRequest(((PaymentRequestRow) this.holder.adapter.displayedItems.get(this.holder.getAdapterPosition())).getRequestId(), "2");
    }
}
