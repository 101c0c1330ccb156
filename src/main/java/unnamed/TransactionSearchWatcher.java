/*
 * Sends each change of a search field's text to one of two list filters. When the watcher is built
 * with an activity, the transaction screen's adapter is filtered; when it is built with a
 * fragment, that fragment's adapter is filtered.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.midalia.activity.TransactionActivity;

/**
 * Filters the transfer history of BeneficiaryListFragment, or the results of TransactionActivity's
 * transaction search, as the search text changes.
 */
public class TransactionSearchWatcher implements TextWatcher {
    final BeneficiaryListFragment fragment;
    TransactionActivity activity;

    TransactionSearchWatcher(BeneficiaryListFragment fragment) {
        this.fragment = fragment;
    }

    public TransactionSearchWatcher(TransactionActivity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The activity is checked first because the fragment constructor leaves it null, and that
        // is how the two modes are told apart.
        if (activity != null) {
            TransactionActivity.getTransactionAdapter(activity).filterItems(s.toString());
            return;
        }
        // The whole current text is passed each time, not only the changed characters.
        fragment.adapter.filter(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
