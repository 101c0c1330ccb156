/*
 * Connects the pull-to-refresh gesture to PaymentFragment.loadData, which requests the payment
 * list again.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshCallback implements SwipeRefreshLayout.OnRefreshListener {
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
