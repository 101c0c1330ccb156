/*
 * Confirm handler for the recharge dialog. It dismisses the dialog, then submits the trimmed
 * number and amount with the fragment's current operatorCode. Whichever ran last, the spinner
 * listener or a lookup reply, decides the operator sent.
 */
package unnamed;

class RechargeConfirmListener2 implements DialogCallback {
    final PrepaidRechargeFragment fragment;

    RechargeConfirmListener2(PrepaidRechargeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
        String number = fragment.numberField.getText().toString().trim();
        String amount = fragment.amountField.getText().toString().trim();
        String operator = fragment.operatorCode;
        String field3 = "";
        String field4 = "";
        fragment.submitRecharge(number, amount, operator, field3, field4);
    }
}
