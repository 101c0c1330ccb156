/*
 * Handles the confirm button of the recharge dialog: it closes the dialog and sends the recharge
 * with the form's values, splitting a hyphenated number into an extra prefix and the number
 * itself.
 */
package unnamed;

class RechargeConfirmListener implements DialogCallback {

    final RechargeFragment2 fragment;

    RechargeConfirmListener(RechargeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MessageDialog dialog) {

        dialog.dismiss();

        if (fragment.numberInput.getText().toString().trim().contains("-")) {
            String s = fragment.numberInput.getText().toString().trim();
            // Input 12-98765 gives extra 12 and number 98765; limit -1 keeps trailing empty parts,
            // so 12- gives an empty number; for A-B-C only A and B are used.
            String array[] = s.split("-", -1);
            String extra = array[0];
            String number = array[1];
            fragment.sendRecharge(number, fragment.amountInput.getText().toString().trim(),
                    fragment.operatorCode, extra,
                    fragment.referenceInput.getText().toString().trim());
        } else {
            // Without a hyphen the whole trimmed text is the number and extra is empty.
            fragment.sendRecharge(fragment.numberInput.getText().toString().trim(),
                    fragment.amountInput.getText().toString().trim(),
                    fragment.operatorCode, "",
                    fragment.referenceInput.getText().toString().trim());
        }
    }
}
