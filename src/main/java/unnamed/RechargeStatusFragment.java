/*
 * Shows the agent's balance and last transaction (amount, date, status) read from SessionManager,
 * and refreshes them from the server. A refresh can come from the refresh button or from a
 * component calling onAction with a session and a response. It shows a progress bar, blocks
 * touches with FLAG_NOT_TOUCHABLE and sends a balance request through BalanceRequest with this
 * fragment as listener. onResult removes the block, then redraws on SUCCESS, moves to the OTP or
 * login screen, or shows an error. After a successful redraw it notifies the main callback
 * captured in onCreate.
 */
package unnamed;

import com.midalia.R;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.midalia.activity.HistoryActivity;
import com.midalia.activity.LoginActivity;
import com.midalia.activity.OTPActivity;
import com.midalia.activity.ReportActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows the session's last transaction and balance, and refreshes the balance on request. It
 * registers itself in AppConstants.rechargeStatusCallback so other code can call onAction.
 */
public class RechargeStatusFragment extends BaseFragment implements View.OnClickListener, ActionCallback, ResponseListener {
    private static final String TAG = "ayi";
    View rootView;
    private CoordinatorLayout coordinatorLayout;
    TextView balanceText;
    TextView marqueeText;
    TextView nameText;
    TextView mobileText;
    /**
     * actionListener and refreshListener both refer to this instance; refreshListener is also the
     * identity checked in onDestroy.
     */
    ResponseListener actionListener;
    ActionCallback refreshListener;
    ActionCallback parentCallback;
    TextView amountText;
    TextView dateText;
    TextView statusText;
    private SessionManager session;
    private RechargeUtils dbHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_status, container, false);
        coordinatorLayout = (CoordinatorLayout)rootView.findViewById(R.id.coordinatorLayout);
        // The progress bar is shown together with FLAG_NOT_TOUCHABLE during a refresh. Every path
        // in onResult hides it and clears the flag again.
        rootView.findViewById(R.id.ll_progress_bar).setVisibility(View.GONE);
        marqueeText = (TextView)rootView.findViewById(R.id.marqueeText);
        // session comes from onCreate, which runs before onCreateView.
        marqueeText.setText(Html.fromHtml(session.getHeaderHtml()));
        marqueeText.setSingleLine(true);
        marqueeText.setSelected(true);
        balanceText = (TextView)rootView.findViewById(R.id.txt_balance);
        // The stored balance is parsed and printed as a Double, so "100" shows as the prefix
        // followed by "100.0".
        balanceText.setText(AppConstants.CURRENCY_PREFIX + Double.valueOf(session.getBalance()).toString());
        nameText = (TextView)rootView.findViewById(R.id.txt_name);
        nameText.setText(session.getName());
        mobileText = (TextView)rootView.findViewById(R.id.txt_mobile);
        mobileText.setText(session.getMobile());
        amountText = (TextView)rootView.findViewById(R.id.txt_amount);
        amountText.setText(session.getAmount());
        dateText = (TextView)rootView.findViewById(R.id.txt_date);
        try {
            // The literal string "null" marks a missing date and leaves the field blank.
            if(!session.getDate().equals("null")) {
                // Converts the stored ISO-style timestamp into a day-name, full-month display in
                // the default locale; if parsing fails, the catch shows the raw stored string.
                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(session.getDate());
                SimpleDateFormat sdf = new SimpleDateFormat("EE dd MMMM yyyy HH:mm:ss");
                dateText.setText(sdf.format(date));
            }
            else{
                dateText.setText("");
            }
        } catch (Exception e) {
            dateText.setText(session.getDate());
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
        statusText = (TextView)rootView.findViewById(R.id.txt_status);
        // Only the exact status "FAILED" is red; every other value, PENDING included, is green.
        if(session.getStatus().equals("FAILED"))
            statusText.setTextColor(Color.RED);
        else
            statusText.setTextColor(Color.parseColor("#259b24"));
        statusText.setText(session.getStatus());
        rootView.findViewById(R.id.btn_refresh).setOnClickListener(this);
        rootView.findViewById(R.id.btn_success).setOnClickListener(this);
        rootView.findViewById(R.id.btn_history).setOnClickListener(this);
        return rootView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionManager(getActivity());
        dbHelper = new RechargeUtils(getActivity());
        actionListener = this;
        refreshListener = this;
        // Static registration, so the most recently created instance is the one notified.
        // parentCallback is read once here, so later changes to AppConstants.mainCallback are not
        // seen.
        AppConstants.rechargeStatusCallback = refreshListener;
        parentCallback = AppConstants.mainCallback;
        ImageLoader instance = ImageLoader.getInstance();
        // Guarded so the shared ImageLoader is configured only when no earlier code has done it.
        if(!instance.isInited()) {
            instance.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }
    }

    @Override
    public void onDestroy() {
        // Clears the static registration only while it still points here, so a newer instance that
        // registered later stays registered.
        if (AppConstants.rechargeStatusCallback == refreshListener) {
            AppConstants.rechargeStatusCallback = null;
        }
        super.onDestroy();
    }

    @Override
    public void onAction(SessionManager session1, RechargeResponse rechargeResponse, String response, String message) {
        try {
            if (session1 != null && rechargeResponse != null) {
                rootView.findViewById(R.id.ll_progress_bar).setVisibility(View.VISIBLE);

                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // Offline, refreshBalance itself hides the progress bar and removes the touch
                // block set above.
                refreshBalance();
                // The balance is drawn from session1 right away, before the request answers; a
                // SUCCESS onResult draws it again from the stored session.
                balanceText.setText(AppConstants.CURRENCY_PREFIX + Double.valueOf(session1.getBalance()).toString());
            } else {
                balanceText.setText(AppConstants.CURRENCY_PREFIX + Double.valueOf(session1.getBalance()).toString());
            }
            ImageLoader instance = ImageLoader.getInstance();
            if (!instance.isInited()) {
                instance.init(ImageLoaderConfiguration.createDefault(getActivity()));
            }
        } catch ( Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onResult(String responseName, String message) {
        try{
            rootView.findViewById(R.id.ll_progress_bar).setVisibility(View.GONE);

            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // SUCCESS redraws every field from the session, which holds the refreshed values by
            // now.
            if (responseName.equals("SUCCESS")){
                balanceText.setText(AppConstants.CURRENCY_PREFIX + Double.valueOf(session.getBalance()).toString());
                marqueeText.setText(Html.fromHtml(session.getHeaderHtml()));
                marqueeText.setSingleLine(true);
                marqueeText.setSelected(true);
                nameText.setText(session.getName());
                mobileText.setText(session.getMobile());
                amountText.setText(session.getAmount());

                try {
                    if(!session.getDate().equals("null")) {
                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(session.getDate());
                        SimpleDateFormat sdf = new SimpleDateFormat("EE dd MMMM yyyy HH:mm:ss");
                        dateText.setText(sdf.format(date));
                    }
                    else{
                        dateText.setText("");
                    }
                } catch (Exception e) {
                    dateText.setText(session.getDate());
                    ErrorLogger.log(TAG);
                    ErrorLogger.log(e);
                    e.printStackTrace();
                }

                if(session.getStatus().equals("FAILED")) {
                    statusText.setTextColor(Color.RED);
                    statusText.setText(session.getStatus());
                }
                else{
                    statusText.setTextColor(Color.parseColor("#259b24"));
                    statusText.setText(session.getStatus());
                }
                // May be null if AppConstants.mainCallback was unset when onCreate ran.
                if(parentCallback != null){
                    // A null response makes this class's own onAction only redraw, without
                    // starting another refresh.
                    parentCallback.onAction(session, null, "1", "2");
                }
            }
            else if(responseName.equals("LOGINOTP")){
                rootView.findViewById(R.id.ll_progress_bar).setVisibility(View.GONE);

                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // LOGINOTP opens the OTP screen and finishes the host activity, so back does not
                // return to this screen.
                startActivity(new Intent(getActivity(), OTPActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.bottomup,R.anim.noanimation);
            }
            else if(responseName.equals("FAILED")){
                rootView.findViewById(R.id.ll_progress_bar).setVisibility(View.GONE);

                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // A FAILED answer sends the user to LoginActivity and closes the host activity.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.bottomup,R.anim.noanimation);
            }
            else if(responseName.equals("ERROR")){
                rootView.findViewById(R.id.ll_progress_bar).setVisibility(View.GONE);

                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                new MessageDialog(getActivity(), 3)
                        .setTitle(getString(R.string.error))
                        .setMessage(message)
                        .show();
            }
            else{
                rootView.findViewById(R.id.ll_progress_bar).setVisibility(View.GONE);

                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                new MessageDialog(getActivity(), 3)
                        .setTitle(getString(R.string.error))
                        .setMessage(getString(R.string.transaction_failed))
                        .show();
            }
        } catch (final Exception e) {
            rootView.findViewById(R.id.ll_progress_bar).setVisibility(View.GONE);

            // Removed again here so an exception in a branch above does not leave the window
            // untouchable.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Posts the session's user id, key, agent code and request id to LOGIN_URL, and the answer
     * arrives in onResult through actionListener. Callers show the progress bar and block touches
     * before calling; this method undoes both only on the offline path.
     */
    private void refreshBalance() {
        try {
            if (AppHolder.networkChecker.isConnected(getActivity())) {
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put(AppConstants.KEY_USER_ID, session.getUserId());
                params1.put(AppConstants.KEY_PWD, session.getUserKey());
                params1.put(AppConstants.KEY_AGENT, session.getAgentCode());
                params1.put(AppConstants.KEY_REQUEST_ID, session.getRequestId());
                params1.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_ANDROID);
                BalanceRequest.getInstance(getActivity()).send(actionListener, session.getUserId(), session.getUserKey(), true, AppConstants.LOGIN_URL, params1);
            }
            else {
                rootView.findViewById(R.id.ll_progress_bar).setVisibility(View.GONE);

                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                new MessageDialog(getActivity(), 3)
                        .setTitle(getString(R.string.error))
                        .setMessage(getString(R.string.internet_not_found))
                        .show();
                return;
            }
        }  catch (final Exception e)  {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try{
            switch (v.getId()) {
                case R.id.btn_refresh:
                    // Blocks touches before sending so no second refresh or navigation starts
                    // while the request is pending; onResult removes the block.
                    rootView.findViewById(R.id.ll_progress_bar).setVisibility(View.VISIBLE);
                    getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    refreshBalance();
                    break;
                case R.id.btn_history:
                    startActivity(new Intent(getActivity(), HistoryActivity.class));
                    getActivity().overridePendingTransition(R.anim.topdown,R.anim.noanimation);
                    break;
                case R.id.btn_success:
                    // The success button opens the report screen; the history button opens the
                    // recharge history.
                    startActivity(new Intent(getActivity(), ReportActivity.class));
                    getActivity().overridePendingTransition(R.anim.topdown,R.anim.noanimation);
                    break;
            }
        } catch (final Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }

    }
}
