/*
 * Confirm button of the sender-row dialog: dismisses the dialog, then passes the id of the sender
 * at the holder's current adapter position to the adapter's submitSender.
 */
package unnamed;

import cn.pedant.SweetAlert.SweetAlertDialog;

class DeleteConfirmAction implements SweetAlertDialog.OnSweetClickListener {

    final SenderViewHolder holder;

    DeleteConfirmAction(SenderViewHolder holder) {

        this.holder = holder;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {

        dialog.dismissWithAnimation();
        holder.adapter.submitSender(((SenderModel)holder.adapter.senders.get(holder.getAdapterPosition())).getId());
    }
}
