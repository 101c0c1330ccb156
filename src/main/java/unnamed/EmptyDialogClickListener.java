/*
 * Dialog click listener with an empty onClick, for a button that needs no extra work beyond the
 * dialog's own handling.
 */
package unnamed;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final AddBeneficiaryFragment2 owner;

    EmptyDialogClickListener(AddBeneficiaryFragment2 owner) {
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
    }
}
