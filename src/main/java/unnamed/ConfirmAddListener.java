/*
 * Confirm action: closes the dialog, then runs verifyAccount with the trimmed form fields, the
 * fixed operator and amount, and the current milliseconds as the order id.
 */
package unnamed;

class ConfirmAddListener implements DialogCallback {
    final AddBeneficiaryFragment fragment;

    ConfirmAddListener(AddBeneficiaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MessageDialog messageDialog) {
        messageDialog.close();
        fragment.verifyAccount(fragment.mobileEdit.getText().toString().trim(), fragment.verifyOperator, fragment.verifyAmount, System.currentTimeMillis() + "", fragment.accountEdit.getText().toString().trim(), fragment.ifscEdit.getText().toString().trim());
    }
}
