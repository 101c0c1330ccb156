/*
 * Dialog callback that closes the dialog it is given and does nothing else.
 */
package unnamed;

class CancelDialogAction2 implements DialogCallback {
    final AddBeneficiaryFragment2 owner;

    CancelDialogAction2(AddBeneficiaryFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
    }
}
