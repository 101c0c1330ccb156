/*
 * Hosts two payment pages in a ViewPager with a TabLayout: a PaymentSubmitFragment first and a
 * PaymentFragment second. onCreate sets up the toolbar, then builds the pager adapter, links the
 * tabs to the pager and replaces each tab's view with an inflated payment_tab TextView carrying
 * its own title and top icon.
 */
package com.midalia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.TextView;

import com.midalia.R;

import unnamed.BaseActivity;
import unnamed.ErrorLogger;
import unnamed.PaymentBackListener;
import unnamed.PaymentFragment;
import unnamed.PaymentPagerAdapter;
import unnamed.PaymentSubmitFragment;
import unnamed.SessionManager;

public class PaymentRequestActivity extends BaseActivity {
    private static final String TAG = PaymentRequestActivity.class.getSimpleName();
    /**
     * @var Context   Activity context
     */
    Context context;
    /**
     * Holds savedInstanceState, which is null on a first launch.
     */
    Bundle activityBundle;
    private CoordinatorLayout layout;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ProgressDialog progress;
    private SessionManager session;


    private void setupViewPager(ViewPager viewPager) {
        // Page order here fixes the tab indices 0 and 1 that setupTabs relies on. The titles given
        // to addPage are covered by the custom tab views.
        PaymentPagerAdapter adapter = new PaymentPagerAdapter(this, getSupportFragmentManager());

        adapter.addPage(new PaymentSubmitFragment(), "Payment Request");

        adapter.addPage(new PaymentFragment(), "All Payment Request");
        viewPager.setAdapter(adapter);
    }

    private void setupTabs() {

        // Inflated without a parent because setCustomView takes the view over and gives it its
        // place in the tab.
        TextView txtTitle = (TextView) LayoutInflater.from(this).inflate(R.layout.payment_tab, null);

        txtTitle.setText(getApplicationContext().getResources().getString(R.string.title_activity_transaction_request));
        // for set the drawable programmatically
        txtTitle.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_payment_maint_white, 0, 0);

        // getTabAt returns tabs only after setupWithViewPager has created them from the adapter,
        // so this must run after that call.
        tabLayout.getTabAt(0).setCustomView(txtTitle);

        TextView txtTitle2 = (TextView) LayoutInflater.from(this).inflate(R.layout.payment_tab, null);

        txtTitle2.setText(getApplicationContext().getResources().getString(R.string.title_activity_transaction_history));
        // for set the drawable programmatically
        txtTitle2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_payment_history_white, 0, 0);

        tabLayout.getTabAt(1).setCustomView(txtTitle2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_request);

        context = this;
        activityBundle = savedInstanceState;
        session = new SessionManager(getApplicationContext());
        progress = new ProgressDialog(context);
        progress.setCancelable(false);

        layout = (CoordinatorLayout) findViewById(R.id.mainLayout);

        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar.setTitle(getResources().getString(R.string.title_activity_transaction));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_keyboard_arrow_left_white_24dp));
        toolbar.setNavigationOnClickListener(new PaymentBackListener(this));

        // A failure while building the pager or tabs is logged and the screen stays open with only
        // the toolbar.
        try {
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            setupViewPager(viewPager);

            tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            setupTabs();

        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
            ex.printStackTrace();
        }

    }

}
