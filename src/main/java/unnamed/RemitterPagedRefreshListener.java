package unnamed;

/**
 * Pull-to-refresh here calls loadMore, not the initial load.
 */
class RemitterPagedRefreshListener implements RefreshListener {
    final RemitterPagedFragment owner;

    RemitterPagedRefreshListener(RemitterPagedFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.loadMore();
    }
}
