/*
 * Done button of the bank picker. It takes no action, because tapping a row already filled the
 * IFSC field.
 */
package unnamed;

import android.content.DialogInterface;

class DoneClickListener implements DialogInterface.OnClickListener {
    final AddBeneficiaryFragment fragment;

    DoneClickListener(AddBeneficiaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
