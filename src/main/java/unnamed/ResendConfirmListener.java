package unnamed;

/**
 * Confirm action for resend. It sends the same three values as delete, through sendBankRequest to
 * RESEND_URL.
 */
class ResendConfirmListener implements dkc {
    final AccountViewHolder holder;

    ResendConfirmListener(AccountViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void a(djy dialog) {
        dialog.a();
        this.holder.adapter.sendBankRequest(this.holder.adapter.session.getUserId(), ((OrderInfo) this.holder.adapter.accounts.get(this.holder.e())).getOrderDate(), ((OrderInfo) this.holder.adapter.accounts.get(this.holder.e())).getMessage());
    }
}
