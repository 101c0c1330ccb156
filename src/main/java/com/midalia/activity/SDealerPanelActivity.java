/*
 * Menu screen that opens user creation, three filtered user lists and the credit/debit screen,
 * hiding entries the session disables. onCreate reads the SessionManager flags to set visibility
 * and text, then attaches this activity as the click listener. onClick starts the chosen activity
 * and applies a fade transition.
 */
package com.midalia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.midalia.R;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.DealerPanelBackListener3;
import unnamed.ErrorLogger;
import unnamed.SessionManager;

public class SDealerPanelActivity extends BaseActivity implements View.OnClickListener {

    public static final String logTag = SDealerPanelActivity.class.getSimpleName();

    private Toolbar toolbar;
    private TextView balanceText;
    Context context;
    SessionManager session;

    @Override
    public void onClick(View v) {
        try {
            Activity activity;
            // Every navigating branch assigns activity, and default returns early, so the
            // transition call below only runs after a startActivity. The three list buttons open
            // the same UserListActivity and differ only in the EXTRA_USER_TYPE value: "Dealer",
            // "MDealer" or "Vendor".
            switch (v.getId()) {
                case R.id.btn_user_create:
                    startActivity(new Intent(this.context, CreateUserActivity.class));
                    activity = (Activity) this.context;
                    break;
                case R.id.btn_view_dealer:
                    Intent intent = new Intent(this.context, UserListActivity.class);
                    intent.putExtra(AppConstants.EXTRA_USER_TYPE, "Dealer");
                    startActivity(intent);
                    activity = (Activity) this.context;
                    break;
                case R.id.btn_view_mdealer:
                    Intent intent2 = new Intent(this.context, UserListActivity.class);
                    intent2.putExtra(AppConstants.EXTRA_USER_TYPE, "MDealer");
                    startActivity(intent2);
                    activity = (Activity) this.context;
                    break;
                case R.id.btn_view_vendor:
                    Intent intent3 = new Intent(this.context, UserListActivity.class);
                    intent3.putExtra(AppConstants.EXTRA_USER_TYPE, "Vendor");
                    startActivity(intent3);
                    activity = (Activity) this.context;
                    break;
                case R.id.iv_topup:
                    startActivity(new Intent(this.context, CreditandDebitActivity.class));
                    activity = (Activity) this.context;
                    break;
                default:
                    return;
            }
            // Called right after startActivity so the fade applies to that launch.
            activity.overridePendingTransition(R.anim.fade_out_anim, R.anim.fade_in_anim);
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_sdealerpanel);
        context = this;
        session = new SessionManager(getApplicationContext());

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.SUPER_DISTRIBUTOR_PANEL_LABEL);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new DealerPanelBackListener3(this));
        // This TextView is bound to iv_topup and doubles as the click target that opens
        // CreditandDebitActivity.
        balanceText = findViewById(R.id.iv_topup);

        // With top-up enabled the view stays visible, and its text changes to toup_text_messg only
        // when top-up is also not allowed. With top-up disabled the view is removed from the
        // layout with GONE. Flags are compared to exact strings, so any value other than "true"
        // counts as disabled here.
        if (session.getTopupEnabled().equals("true")) {
            if (session.getTopupAllowed().equals("false")) {
                balanceText.setText(getString(R.string.toup_text_messg));
            }
        } else {
            balanceText.setVisibility(View.GONE);
        }
        findViewById(R.id.btn_user_create).setOnClickListener(this);
        findViewById(R.id.iv_topup).setOnClickListener(this);

        session.getUserListEnabled().equals("false");
        // List buttons use INVISIBLE rather than GONE, so they keep their space in the layout.
        if (session.getVendorListEnabled().equals("false")) {
            findViewById(R.id.btn_view_vendor).setVisibility(View.INVISIBLE);
        }
        if (session.getDealerListEnabled().equals("false")) {
            findViewById(R.id.btn_view_dealer).setVisibility(View.INVISIBLE);
        }
        if (session.getMDealerListEnabled().equals("false")) {
            findViewById(R.id.btn_view_mdealer).setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.btn_view_vendor).setOnClickListener(this);
        findViewById(R.id.btn_view_dealer).setOnClickListener(this);
        findViewById(R.id.btn_view_mdealer).setOnClickListener(this);
    }
}
