package unnamed;

import android.content.DialogInterface;

/**
 * Click handler with no action, for places that require a listener.
 */
class EmptyClickListener implements DialogInterface.OnClickListener {
    final AddBeneficiaryFragment owner;

    EmptyClickListener(AddBeneficiaryFragment owner) {
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
    }
}
