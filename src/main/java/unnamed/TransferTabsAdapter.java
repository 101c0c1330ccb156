/*
 * Feeds a view pager with fragments and their tab titles held in two parallel lists. addFragment
 * appends to both at once, so page n shows the n-th fragment under the n-th title, and the page
 * count is the number of fragments added.
 */
package unnamed;

import com.midalia.ipaydmr.activity.IPayTabsActivity;

import java.util.ArrayList;
import java.util.List;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TransferTabsAdapter extends FragmentPagerAdapter {
    final IPayTabsActivity activity;
    /**
     * Index matches titles; pages appear in the order addFragment was called.
     */
    private final List fragments;
    private final List titles;
    
    public TransferTabsAdapter(IPayTabsActivity iPayTabsActivity, FragmentManager pagerManager) {
        super(pagerManager);
        this.fragments = new ArrayList();
        this.titles = new ArrayList();
        this.activity = iPayTabsActivity;
    }
    
    @Override
    public BaseFragment getItem(int n) {
        return (BaseFragment) this.fragments.get(n);
    }
    
    public void addFragment(BaseFragment baseFragment, String s) {
        this.fragments.add(baseFragment);
        this.titles.add(s);
    }
    
    @Override
    public int getCount() {
        return this.fragments.size();
    }
    
    @Override
    public CharSequence getPageTitle(int n) {
        return (CharSequence) this.titles.get(n);
    }
}
