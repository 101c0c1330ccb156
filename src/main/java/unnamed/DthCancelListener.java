/*
 * Cancel handler for the DTH confirmation dialog: it only dismisses it, so no request is sent.
 */
package unnamed;

class DthCancelListener implements DialogCallback {
    final DthRechargeFragment fragment;

    DthCancelListener(DthRechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
    }
}
