package unnamed;

/**
 * Negative button of the add confirmation. It only closes the dialog.
 */
class CancelConfirmListener implements DialogButtonListener {
    final AddBeneficiaryFragment fragment;

    CancelConfirmListener(AddBeneficiaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogClick(MessageDialog messageDialog) {
        messageDialog.close();
    }
}
