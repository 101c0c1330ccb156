/*
 * Cancel action for the resend confirmation dialog. Tapping it only dismisses the dialog with
 * animation and sends no request.
 */
package unnamed;

import cn.pedant.SweetAlert.SweetAlertDialog;

class DismissDialogListener implements SweetAlertDialog.OnSweetClickListener {
    final AccountViewHolder holder;

    DismissDialogListener(AccountViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismissWithAnimation();
    }
}
