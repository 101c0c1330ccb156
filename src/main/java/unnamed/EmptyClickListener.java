/*
 * Dialog click listener whose onClick is empty, for a button that needs no action beyond what the
 * dialog itself does.
 */
package unnamed;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
    final AddBeneficiaryFragment2 owner;

    EmptyClickListener(AddBeneficiaryFragment2 owner) {
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
    }
}
