package unnamed;

/**
 * Dismiss action for delete. It calls only dialog.a() and sends nothing.
 */
class CancelDialogListener2 implements dkc {
    final AccountViewHolder holder;

    CancelDialogListener2(AccountViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void a(djy dialog) {
        dialog.a();
    }
}
