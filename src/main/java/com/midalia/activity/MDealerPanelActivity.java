/*
 * Shows the master distributor panel, a menu of text entries whose visibility and label come from
 * session flags. Clicks open the credit/debit screen, user creation, or a user list. onCreate sets
 * the context and session that onClick and the flag checks rely on. The three list entries all
 * open UserListActivity and differ only in the user-type extra they pass.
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
import unnamed.DealerPanelBackListener2;
import unnamed.ErrorLogger;
import unnamed.SessionManager;

public class MDealerPanelActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = MDealerPanelActivity.class.getSimpleName();
    private TextView creditDebitText;
    Context context;
    private Toolbar toolbar;
    SessionManager session;

    /**
     * Every entry slides in from the right. The list entries pass "Dealer", "MDealer" or "Vendor"
     * as EXTRA_USER_TYPE. An exception is logged and the click has no effect.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.creditandDebitText:
                    startActivity(new Intent(context, CreditandDebitActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);

                    break;
                case R.id.createUserText:
                    startActivity(new Intent(context, CreateUserActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);

                    break;
                case R.id.dealerListText:

                    Intent dealerIntent = new Intent(context, UserListActivity.class);
                    dealerIntent.putExtra(AppConstants.EXTRA_USER_TYPE, "Dealer");
                    startActivity(dealerIntent);
                    ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);

                    break;
                // The distList entry asks for the "MDealer" user type.
                case R.id.distListText:
                    Intent i = new Intent(context, UserListActivity.class);
                    i.putExtra(AppConstants.EXTRA_USER_TYPE, "MDealer");
                    startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);


                    break;
                case R.id.vendorListText:
                    Intent v = new Intent(context, UserListActivity.class);
                    v.putExtra(AppConstants.EXTRA_USER_TYPE, "Vendor");
                    startActivity(v);
                    ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);


                    break;
                default:
                    break;

            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_mdealer_panel);
        context = MDealerPanelActivity.this;
        session = new SessionManager(getApplicationContext());

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle(AppConstants.MASTER_DISTRIBUTOR_PANEL_LABEL);


        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_left_arrow));
        // The back arrow is handled by DealerPanelBackListener2, which receives this activity.
        toolbar.setNavigationOnClickListener(new DealerPanelBackListener2(this));

        creditDebitText = (TextView) findViewById(R.id.creditandDebitText);

        // The credit/debit entry is removed (GONE) unless credit is "true". With credit "true" and
        // debit "false", its label becomes the deduct string. With credit "true" and debit "true",
        // the layout label stays.
        if(session.getCreditEnabled().equals("true"))

        {
            if(session.getDebitEnabled().equals("false"))
            {
                creditDebitText.setText(getString(R.string.deduct));
            }
        }
        else
        {
            creditDebitText.setVisibility(View.GONE);
        }
        // The create-user entry is always shown and clickable.
        findViewById(R.id.createUserText).setOnClickListener(this);
        findViewById(R.id.creditandDebitText).setOnClickListener(this);

        session.getPanelOption().equals("false");
        if(session.getVendorListEnabled().equals("false"))

        {
            // INVISIBLE rather than GONE keeps the entry's space in the layout, so the other
            // entries do not shift.
            findViewById(R.id.vendorListText).setVisibility(View.INVISIBLE);
        }
        if(session.getDealerListEnabled().equals("false"))

        {
            findViewById(R.id.dealerListText).setVisibility(View.INVISIBLE);
        }
        if(session.getMDealerListEnabled().equals("false"))

        {
            findViewById(R.id.distListText).setVisibility(View.INVISIBLE);
        }
        // Listeners are attached after the visibility checks, whatever their outcome.
        findViewById(R.id.vendorListText).setOnClickListener(this);
        findViewById(R.id.dealerListText).setOnClickListener(this);
        findViewById(R.id.distListText).setOnClickListener(this);

    }




}
