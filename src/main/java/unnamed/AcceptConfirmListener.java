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
        this.holder.adapter.selectedId = ((BeneficiaryDetails) this.holder.adapter.displayedItems.get(this.holder.getAdapterPosition())).getAccountNumber();
        this.holder.adapter.submitFundRequest(((BeneficiaryDetails) this.holder.adapter.displayedItems.get(this.holder.getAdapterPosition())).getBankName(), ((BeneficiaryDetails) this.holder.adapter.displayedItems.get(this.holder.getAdapterPosition())).getPincode(), "Accept", ((BeneficiaryDetails) this.holder.adapter.displayedItems.get(this.holder.getAdapterPosition())).getBranch(), ((BeneficiaryDetails) this.holder.adapter.displayedItems.get(this.holder.getAdapterPosition())).getState());
    }
}
