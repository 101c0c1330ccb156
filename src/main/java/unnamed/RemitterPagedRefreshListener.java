/*
 * Pull-to-refresh listener that calls loadMore on its owning paged remitter fragment each time the
 * user pulls down.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

class RemitterPagedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final RemitterPagedFragment owner;

    RemitterPagedRefreshListener(RemitterPagedFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.loadMore();
    }
}
