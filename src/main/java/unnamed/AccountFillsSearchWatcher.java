/*
 * Connects the search field of AccountFillsActivity to that screen's adapter through the
 * activity's static getAdapter accessor.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.midalia.activity.AccountFillsActivity;

/**
 * Filters the screen's list by the search text on each keystroke.
 */
public class AccountFillsSearchWatcher implements TextWatcher {
    final AccountFillsActivity activity;

    public AccountFillsSearchWatcher(AccountFillsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Uses the full text after the change; the activity must already hold an adapter when
        // typing starts.
        AccountFillsActivity.getAdapter(activity).filterItems(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
