package unnamed;

/**
 * Dismiss action for resend. It sends no request.
 */
class DismissDialogListener implements dkc {
    final AccountViewHolder holder;

    DismissDialogListener(AccountViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void a(djy dialog) {
        dialog.a();
    }
}
