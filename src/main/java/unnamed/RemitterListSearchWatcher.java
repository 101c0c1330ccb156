/*
 * Passes each change of the search text to the beneficiary adapter of RemitterListFragment2.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the beneficiary list of RemitterListFragment2 as the search text changes.
 */
class RemitterListSearchWatcher implements TextWatcher {
    final RemitterListFragment2 fragment;

    RemitterListSearchWatcher(RemitterListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole current text is passed on every keystroke. adapter is set before this watcher
        // is attached, so it is not null here.
        fragment.adapter.filterBeneficiaries(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
