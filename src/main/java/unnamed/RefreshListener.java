package unnamed;

/**
 * Refresh callback that requests the transfer list again for the session's user id.
 */
class RefreshListener implements zo {
    final TransferListFragment fragment;

    RefreshListener(TransferListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.fetchTransfers(fragment.session.getUserId());
    }
}
