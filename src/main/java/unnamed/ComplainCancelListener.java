/*
 * Dialog button callback that closes the given MessageDialog and does nothing more.
 */
package unnamed;

class ComplainCancelListener implements DialogCallback {

    final TransactionViewHolder2 holder;

    ComplainCancelListener(TransactionViewHolder2 holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.close();
    }
}
