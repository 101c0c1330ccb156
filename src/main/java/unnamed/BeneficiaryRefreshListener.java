package unnamed;

/**
 * Swipe-to-refresh hook that requests the beneficiary list again on its fragment.
 */
class BeneficiaryRefreshListener implements RefreshListener2 {
    final BeneficiaryListFragment owner;

    BeneficiaryRefreshListener(BeneficiaryListFragment beneficiaryListFragment) {
        this.owner = beneficiaryListFragment;
    }

    @Override
    public void onRefresh() {
        this.owner.requestBeneficiaryList();
    }
}
