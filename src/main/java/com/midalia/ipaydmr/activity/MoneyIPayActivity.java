/*
 * Takes a remitter mobile number, checks it, saves it to the session and posts it to the remitter
 * lookup URL, then routes on the reply status that arrives in onResult. onCreate builds the views,
 * shows the balance chosen by the session's amount type, starts thirteen frame animations and
 * registers this instance as the static AppConstants.ipayValidateCallback. onDestroy clears that
 * registration again, and onAction is its callback side, refreshing the balance line. The progress
 * dialog links the request and its reply: sendMobileRequest shows it, and onResult hides it before
 * acting on the status.
 */
package com.midalia.ipaydmr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalia.R;
import com.google.firebase.crash.FirebaseCrash;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseActivity;
import unnamed.AppConfig;
import unnamed.SessionManager;
import unnamed.AppConstants;
import unnamed.RechargeUtils;
import unnamed.AppHolder;
import unnamed.ActionCallback;
import unnamed.ResponseListener;
import unnamed.RechargeResponse;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import unnamed.RemitterLookupApi;
import unnamed.BeneficiaryCache;
import unnamed.MoneyBackClickListener;
import unnamed.MobileNumberWatcher;
import unnamed.MessageDialog;

/**
 * Screen that takes a remitter mobile number, sends a lookup, and then opens the tabs screen or
 * the create-sender screen depending on the status passed to onResult.
 */
public class MoneyIPayActivity extends BaseActivity implements View.OnClickListener, ActionCallback, ResponseListener {
    /**
     * Label passed to FirebaseCrash.log before each crash report in this class, and returned by
     * getTag.
     */
    private static final String TAG = MoneyIPayActivity.class.getSimpleName();

    /**
     * Set to this activity in onCreate and used as the Context for dialogs, intents and the
     * network check; onResult casts it back to Activity to apply the slide transition.
     */
    public Context context;
    /**
     * Built twice in onCreate; the second instance, made from the application context, is the one
     * every later read uses.
     */
    private SessionManager session;

    private RechargeUtils helper;
    private Toolbar toolbar;

    private CoordinatorLayout coordinatorLayout;

    /**
     * Made non-cancelable in onCreate, so the user cannot dismiss it while a lookup is pending;
     * only hideProgress, called at the top of onResult, removes it.
     */
    private ProgressDialog progressDialog;

    /**
     * onCreate fills these from ids in a shuffled order (loadingImage3 is image_loading_6,
     * loadingImage11 is image_loading_3), and startLoadingAnimations gives each view the loader
     * drawable whose number matches its id, not its field number.
     */
    private ImageView loadingImage1, loadingImage2, loadingImage3, loadingImage4,
            loadingImage5, loadingImage6, loadingImage7, loadingImage8, loadingImage9,
            loadingImage10, loadingImage11, loadingImage12, loadingImage13;

    private TextView amountTitle;


    private EditText mobileInput;
    private TextInputLayout mobileInputLayout;

    /**
     * Points at this activity; it is the listener handed to RemitterLookupApi, so the lookup reply
     * comes back through onResult here.
     */
    private ResponseListener responseListener;

    private TextView submitButton;

    /**
     * Package-private alias of this activity typed as ActionCallback; onCreate copies it into the
     * static AppConstants.ipayValidateCallback.
     */
    ActionCallback statusListener;

    private TextView marqueeText;


    private TextView balanceText;


    static {
        // Runs once when the class is loaded, before any instance is created.
        AppConfig.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Static accessor that lets code outside this class reach the private mobile field.
     */
    public static EditText getMobileInput(MoneyIPayActivity m) {
        return m.mobileInput;
    }

    /**
     * Switches the keyboard to always visible only when requestFocus succeeds; if the view refuses
     * focus, the hidden mode set in onCreate stays.
     */
    private void focusAndShowInput(View v) {
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Offline, only a message dialog appears and nothing is sent. Online, the request is
     * asynchronous: this method returns right away and the reply arrives later in onResult.
     */
    private void sendMobileRequest(String mobile) {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                // Shown before the request and dismissed in onResult. When offline, no
                // progress dialog appears, only the message dialog.
                showProgress();

                // For an input of 9876543210 the map holds the session user id, "mobile" set to
                // 9876543210, and the fixed source value.
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_USER_ID, session.getUserId());
                params.put("mobile", mobile);
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);

                // Initiate the request and display the result
                RemitterLookupApi.getInstance(context).lookup(responseListener,
                        AppConstants.REMITTER_LOOKUP_URL, params);
            } else {
                // The constructor number is passed as it stands; the same value is used for every
                // error dialog in this class.
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_error))
                        .show();
            }
        } catch (Exception e) {
            // Any exception while building or sending the request is printed and reported to
            // Firebase, so the click handler never sees it.
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    /**
     * Static accessor for the submit view; onResult hides it, and nothing in this class makes it
     * visible again.
     */
    public static TextView getSubmitButton(MoneyIPayActivity m) {
        return m.submitButton;
    }

    /**
     * Exposes the private TAG constant to other classes.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Works on the trimmed text. Empty gives the required error; 1 to 9 characters give the
     * invalid error (for example 98765, length 5); 10 or more pass. There is no digit check here,
     * and each failure also focuses the field and raises the keyboard.
     */
    private boolean validateMobile() {
        boolean isMobileValid = false;

        try {
            if (mobileInput.getText().toString().trim().length() < 1) {
                mobileInputLayout.setError(getString(R.string.error_mobile_required));
                focusAndShowInput(mobileInput);
            } else if (mobileInput.getText().toString().trim().length() <= 9) {
                mobileInputLayout.setError(getString(R.string.error_mobile_invalid));
                focusAndShowInput(mobileInput);
            } else {
                // Turning error display off removes the message left by an earlier failed attempt.
                mobileInputLayout.setErrorEnabled(false);
                isMobileValid = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }

        return isMobileValid;
    }

    /**
     * The isShowing check keeps a second click from calling show on a dialog that is already up.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Safe to call when no dialog is shown, such as after the offline branch, because dismiss only
     * runs while it is showing.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Each view clears its foreground image, takes an animation-list drawable as its background,
     * and starts it. The cast needs that background to be an AnimationDrawable; a failure on one
     * view jumps to the catch, and the views after it stay unstarted.
     */
    private void startLoadingAnimations() {
        try {
            loadingImage1.setImageDrawable(null);
            loadingImage1.setBackgroundResource(R.drawable.left_arrow_loader_1);
            AnimationDrawable frame1 = (AnimationDrawable) loadingImage1.getBackground();
            frame1.start();

            loadingImage2.setImageDrawable(null);
            loadingImage2.setBackgroundResource(R.drawable.left_arrow_loader_2);
            AnimationDrawable frame2 = (AnimationDrawable) loadingImage2.getBackground();
            frame2.start();

            loadingImage3.setImageDrawable(null);
            loadingImage3.setBackgroundResource(R.drawable.left_arrow_loader_6);
            AnimationDrawable frame6 = (AnimationDrawable) loadingImage3.getBackground();
            frame6.start();

            loadingImage4.setImageDrawable(null);
            loadingImage4.setBackgroundResource(R.drawable.left_arrow_loader_7);
            AnimationDrawable frame7 = (AnimationDrawable) loadingImage4.getBackground();
            frame7.start();

            loadingImage5.setImageDrawable(null);
            loadingImage5.setBackgroundResource(R.drawable.left_arrow_loader_8);
            AnimationDrawable frame8 = (AnimationDrawable) loadingImage5.getBackground();
            frame8.start();

            loadingImage6.setImageDrawable(null);
            loadingImage6.setBackgroundResource(R.drawable.left_arrow_loader_9);
            AnimationDrawable frame9 = (AnimationDrawable) loadingImage6.getBackground();
            frame9.start();

            loadingImage7.setImageDrawable(null);
            loadingImage7.setBackgroundResource(R.drawable.left_arrow_loader_10);
            AnimationDrawable frame10 = (AnimationDrawable) loadingImage7.getBackground();
            frame10.start();

            loadingImage8.setImageDrawable(null);
            loadingImage8.setBackgroundResource(R.drawable.left_arrow_loader_11);
            AnimationDrawable frame11 = (AnimationDrawable) loadingImage8.getBackground();
            frame11.start();

            loadingImage9.setImageDrawable(null);
            loadingImage9.setBackgroundResource(R.drawable.left_arrow_loader_12);
            AnimationDrawable frame12 = (AnimationDrawable) loadingImage9.getBackground();
            frame12.start();

            loadingImage10.setImageDrawable(null);
            loadingImage10.setBackgroundResource(R.drawable.left_arrow_loader_13);
            AnimationDrawable frame13 = (AnimationDrawable) loadingImage10.getBackground();
            frame13.start();

            loadingImage11.setImageDrawable(null);
            loadingImage11.setBackgroundResource(R.drawable.left_arrow_loader_3);
            AnimationDrawable frame3 = (AnimationDrawable) loadingImage11.getBackground();
            frame3.start();

            loadingImage12.setImageDrawable(null);
            loadingImage12.setBackgroundResource(R.drawable.left_arrow_loader_4);
            AnimationDrawable frame4 = (AnimationDrawable) loadingImage12.getBackground();
            frame4.start();

            loadingImage13.setImageDrawable(null);
            loadingImage13.setBackgroundResource(R.drawable.left_arrow_loader_5);
            AnimationDrawable frame5 = (AnimationDrawable) loadingImage13.getBackground();
            frame5.start();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keyboard starts hidden; only a failed validation switches it to visible through
        // focusAndShowInput.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_money_ipay);

        context = this;

        responseListener = this;
        // Order matters: statusListener must be assigned before it is copied into the static
        // callback on the next statement.
        statusListener = this;
        // A static field now refers to this activity, so code holding AppConstants.ipayValidateCallback
        // calls back into this instance.
        AppConstants.ipayValidateCallback = statusListener;

        session = new SessionManager(context);

        helper = new RechargeUtils(context);

        // Resets the shared static flag each time this screen is created.
        AppConstants.refreshFlag = 0;
        session = new SessionManager(getApplicationContext());

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        // Setup toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Title here and subtitle further down come from the shared BeneficiaryCache.instance, not
        // from string resources.
        toolbar.setTitle(BeneficiaryCache.instance.getTitle());
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_clear_24dp));
        // The navigation icon is a clear mark, and its click is handled by MoneyBackClickListener
        // with this activity.
        toolbar.setNavigationOnClickListener(new MoneyBackClickListener(this));


        loadingImage1 = (ImageView) findViewById(R.id.image_loading_1);
        loadingImage2 = (ImageView) findViewById(R.id.image_loading_2);
        loadingImage3 = (ImageView) findViewById(R.id.image_loading_6);
        loadingImage4 = (ImageView) findViewById(R.id.image_loading_7);
        loadingImage5 = (ImageView) findViewById(R.id.image_loading_8);
        loadingImage6 = (ImageView) findViewById(R.id.image_loading_9);
        loadingImage7 = (ImageView) findViewById(R.id.image_loading_10);
        loadingImage8 = (ImageView) findViewById(R.id.image_loading_11);
        loadingImage9 = (ImageView) findViewById(R.id.image_loading_12);
        loadingImage10 = (ImageView) findViewById(R.id.image_loading_13);
        loadingImage11 = (ImageView) findViewById(R.id.image_loading_3);
        loadingImage12 = (ImageView) findViewById(R.id.image_loading_4);
        loadingImage13 = (ImageView) findViewById(R.id.image_loading_5);

        amountTitle = (TextView) findViewById(R.id.text_amount_title);


        mobileInputLayout = (TextInputLayout) findViewById(R.id.layout_mobile);
        mobileInput = (EditText) findViewById(R.id.input_mobile);

        submitButton = (TextView) findViewById(R.id.button_submit);

        balanceText = (TextView) findViewById(R.id.text_balance_amount);

        marqueeText = (TextView) findViewById(R.id.text_marquee);
        // The welcome text is parsed as HTML, and setSelected(true) is what lets a marquee
        // TextView scroll without holding focus.
        marqueeText.setText(Html.fromHtml(session.getWelcomeText()));
        marqueeText.setSelected(true);

        // An amount type of "true" shows the available balance, anything else the wallet balance.
        // Double.valueOf parses the stored string, so "150" shows as 150.0 after the currency
        // symbol and space. Unlike onAction, this runs outside any try block, so a non-numeric
        // balance throws out of onCreate.
        if (session.getAmountType().equals("true")) {
            balanceText.setText(AppConstants.CURRENCY_SYMBOL + AppConstants.CURRENCY_SPACE + Double.valueOf(session.getAvailableBalance()).toString());
        } else {
            balanceText.setText(AppConstants.CURRENCY_SYMBOL + AppConstants.CURRENCY_SPACE + Double.valueOf(session.getWalletBalance()).toString());
        }

        amountTitle.setText(BeneficiaryCache.instance.getSubtitle());

        // Only the submit view is registered, and onClick handles only that id.
        findViewById(R.id.button_submit).setOnClickListener(this);

        startLoadingAnimations();

        // Watches the mobile field as the user types; the null third argument is passed as it
        // stands.
        mobileInput.addTextChangedListener(new MobileNumberWatcher(this, mobileInput, null));
    }

    @Override
    protected void onDestroy() {
        // Clears the static callback only while it still points at this instance, so a newer
        // instance that registered itself is not unregistered.
        if (AppConstants.ipayValidateCallback == this) {
            AppConstants.ipayValidateCallback = null;
        }
        super.onDestroy();
    }

    /**
     * Uses the passed session only when both it and the response are non-null; otherwise it
     * repeats the amount-type rule with this activity's own session. requestType and
     * latestRequestType are not read.
     */
    @Override
    public void onAction(SessionManager userSession,
                              RechargeResponse response, String requestType, String latestRequestType) {
        try {
            if ((userSession != null) && (response != null)) {
                if (userSession.getAmountType().equals("true")) {
                    balanceText.setText(AppConstants.CURRENCY_SYMBOL + AppConstants.CURRENCY_SPACE + Double.valueOf(userSession.getAvailableBalance()).toString());
                } else {
                    balanceText.setText(AppConstants.CURRENCY_SYMBOL + AppConstants.CURRENCY_SPACE + Double.valueOf(userSession.getWalletBalance()).toString());
                }
            } else {
                // Display the same user session balance
                if (session.getAmountType().equals("true")) {
                    balanceText.setText(AppConstants.CURRENCY_SYMBOL + AppConstants.CURRENCY_SPACE + Double.valueOf(session.getAvailableBalance()).toString());
                } else {
                    balanceText.setText(AppConstants.CURRENCY_SYMBOL + AppConstants.CURRENCY_SPACE + Double.valueOf(session.getWalletBalance()).toString());
                }
            }

            // Initializes the image loader singleton with the default configuration the first
            // time, and skips that on later calls.
            ImageLoader m = ImageLoader.getInstance();
            if (!m.isInited()) {
                m.init(ImageLoaderConfiguration.createDefault(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    @Override
    public void onResult(String statusId, final String remarks) {
        try {
            // Dismisses the dialog before any branch, so it is gone whatever status comes back.
            hideProgress();

            // statusId is compared by exact, case-sensitive string; a null statusId throws here
            // and is caught and reported below. TXN opens the tabs screen and RNF the
            // create-sender screen; both clear the field and hide submit first.
            if (statusId.equals("TXN")) {
                // Reset the mobile number field
                mobileInput.setText("");

                // Hidden, not gone, so the layout keeps its space when the user returns to this
                // screen.
                submitButton.setVisibility(View.INVISIBLE);

                Intent activityIntent = new Intent(context, IPayTabsActivity.class);
                // The slide transition is applied right after startActivity, which is when
                // overridePendingTransition takes effect.
                startActivity(activityIntent);
                ((Activity) context).overridePendingTransition(R.anim.right_enter, R.anim.left_out);
            } else if (statusId.equals("RNF")) {
                // Reset the mobile number field
                mobileInput.setText("");

                submitButton.setVisibility(View.INVISIBLE);

                Intent activityIntent = new Intent(context, IPayCreateSenderActivity.class);
                startActivity(activityIntent);
                ((Activity) context).overridePendingTransition(R.anim.right_enter, R.anim.left_out);
            } else if (statusId.equals("ERROR")) {
                // ERROR and any other status do the same thing: show the server remarks in an
                // error dialog and leave the input as typed.
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.oops))
                        .setMessage(remarks)
                        .show();

            } else {
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.oops))
                        .setMessage(remarks)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Only button_submit has a case; a view with any other id falls through and does
            // nothing.
            switch (view.getId()) {
                case R.id.button_submit:
                    try {
                        if (validateMobile()) {
                            // The trimmed number is saved to the session before the network check,
                            // so it is stored even when the request is not sent because the device
                            // is offline.
                            session.saveMobile(mobileInput.getText().toString().trim());
                            sendMobileRequest(mobileInput.getText().toString().trim());
                        } else {
                            // If the form content is not valid, do nothing
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrash.log(TAG);
                        FirebaseCrash.report(e);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }
}
