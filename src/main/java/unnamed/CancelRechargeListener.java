/*
 * Closes the recharge confirmation dialog and sends nothing; the stored fragment is never read
 * here.
 */
package unnamed;

class CancelRechargeListener implements DialogCallback {
    final RechargeFragment fragment;

    CancelRechargeListener(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MessageDialog messageDialog) {
        messageDialog.dismiss();
    }
}
