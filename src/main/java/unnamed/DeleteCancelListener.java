/*
 * Cancel handler of the delete confirm dialog; it closes the dialog and leaves the beneficiary
 * untouched.
 */
package unnamed;

class DeleteCancelListener implements DialogCallback {
    final BeneficiaryViewHolder holder;

    DeleteCancelListener(BeneficiaryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.close();
    }
}
