/*
 * Handles "No" on the accept prompt from FundRequestViewHolder: it dismisses the dialog and sends
 * no request.
 */
package unnamed;

class AcceptCancelListener implements DialogCallback {
    final FundRequestViewHolder holder;

    AcceptCancelListener(FundRequestViewHolder fundRequestViewHolder) {
        this.holder = fundRequestViewHolder;
    }

    @Override
    public void onClick(MessageDialog messageDialog) {
        messageDialog.dismiss();
    }
}
