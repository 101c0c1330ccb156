/*
 * Confirms a recharge by closing the dialog and calling submitRecharge with the fragment's trimmed
 * number and amount, its current operatorCode and two empty extra fields.
 */
package unnamed;

class ConfirmRechargeListener implements DialogCallback {
    final RechargeFragment fragment;

    ConfirmRechargeListener(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MessageDialog messageDialog) {
        messageDialog.dismiss();
        fragment.submitRecharge(fragment.numberEditText.getText().toString().trim(), fragment.amountEditText.getText().toString().trim(), fragment.operatorCode, "", "");
    }
}
