package unnamed;

/**
 * Stores the row's reference and code on the adapter before sending the request. onResult
 * reads them from there to build the OTP intent.
 */
class ActivateConfirmListener implements DialogCallback{

    final BeneficiaryViewHolder2 holder;
    ActivateConfirmListener(BeneficiaryViewHolder2 holder) {
        this.holder=holder;
    }
    @Override
    public void onClick(MessageDialog dialog) {
        dialog.close();
        holder.adapter.transactionRefNo = ((RemitterDetails) holder.adapter.beneficiaries.get(holder.getAdapterPosition())).getOrgTransRefNum();
        holder.adapter.beneficiaryCode = ((RemitterDetails) holder.adapter.beneficiaries.get(holder.getAdapterPosition())).getBeneficiaryCode();
        holder.adapter.sendTransactionOtp(holder.adapter.transactionRefNo,holder.adapter.beneficiaryCode);
    }
}
