/*
 * Forwards each swipe-to-refresh on the beneficiary list to
 * RemitterListFragment.requestRemitterDetails, which starts the remitter lookup.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

class RemitterRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final RemitterListFragment owner;

    RemitterRefreshListener(RemitterListFragment remitterListFragment) {
        this.owner = remitterListFragment;
    }

    @Override
    public void onRefresh() {
        this.owner.requestRemitterDetails();
    }
}
