/*
 * Passes each change of a DMRAccountFillsActivity search field to its adapter's filterItems, which
 * it reaches through the activity's static getAdapter accessor.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.midalia.activity.DMRAccountFillsActivity;

/**
 * Filters the screen's list by the search text on each keystroke.
 */
public class DmrAccountSearchWatcher implements TextWatcher {
    final DMRAccountFillsActivity activity;

    public DmrAccountSearchWatcher(DMRAccountFillsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads only the whole current text and ignores start, before and count, so each keystroke
        // filters again from the full query.
        DMRAccountFillsActivity.getAdapter(activity).filterItems(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
