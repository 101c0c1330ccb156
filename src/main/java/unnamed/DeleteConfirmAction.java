package unnamed;

/**
 * Confirm handler: looks up this row's SenderModel and passes its id to submitSender.
 */
class DeleteConfirmAction implements dkc {

    final SenderViewHolder holder;

    DeleteConfirmAction(SenderViewHolder holder) {

        this.holder = holder;
    }

    @Override
    public void a(djy dialog) {

        dialog.a();
        holder.adapter.submitSender(((SenderModel)holder.adapter.senders.get(holder.e())).getId());
    }
}
