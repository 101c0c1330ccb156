/*
 * Cancel handler for the remove-beneficiary dialog. It only closes the dialog and never reads the
 * stored holder.
 */
package unnamed;

class DialogCancelListener2 implements DialogCallback{

    final BeneficiaryViewHolder2 holder;
    DialogCancelListener2(BeneficiaryViewHolder2 holder) {
        this.holder=holder;
    }
    @Override
    public void onClick(MessageDialog dialog) {
        dialog.close();
    }
}
