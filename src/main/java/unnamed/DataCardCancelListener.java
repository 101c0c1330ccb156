/*
 * Cancel handler for the recharge confirmation dialog: it only dismisses the dialog, so nothing is
 * sent.
 */
package unnamed;

class DataCardCancelListener implements DialogCallback {
    final DataCardRechargeFragment fragment;

    DataCardCancelListener(DataCardRechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
    }
}
