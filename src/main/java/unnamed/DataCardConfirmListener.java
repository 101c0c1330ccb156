/*
 * Confirm handler for the recharge dialog: it closes the dialog, then submits the trimmed number
 * and amount with selectedCode and two empty custom fields.
 */
package unnamed;

class DataCardConfirmListener implements DialogCallback {
    final DataCardRechargeFragment fragment;

    DataCardConfirmListener(DataCardRechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
        fragment.submitRecharge(fragment.numberInput.getText().toString().trim(),
                fragment.amountInput.getText().toString().trim(), fragment.selectedCode, "", "");
    }
}
