/*
 * Fragment pager adapter for the payment screen that holds its pages and their tab titles in two
 * parallel lists. addPage appends to both, so index i pairs a fragment with its title.
 */
package unnamed;

import com.midalia.activity.PaymentRequestActivity;

import java.util.ArrayList;
import java.util.List;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class PaymentPagerAdapter extends FragmentPagerAdapter {

    final PaymentRequestActivity activity;
    /**
     * Raw list; getItem casts each entry back to BaseFragment.
     */
    private final List pages = new ArrayList<>();
    private final List titles= new ArrayList<>();

    public PaymentPagerAdapter(PaymentRequestActivity activity, FragmentManager manager) {
        super(manager);
        this.activity = activity;
    }

    @Override
    public BaseFragment getItem(int position) {
        return (BaseFragment) pages.get(position);
    }

    public void addPage(BaseFragment page,String title) {
        pages.add(page);
        titles.add(title);
    }

    @Override
    public int getCount() {
        // The page count is the size of the page list; titles keeps the same size because addPage
        // is the only method that writes to either list.
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return (CharSequence)titles.get(position);
    }
}
