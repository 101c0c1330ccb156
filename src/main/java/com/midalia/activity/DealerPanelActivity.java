/*
 * Shows a panel of dealer-management buttons and opens the matching screen when one is tapped.
 * onCreate reads string flags from SessionManager to hide buttons, then wires the click handlers.
 * onClick opens UserListActivity with a user-type extra, or opens CreateUserActivity or
 * CreditandDebitActivity, each with the same transition animation.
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
import unnamed.DealerPanelBackListener;
import unnamed.ErrorLogger;
import unnamed.SessionManager;

public class DealerPanelActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = DealerPanelActivity.class.getSimpleName();

    SessionManager userSession;

    Context context;

    /**
     * The three list buttons share UserListActivity and differ only in the EXTRA_USER_TYPE value:
     * "Vendor", "Dealer" or "MDealer". context is this activity, so the cast targets this
     * activity. overridePendingTransition is called right after startActivity, so the animation
     * applies to that launch.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.button_vendors :

                    startActivity(new Intent(context, UserListActivity.class)
                            .putExtra(AppConstants.EXTRA_USER_TYPE, "Vendor"));
                    ((Activity)context).overridePendingTransition(R.anim.back_enter_anim,
                            R.anim.back_exit_anim);
                    break;

                case R.id.button_distributors :
                    startActivity(new Intent(context, UserListActivity.class)
                            .putExtra(AppConstants.EXTRA_USER_TYPE, "Dealer"));
                    ((Activity)context).overridePendingTransition(R.anim.back_enter_anim,
                            R.anim.back_exit_anim);
                    break;

                case R.id.button_create_user:
                    startActivity(new Intent(context, CreateUserActivity.class));
                    ((Activity)context).overridePendingTransition(R.anim.back_enter_anim,
                            R.anim.back_exit_anim);
                    break;

                case R.id.button_manual_topup:
                    startActivity(new Intent(context, CreditandDebitActivity.class));
                    ((Activity)context).overridePendingTransition(R.anim.back_enter_anim,
                            R.anim.back_exit_anim);
                    break;

                case R.id.button_md:

                    startActivity(new Intent(context, UserListActivity.class)
                            .putExtra(AppConstants.EXTRA_USER_TYPE, "MDealer"));
                    ((Activity)context).overridePendingTransition(R.anim.back_enter_anim,
                            R.anim.back_exit_anim);
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.setTag(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Refers to the credit/debit button, held as a TextView so its label can be changed.
     */
    private TextView creditDebitLabel;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_dealer_panel);

        context = this;
        //session manager
        userSession = new SessionManager(getApplicationContext());

        //setting title in toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.DISTRIBUTOR_PANEL_LABEL);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_white));
        toolbar.setNavigationOnClickListener(new DealerPanelBackListener(this));

        creditDebitLabel = (TextView) findViewById(R.id.button_manual_topup);
        // The flags are compared as strings. The button stays only when the allowed flag is
        // exactly "true", and its label changes to text_credit_debit only when the restricted flag
        // is also exactly "false". Any other allowed value removes the button with GONE, which
        // also frees its space in the layout.
        if(userSession.isCreditDebitAllowed().equals("true")){
            if(userSession.isCreditDebitRestricted().equals("false")) creditDebitLabel.setText(getString(R.string.text_credit_debit));

        }else{
            creditDebitLabel.setVisibility(View.GONE);
        }

        // The credit/debit listener is attached even when that button is GONE; a gone view
        // receives no taps, so the listener then has no effect.
        findViewById(R.id.button_create_user).setOnClickListener(this);
        findViewById(R.id.button_manual_topup).setOnClickListener(this);

        // create-user button is hidden when the flag is false
        if(userSession.isCreateUserVisible().equals("false")) findViewById(R.id.button_create_user).setVisibility(View.INVISIBLE);

        // Only an exact "false" hides a button. INVISIBLE keeps the button's space in the layout,
        // and an invisible view takes no taps, so the listeners attached below do nothing for it.
        if(userSession.isVendorVisible().equals("false")) findViewById(R.id.button_vendors).setVisibility(View.INVISIBLE);
        if(userSession.isDealerVisible().equals("false")) findViewById(R.id.button_distributors).setVisibility(View.INVISIBLE);
        if(userSession.isMDealerVisible().equals("false")) findViewById(R.id.button_md).setVisibility(View.INVISIBLE);

        findViewById(R.id.button_vendors).setOnClickListener(this);
        findViewById(R.id.button_distributors).setOnClickListener(this);
        findViewById(R.id.button_md).setOnClickListener(this);
    }
}
