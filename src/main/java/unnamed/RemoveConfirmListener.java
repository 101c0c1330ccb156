package unnamed;

/**
 * Sets the adapter fields first, so onResult can pass the code on. Only the beneficiary code
 * goes into the request.
 */
class RemoveConfirmListener implements DialogCallback{
    final BeneficiaryViewHolder2 holder;
    RemoveConfirmListener(BeneficiaryViewHolder2 holder) {
        this.holder=holder;
    }
    @Override
    public void onClick(MessageDialog dialog) {
        dialog.close();
        holder.adapter.transactionRefNo = ((RemitterDetails) holder.adapter.beneficiaries.get(holder.getAdapterPosition())).getOrgTransRefNum();
        holder.adapter.beneficiaryCode = ((RemitterDetails) holder.adapter.beneficiaries.get(holder.getAdapterPosition())).getBeneficiaryCode();
        holder.adapter.sendBeneficiaryOtp(holder.adapter.beneficiaryCode);
    }
}
