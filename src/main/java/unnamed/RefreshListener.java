/*
 * Swipe-to-refresh handler for the transfer list. Each pull calls fetchTransfers with the session
 * user id, and the fragment's onResult stops the spinner.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final TransferListFragment fragment;

    RefreshListener(TransferListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.fetchTransfers(fragment.session.getUserId());
    }
}
