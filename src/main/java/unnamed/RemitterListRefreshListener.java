package unnamed;

/**
 * Pull-to-refresh reloads the remitter list from the server.
 */
class RemitterListRefreshListener implements RefreshListener {
    final RemitterListFragment owner;

    RemitterListRefreshListener(RemitterListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.fetchRemitterList();
    }
}
