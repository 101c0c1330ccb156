package unnamed;

/**
 * Pull-to-refresh handler; every swipe reloads the fragment's payment list.
 */
class RefreshCallback implements RefreshListener2 {
    final PaymentFragment fragment;

    RefreshCallback(PaymentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.loadData();
    }
}
