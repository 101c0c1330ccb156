/*
 * Confirm handler of the delete dialog: it closes the dialog, stores the tapped row's beneficiary
 * id in the adapter, then sends the adapter's request for that id, in that order so onResult finds
 * it.
 */
package unnamed;

class DeleteConfirmListener2 implements DialogCallback {
    final BeneficiaryViewHolder holder;

    DeleteConfirmListener2(BeneficiaryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.close();
        this.holder.adapter.beneficiaryId = ((BeneficiaryModel) this.holder.adapter.beneficiaries.get(this.holder.getAdapterPosition())).getId();
        this.holder.adapter.sendBeneficiaryRequest(this.holder.adapter.beneficiaryId);
    }
}
