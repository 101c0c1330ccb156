/*
 * Pager adapter for the tabs screen that keeps fragments and their titles in two parallel lists,
 * so index i in both is one page.
 */
package unnamed;

import com.midalia.rbldmr.activity.RBLTabsActivity;

import java.util.ArrayList;
import java.util.List;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabsPagerAdapter extends FragmentPagerAdapter {

    final RBLTabsActivity activity;

    private final List fragments = new ArrayList();
    private final List titles = new ArrayList();

    public TabsPagerAdapter(RBLTabsActivity activity, FragmentManager pageManager) {

        super(pageManager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {

        return (Fragment)fragments.get(position);
    }

    /**
     * Adds to both lists together so positions stay aligned; add pages before the pager uses this
     * adapter, or notify it of the change.
     */
    public void addFragment(Fragment fragment, String title) {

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
