/*
 * Shows a panel of three buttons, each opening another screen with a slide animation: user
 * creation, credit and debit, and the user list. The back icon in the toolbar is handled by
 * VendorPanelBackListener. Any failure while starting a screen is logged and otherwise ignored.
 */
package com.midalia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import com.midalia.R;

import unnamed.BaseActivity;
import unnamed.VendorPanelBackListener;
import unnamed.AppConstants;
import unnamed.ErrorLogger;

public class VendorPanelActivity extends BaseActivity implements View.OnClickListener {
    Context context;
    public static final String logTag = "VendorPanelActivity";
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_vendor_panel);
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.RETAILER_PANEL_LABEL);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
        toolbar.setNavigationOnClickListener(new VendorPanelBackListener(VendorPanelActivity.this));
        findViewById(R.id.createVendor).setOnClickListener(this);
        findViewById(R.id.creditANDdebit).setOnClickListener(this);
        findViewById(R.id.viewUsers).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here fall through the switch and do nothing.
        try {
            Intent intent;
            switch (view.getId()) {
                case R.id.createVendor:
                    intent = new Intent(context, CreateUserActivity.class);
                    // The transition override has to follow startActivity to apply to this launch.
                    // context was set to this activity, so the cast to Activity always succeeds.
                    startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                    break;
                case R.id.creditANDdebit:
                    intent = new Intent(context, CreditandDebitActivity.class);
                    startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                    break;
                case R.id.viewUsers:
                    // No EXTRA_USER_TYPE extra is added, so UserListActivity gets null extras and
                    // keeps its default "Vendor" type.
                    intent = new Intent(context, UserListActivity.class);
                    startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.setTag(logTag);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }
}
