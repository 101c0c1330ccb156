/*
 * Positive-button listener for the bank picker; the tapped bank was already applied by
 * BankItemClickListener, so it does nothing.
 */
package unnamed;

import android.content.DialogInterface;

class DoneDialogListener implements DialogInterface.OnClickListener {

    final TransferFragment fragment;

    DoneDialogListener(TransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
