package unnamed;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Cancel handler. It only calls dismissWithAnimation() on the dialog and sends nothing.
 */
class CancelDialogAction implements SweetAlertDialog.OnSweetClickListener {

    final SenderViewHolder holder;

    CancelDialogAction(SenderViewHolder holder) {

        this.holder = holder;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {

        dialog.dismissWithAnimation();
    }
}
