/*
 * Dismisses the recharge confirmation dialog when its cancel button is pressed, without sending
 * anything.
 */
package unnamed;

class DialogCancelListener implements DialogCallback {

    final RechargeFragment2 fragment;

    DialogCancelListener(RechargeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
    }
}
