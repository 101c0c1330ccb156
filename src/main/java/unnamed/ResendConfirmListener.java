package unnamed;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Confirm action for resend. It sends the same three values as delete, through sendBankRequest to
 * DMR_VALIDATE_BENEFICIARY_URL.
 */
class ResendConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final AccountViewHolder holder;

    ResendConfirmListener(AccountViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismissWithAnimation();
        this.holder.adapter.sendBankRequest(this.holder.adapter.session.getUserId(), ((SpBeneficiary) this.holder.adapter.accounts.get(this.holder.getAdapterPosition())).getBeneficiaryCode(), ((SpBeneficiary) this.holder.adapter.accounts.get(this.holder.getAdapterPosition())).getIfsc());
    }
}
