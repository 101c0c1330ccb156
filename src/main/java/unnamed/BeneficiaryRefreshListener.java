/*
 * Forwards each swipe-to-refresh on the transaction list to
 * BeneficiaryListFragment.requestBeneficiaryList, which sends the reload request.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

class BeneficiaryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BeneficiaryListFragment owner;

    BeneficiaryRefreshListener(BeneficiaryListFragment beneficiaryListFragment) {
        this.owner = beneficiaryListFragment;
    }

    @Override
    public void onRefresh() {
        this.owner.requestBeneficiaryList();
    }
}
