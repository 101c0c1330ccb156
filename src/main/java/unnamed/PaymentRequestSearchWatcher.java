/*
 * Passes every change to the search field's text on to the adapter's filterItems, so the list
 * narrows as the user types. The before and after hooks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.midalia.activity.UserPaymentRequestActivity;

/**
 * Filters the screen's list of payment requests by the search text on each keystroke.
 */
public class PaymentRequestSearchWatcher implements TextWatcher {
    final UserPaymentRequestActivity activity;

    public PaymentRequestSearchWatcher(UserPaymentRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fetches the adapter through the activity's static accessor on each change, so it always
        // filters whichever adapter the screen holds at that moment.
        UserPaymentRequestActivity.getRequestAdapter(activity).filterItems(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
