/*
 * Cancel action of the add confirmation dialog. It closes the dialog and sends nothing.
 */
package unnamed;

class CancelConfirmListener implements DialogCallback {
    final AddBeneficiaryFragment fragment;

    CancelConfirmListener(AddBeneficiaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MessageDialog messageDialog) {
        messageDialog.close();
    }
}
