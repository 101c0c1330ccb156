/*
 * Hosts the recharge screens as swipeable tabs. onCreate prepares the session and sets up
 * ImageLoader with defaults once. onCreateView then builds the pager adapter from the session's
 * per-service flags and links the tab strip to it. Failures while building the pager are logged,
 * and the bare layout is still returned.
 */
package unnamed;

import com.midalia.R;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class RechargeTabsFragment extends BaseFragment {

    // Constants
    private static final String TAG = "azk";

    // UI Variables
    View rootView;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    // Other Variables
    private SessionManager userSession;

    /**
     * Each tab is added only when its session flag equals the string "true", in the fixed order
     * Prepaid, Postpaid, DataCard, DTH, Electricity, Gas. Disabled services leave no gap: with
     * only Postpaid and DTH enabled, they sit at positions 0 and 1. The child fragment manager is
     * used because these pages live inside this fragment.
     */
    private void setupViewPager(ViewPager viewPager) {
        RechargePagerAdapter rechargePagerAdapter = new RechargePagerAdapter(this, getChildFragmentManager());

        if (userSession.getPrepaidEnabled().equals(String.valueOf(true))) {
            rechargePagerAdapter.addFragment(new PrepaidRechargeFragment(), "Prepaid");
        }

        if (userSession.getPostpaidEnabled().equals(String.valueOf(true))) {
            rechargePagerAdapter.addFragment(new RechargeFragment2(), "Postpaid");
        }

        if (userSession.getDataCardEnabled().equals(String.valueOf(true))) {
            rechargePagerAdapter.addFragment(new DataCardRechargeFragment(), "DataCard");
        }

        if (userSession.getDthEnabled().equals(String.valueOf(true))) {
            rechargePagerAdapter.addFragment(new DthRechargeFragment(), "DTH");
        }

        if (userSession.getElectricityEnabled().equals(String.valueOf(true))) {
            rechargePagerAdapter.addFragment(new BillPaymentFragment(), "Electricity");
        }

        if (userSession.getGasEnabled().equals(String.valueOf(true))) {
            rechargePagerAdapter.addFragment(new RechargeFragment(), "Gas");
        }

        viewPager.setAdapter(rechargePagerAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        rootView = inflater.inflate(R.layout.fragment_recharge_tabs, container, false);

        try {
            viewPager = rootView.findViewById(R.id.recharge_tabs_viewpager);
            setupViewPager(viewPager);

            tabLayout = rootView.findViewById(R.id.tabs);

            // The pager gets its adapter first, so setupWithViewPager can build one tab per page
            // from the adapter's titles.
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {
            ErrorLogger.logTag(TAG);
            ErrorLogger.logError(e);
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);

        userSession = new SessionManager(getActivity());
        // ImageLoader is a shared singleton; init runs only when nothing has configured it yet, so
        // an earlier configuration is kept.
        ImageLoader configManager = ImageLoader.getInstance();
        if (!configManager.isInited()) {
            configManager.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }
    }

}
