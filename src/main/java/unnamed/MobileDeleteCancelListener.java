package unnamed;

/**
 * "No" on a user row's delete dialog: only closes the dialog, and no request is sent.
 */
class MobileDeleteCancelListener implements DialogCallback {
    final TransactionViewHolder4 holder;

    MobileDeleteCancelListener(TransactionViewHolder4 holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismissWithAnimation();
    }
}
