/*
 * Lists notifications from the shared AppData.notifications list in a RecyclerView and lets the
 * user refresh or clear them. fetchNotifications sends through NotificationLoader.
 * fetchMoreNotifications, bound to the clear button, sends to the clear URL through
 * StatusResponseHandler. Both requests use this activity as the ResponseListener. In onResult an
 * "ND" reply redraws the list and a "SUCCESS" reply starts a new fetch, so a clear is followed by
 * a reload. Each request is gated on connectivity and on the session's user id and status, and the
 * swipe spinner is switched on for a request and off when any reply arrives.
 */
package com.midalia.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import com.midalia.R;

import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.ResponseListener;
import unnamed.DividerItemDecoration;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.NotificationLoader;
import unnamed.StatusResponseHandler;
import unnamed.NotificationsActionListener;
import unnamed.NotificationsItemListener;
import unnamed.AppData;
import unnamed.PaymentListener;
import unnamed.RecyclerItemClickListener;
import unnamed.SenderListAdapter;
import unnamed.AppHolder;
import unnamed.SessionManager;

/**
 * Shows the notifications held in AppData.notifications. Fetch and clear requests both
 * report back through onResult, which redraws the list or triggers a new fetch.
 */
public class NotificationsActivity extends BaseActivity implements View.OnClickListener,PaymentListener,ResponseListener {

    /**
     * callback and listener both hold this activity after onCreate: callback receives request
     * replies and listener is handed to each new adapter.
     */
    public Context context;
    private static final String TAG = NotificationsActivity.class.getSimpleName();
    private Toolbar toolbar;
    private ResponseListener callback;
    private SessionManager session;
    private SwipeRefreshLayout swipeRefresh;
    private SenderListAdapter adapter;
    private PaymentListener listener;

    static {
        // Runs once when the class loads, before any instance creates its views.
        AppConfig.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Static accessors let code outside the class reach the private session and fetch method given
     * an instance.
     */
    public static SessionManager getSession(NotificationsActivity activity){
        return activity.session;
    }

    public static void refresh(NotificationsActivity activity){
        activity.fetchNotifications();
    }

    /**
     * Fetches notifications
     */
    private void fetchNotifications() {

        // Shows the spinner, then sends the user id to the notifications URL; the reply comes back
        // to onResult through callback.
        try {

            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {

                swipeRefresh.setRefreshing(true);

                Map<String, String> paramMap = new HashMap<>();
                paramMap.put(AppConstants.KEY_USER_ID, session.getUserId());
                paramMap.put(AppConstants.KEY_PLATFORM, AppConstants.PLATFORM_ANDROID);

                NotificationLoader.getInstance(getApplicationContext()).sendRequest(callback, AppConstants.NOTIFICATIONS_URL, paramMap);

            } else {
                // Switched off when offline because a swipe gesture may already have turned the
                // spinner on.
                swipeRefresh.setRefreshing(false);
                new MessageDialog(context, 3).setTitle(getString(R.string.error_failed))
                        .setMessage(getString(R.string.network_failed)).show();

            }

        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
            ex.printStackTrace();

        }
    }

    private void fetchMoreNotifications() {

        // Despite its name, this posts the user id with an empty KEY_ID to the clear-notifications
        // URL; its "SUCCESS" reply makes onResult fetch the list again.
        try {

            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {

                swipeRefresh.setRefreshing(true);

                Map<String, String> paramMap = new HashMap<>();
                paramMap.put(AppConstants.KEY_USER_ID, session.getUserId());
                paramMap.put(AppConstants.KEY_ID, "");
                paramMap.put(AppConstants.KEY_PLATFORM, AppConstants.PLATFORM_ANDROID);

                StatusResponseHandler.getInstance(getApplicationContext()).request(callback, AppConstants.CLEAR_NOTIFICATIONS_URL, paramMap);

            } else {
                swipeRefresh.setRefreshing(false);
                new MessageDialog(context, 3).setTitle(getString(R.string.error_failed))
                        .setMessage(getString(R.string.network_failed)).show();

            }

        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
            ex.printStackTrace();

        }
    }

    /**
     * Handles http response callbacks.
     *
     * @param type    callback response type
     * @param message callback response message
     */
    @Override
    public void onResult(String type, String message) {
        try {
            // Every reply, whatever its type, stops the spinner first.
            swipeRefresh.setRefreshing(false);


            if (type.equals("ND")) {
                showNotifications();

            } else if (type.equals("SUCCESS")) {
                // A refetch happens only for a session whose user id is non-null, not "00", and
                // whose status is not "logout"; otherwise only a toast appears.
                if ( session.getUserId() != null
                        && !session.getUserId().equals("00")
                        && !session.getStatus().equals("logout")) {
                        fetchNotifications();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.error_request), Toast.LENGTH_LONG).show();
                }

            } else {
                new MessageDialog(context, 3).setTitle(getString(R.string.error_failed))
                        .setMessage(message).show();
            }

        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
            ex.printStackTrace();

        }
    }

    /**
     * Fetches the notifications again.
     *
     * @param type    callback response type
     * @param message callback response message
     */
    @Override
    public void onReload(String type, String message, String request) {
        // Uses the same session gate as onResult before refetching; type, message and request are
        // ignored.
        try {

            if (session.getUserId() != null
                    && !session.getUserId().equals("00")
                    && !session.getStatus().equals("logout")) {
                fetchNotifications();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.error_request), Toast.LENGTH_LONG).show();
            }

        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
            ex.printStackTrace();

        }
    }

    /**
     * Shows the cached notifications in the list.
     */
    public void showNotifications() {
        try {
            // Sets the static AppConstants.validateFlag on every redraw, including an empty list.
            AppConstants.validateFlag = true;

            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.notificationsList);

            // An empty list gets the empty_data_round drawable as background instead of the box
            // colour.
            if (AppData.notifications.size() > 0) {
                recyclerView.setBackgroundResource(R.color.box);
            } else {
                recyclerView.setBackgroundResource(R.drawable.empty_data_round);
            }

            // Recorded before the adapter is replaced, so the divider and touch listener below are
            // attached only on the first draw. Adding them again on later redraws would stack a
            // divider and another click handler each time.
            boolean firstSetup = adapter == null;
            // A new adapter over the same shared list is built on every call rather than notifying
            // the old one.
            adapter = new SenderListAdapter(this, AppData.notifications, listener);

            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            if (firstSetup) {
                recyclerView.addItemDecoration(new DividerItemDecoration());
            }
            recyclerView.setAdapter(adapter);
            if (firstSetup) {
                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView,
                        new NotificationsItemListener(this)));
            }

        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
            ex.printStackTrace();

        }
    }

    @Override
    public void onClick(View v) {

        try {

            switch (v.getId()) {

                case R.id.clearNotificationsButton:

                    // The clear request is gated the same way as the refetch in onResult.
                    if (session.getUserId() != null
                            && !session.getUserId().equals("00")
                            && !session.getStatus().equals("logout")) {
                            fetchMoreNotifications();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.error_request), Toast.LENGTH_LONG).show();
                    }
                    break;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        context = this;
        callback = this;
        listener = this;
        session = new SessionManager(getApplicationContext());
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.refresh_color_1, R.color.refresh_color_2, R.color.refresh_color_3);

        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar.setTitle(AppConstants.MENU_NOTIFICATIONS);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        try {

            // The first fetch on opening the screen requires a non-null user id that is not "0"
            // and a status other than "logout".
            if (session.getUserId() != null
                    && !session.getUserId().equals("0")
                    && !session.getStatus().equals("logout")) {
                fetchNotifications();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.error_request), Toast.LENGTH_LONG).show();
            }

            // A pull-to-refresh gesture is handled by NotificationsActionListener, which receives
            // this activity.
            swipeRefresh.setOnRefreshListener(new NotificationsActionListener(this));

        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
            ex.printStackTrace();

        }

        findViewById(R.id.clearNotificationsButton).setOnClickListener(this);


    }

}
