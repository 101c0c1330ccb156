package unnamed;

/**
 * Confirm action for delete. After dialog.a(), it sends the session user id and the row's order
 * date and message to sendAccountRequest.
 */
class DeleteConfirmListener3 implements dkc {
    final AccountViewHolder holder;

    DeleteConfirmListener3(AccountViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void a(djy dialog) {
        dialog.a();
        this.holder.adapter.sendAccountRequest(this.holder.adapter.session.getUserId(), ((OrderInfo) this.holder.adapter.accounts.get(this.holder.e())).getOrderDate(), ((OrderInfo) this.holder.adapter.accounts.get(this.holder.e())).getMessage());
    }
}
