package unnamed;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Confirm action for delete. After dialog.dismissWithAnimation(), it sends the session user id and the row's order
 * date and message to sendAccountRequest.
 */
class DeleteConfirmListener3 implements SweetAlertDialog.OnSweetClickListener {
    final AccountViewHolder holder;

    DeleteConfirmListener3(AccountViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismissWithAnimation();
        this.holder.adapter.sendAccountRequest(this.holder.adapter.session.getUserId(), ((SpBeneficiary) this.holder.adapter.accounts.get(this.holder.getAdapterPosition())).getBeneficiaryCode(), ((SpBeneficiary) this.holder.adapter.accounts.get(this.holder.getAdapterPosition())).getIfsc());
    }
}
