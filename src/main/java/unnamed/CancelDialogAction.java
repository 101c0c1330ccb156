package unnamed;

/**
 * Cancel handler. It only calls a() on the dialog and sends nothing.
 */
class CancelDialogAction implements dkc {

    final SenderViewHolder holder;

    CancelDialogAction(SenderViewHolder holder) {

        this.holder = holder;
    }

    @Override
    public void a(djy dialog) {

        dialog.a();
    }
}
