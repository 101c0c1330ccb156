/*
 * Cancel button of the bank picker. It takes no action, so the dialog just closes and an IFSC
 * already picked stays in the form.
 */
package unnamed;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final AddBeneficiaryFragment fragment;

    CancelClickListener(AddBeneficiaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
