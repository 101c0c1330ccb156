/*
 * Negative-button listener for the bank picker; it adds nothing to the dialog's own dismissal.
 */
package unnamed;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final TransferFragment fragment;

    CancelDialogListener(TransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int option) {
    }
}
