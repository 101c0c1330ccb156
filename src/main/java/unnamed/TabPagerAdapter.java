/*
 * Pager adapter backed by two parallel lists of fragments and titles. addFragment appends to both
 * together, so index i in each refers to the same page. getItem, getCount and getPageTitle read
 * those lists by position.
 */
package unnamed;

import com.midalia.activity.CustomActivity;

import java.util.ArrayList;
import java.util.List;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter {
    final BaseActivity activity;


    /**
     * Kept in step with titles; addFragment is the only place that adds to either list.
     */
    private final List fragments = new ArrayList();
    private final List titles = new ArrayList();

    public TabPagerAdapter(BaseActivity activity, FragmentManager pagerManager) {
        super(pagerManager);
        this.activity = activity;
    }

    @Override
    public BaseFragment getItem(int position) {
        // A position at or past getCount throws from the list.
        return (BaseFragment) fragments.get(position);
    }

    /**
     * Pages added after the adapter is attached to a pager need notifyDataSetChanged before they
     * show.
     */
    public void addFragment(BaseFragment fragment, String title) {
        fragments.add(fragment);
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
