package unnamed;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Dismiss action for delete. It calls only dialog.dismissWithAnimation() and sends nothing.
 */
class CancelDialogListener2 implements SweetAlertDialog.OnSweetClickListener {
    final AccountViewHolder holder;

    CancelDialogListener2(AccountViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismissWithAnimation();
    }
}
