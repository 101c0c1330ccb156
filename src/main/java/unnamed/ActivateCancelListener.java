/*
 * Cancel handler of the activate confirm dialog; it closes the dialog and does nothing else.
 */
package unnamed;

class ActivateCancelListener implements DialogCallback {
    final BeneficiaryViewHolder holder;

    ActivateCancelListener(BeneficiaryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.close();
    }
}
