/*
 * Pull-to-refresh listener that asks its owning remitter list fragment to fetch the remitter list
 * again.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

class RemitterListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final RemitterListFragment2 owner;

    RemitterListRefreshListener(RemitterListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.fetchRemitterList();
    }
}
