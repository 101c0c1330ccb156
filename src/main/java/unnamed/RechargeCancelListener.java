package unnamed;

class RechargeCancelListener implements DialogButtonListener {
    final PrepaidRechargeFragment fragment;

    RechargeCancelListener(PrepaidRechargeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(MessageDialog dialog) {
        dialog.dismiss();
    }
}
