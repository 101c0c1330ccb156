/*
 * Dialog callback that closes the dialog, reads five text inputs from the owner fragment, packs
 * them into two combined fields and passes them to submitTransfer with the owner's purpose and
 * channel codes.
 */
package unnamed;

class DialogSubmitAction implements DialogCallback {
    final AddBeneficiaryFragment2 owner;

    DialogSubmitAction(AddBeneficiaryFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
        String name = owner.nameInput.getText().toString().trim();
        String mobile = owner.mobileInput.getText().toString().trim();
        // Values are trimmed before joining, so name " A " and mobile "12 " give "A_12"; IFSC and
        // account are joined the same way.
        String nameField = name + "_" + mobile;
        String ifsc = owner.ifscInput.getText().toString().trim();
        String account = owner.accountNumberInput.getText().toString().trim();
        String accountField = ifsc + "_" + account;
        String remitterCode = owner.remitterCodeInput.getText().toString().trim();
        owner.submitTransfer(remitterCode, owner.purposeCode, owner.channelCode, nameField, accountField);
    }
}
