package unnamed;

/**
 * Cancel action: closes the dialog and submits nothing.
 */
class CancelDialogAction2 implements DialogCallback {
    final AddBeneficiaryFragment owner;

    CancelDialogAction2(AddBeneficiaryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAction(MessageDialog dialog) {
        dialog.dismiss();
    }
}
