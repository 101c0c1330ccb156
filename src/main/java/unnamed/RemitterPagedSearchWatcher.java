/*
 * Passes each change of the search text to the transfer history adapter of RemitterPagedFragment.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the transfer history of RemitterPagedFragment as the search text changes.
 */
class RemitterPagedSearchWatcher implements TextWatcher {
    final RemitterPagedFragment fragment;

    RemitterPagedSearchWatcher(RemitterPagedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole current text is passed on every keystroke, so clearing the field passes an
        // empty string.
        fragment.adapter.filterTransactions(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
