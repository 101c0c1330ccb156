/*
 * Cancel handler for the activate-beneficiary dialog. It only closes the dialog and leaves the
 * adapter untouched.
 */
package unnamed;

class DialogCloseListener implements DialogCallback {

    final BeneficiaryViewHolder2 holder;
    DialogCloseListener(BeneficiaryViewHolder2 holder) {
        this.holder=holder;
    }
    @Override
    public void onClick(MessageDialog dialog) {
        dialog.close();
    }
}
