/*
 * Pager adapter backed by two index-aligned lists. addFragment appends a fragment and its title
 * together, so position i maps to the i-th added pair. Pages must be added before the adapter is
 * set on a ViewPager, because getCount reports the list size at that moment.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

@SuppressWarnings("deprecation")
class RechargePagerAdapter extends FragmentPagerAdapter {

    private final List fragments;
    private final List titles;
    final RechargeTabsFragment tabsFragment;

    public RechargePagerAdapter(RechargeTabsFragment rechargeTabsFragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        tabsFragment = rechargeTabsFragment;

        fragments = new ArrayList();
        titles = new ArrayList();
    }

    @Override
    public BaseFragment getItem(int position) {
        return (BaseFragment) fragments.get(position);
    }

    public void addFragment(BaseFragment baseFragment, String title) {
        fragments.add(baseFragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }
}
