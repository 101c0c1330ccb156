package unnamed;

import com.midalia.rbldmr.activity.RBLTabsActivity;

import java.util.ArrayList;
import java.util.List;

public class TabsPagerAdapter extends nh {

    final RBLTabsActivity activity;

    private final List fragments = new ArrayList();
    private final List titles = new ArrayList();

    public TabsPagerAdapter(RBLTabsActivity activity, ml pageManager) {

        super(pageManager);
        this.activity = activity;
    }

    @Override
    public ly a(int position) {

        // A position outside the added fragments throws IndexOutOfBoundsException.
        return (ly)fragments.get(position);
    }

    /**
     * fragments and titles are parallel lists. Adding only through here keeps them the same
     * length, which c(position) relies on.
     */
    public void addFragment(ly fragment, String title) {

        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int b() {

        return fragments.size();
    }

    @Override
    public CharSequence c(int position) {

        return (CharSequence) titles.get(position);
    }
}
