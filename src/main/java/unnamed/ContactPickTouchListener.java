/*
 * Turns a finger lift over the right-hand icon of the number field into a contact pick. It
 * launches the phone-number picker with request code 1, which
 * PrepaidRechargeFragment.onActivityResult handles, and it clears both form fields.
 */
package unnamed;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;

class ContactPickTouchListener implements View.OnTouchListener {
    final PrepaidRechargeFragment fragment;

    ContactPickTouchListener(PrepaidRechargeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * The hit zone starts one drawable width in from the field's right edge: with getRight() at
     * 1000 and an icon 80 wide, a raw x of 920 or more counts.
     */
    public boolean onTouch(View view, MotionEvent event) {

        // Index 2 is the right-hand compound drawable (the contact icon)
        if (event.getAction() == MotionEvent.ACTION_UP && event.getRawX() >= fragment.numberField.getRight() - fragment.numberField
                .getCompoundDrawables()[2].getBounds().width()) {

            if (fragment.checkContactsPermission()) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                fragment.startActivityForResult(intent, 1);
                fragment.numberField.setText("");
                fragment.amountField.setText("");
            }

            // A release in the icon zone is consumed even when the permission is missing, so the
            // field never treats it as a normal tap.
            return true;
        } else {
            return false;
        }
    }
}
