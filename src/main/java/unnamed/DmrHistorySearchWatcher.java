/*
 * Passes each change of a DMRHistoryActivity search field to its adapter's filter method, which it
 * reaches through the activity's static getAdapter.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.midalia.activity.DMRHistoryActivity;

/**
 * Filters the screen's list by the search text on each keystroke.
 */
public class DmrHistorySearchWatcher implements TextWatcher {
    final DMRHistoryActivity activity;

    public DmrHistorySearchWatcher(DMRHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Uses the full current text rather than the changed range, so clearing the field hands an
        // empty string to filter.
        DMRHistoryActivity.getAdapter(activity).filter(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
