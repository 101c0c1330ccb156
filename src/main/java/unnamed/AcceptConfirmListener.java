package unnamed;

class AcceptConfirmListener implements DialogCallback {
    final FundRequestViewHolder holder;

    AcceptConfirmListener(FundRequestViewHolder fundRequestViewHolder) {
        this.holder = fundRequestViewHolder;
    }

    @Override
    public void onClick(MessageDialog messageDialog) {
        messageDialog.dismiss();
        // The row is read at the holder's current position. selectedId has to be set before the
        // submit, because onResult reads it. The literal "Accept" goes in the bankName slot.
        this.holder.adapter.selectedId = ((PaymentRequestRow) this.holder.adapter.displayedItems.get(this.holder.getAdapterPosition())).getRequestId();
        this.holder.adapter.submitFundRequest(((PaymentRequestRow) this.holder.adapter.displayedItems.get(this.holder.getAdapterPosition())).getUsername(), ((PaymentRequestRow) this.holder.adapter.displayedItems.get(this.holder.getAdapterPosition())).getAmount(), "Accept", ((PaymentRequestRow) this.holder.adapter.displayedItems.get(this.holder.getAdapterPosition())).getReference(), ((PaymentRequestRow) this.holder.adapter.displayedItems.get(this.holder.getAdapterPosition())).getType());
    }
}
