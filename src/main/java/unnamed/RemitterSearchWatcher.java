/*
 * Passes each change of the search text to the beneficiary adapter of RemitterListFragment.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the beneficiary list of RemitterListFragment as the search text changes.
 */
class RemitterSearchWatcher implements TextWatcher {
    final RemitterListFragment fragment;

    RemitterSearchWatcher(RemitterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole current text is passed on every keystroke, so clearing the field passes an
        // empty string.
        fragment.adapter.filter(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
