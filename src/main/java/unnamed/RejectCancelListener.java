/*
 * Handles "No" on the reject prompt from FundRequestViewHolder: it dismisses the dialog and sends
 * no request.
 */
package unnamed;

class RejectCancelListener implements DialogCallback {
    final FundRequestViewHolder holder;

    RejectCancelListener(FundRequestViewHolder fundRequestViewHolder) {
        this.holder = fundRequestViewHolder;
    }

    @Override
    public void onClick(MessageDialog messageDialog) {
        messageDialog.dismiss();
    }
}
