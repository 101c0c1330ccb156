/*
 * Cancel handler for the recharge confirmation dialog; it only dismisses the dialog, so nothing is
 * sent.
 */
package unnamed;

class RechargeCancelListener implements DialogCallback {
    final PrepaidRechargeFragment fragment;

    RechargeCancelListener(PrepaidRechargeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
    }
}
