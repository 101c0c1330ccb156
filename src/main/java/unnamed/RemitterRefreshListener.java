package unnamed;

/**
 * Swipe-to-refresh hook that runs the remitter lookup again on its fragment.
 */
class RemitterRefreshListener implements RefreshListener2 {
    final RemitterListFragment owner;

    RemitterRefreshListener(RemitterListFragment remitterListFragment) {
        this.owner = remitterListFragment;
    }

    @Override
    public void onRefresh() {
        this.owner.requestRemitterDetails();
    }
}
