/*
 * Robolectric tests that log in through TestApp against the stub Backend and then drive the
 * dashboard as a user would: they switch to the last tab, tap menu rows with real touch events,
 * and read which activity was started. The menu helpers read the static AppData menu lists, so
 * they give correct answers only after the More tab's fragment has filled those lists. Other tests
 * cover deleting notifications on the server, and the Firebase messaging and token services.
 */
package com.midalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.midalia.service.MyFirebaseInstanceIDService;
import com.midalia.service.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.Backend;
import unnamed.AppConstants;
import unnamed.AppData;
import unnamed.MenuFragment;
import unnamed.MenuItem;
import unnamed.TabPagerAdapter;

/** The dashboard: operator catalogue, tabs and menus by role, the Home tab, notifications, push. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    TestApp app;

    @Before
    public void start() {
        // Each test starts from a new TestApp.
        app = new TestApp();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Opens the last tab (More) and returns its fragment. */
    static Fragment more(Activity dashboard) {
        ViewPager pager = dashboard.findViewById(R.id.viewpager);
        // The last index is count minus one; with three tabs, More is index 2.
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last);
        // The pump lets the pager settle on the new page before its fragment is fetched.
        TestApp.pump(300);
        return ((TabPagerAdapter) pager.getAdapter()).getItem(last);
    }

    static List<String> items(Fragment menu) {
        List<String> names = new ArrayList<>();
        // MenuFragment's rows come from AppData.menuList, and every other menu fragment's rows
        // from AppData.menuItems; names are read from these lists, not from the views.
        for (Object o : menu instanceof MenuFragment ? AppData.menuList : AppData.menuItems) {
            names.add(((MenuItem) o).getName());
        }
        return names;
    }

    /** Taps the menu row showing the title, as a finger would. */
    static void tap(Fragment menu, String title) {
        RecyclerView list = (RecyclerView) menu.getView();
        // This is the index in the data list; indexOf gives -1 for an unknown title, and then the
        // holder lookup below fails.
        int position = items(menu).indexOf(title);
        // Scrolling first binds the row, because findViewHolderForAdapterPosition returns null for
        // rows that are not laid out.
        list.scrollToPosition(position);
        TestApp.pump(300);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // This confirms that the list index and the row on screen match before tapping.
        assertEquals(title, text(row, R.id.bank_name));
        // getX and getY are relative to the list, so this is the row's centre in the coordinates
        // that dispatchTouchEvent expects.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart count as a tap, so click handling runs as
        // it would for a finger.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String started() {
        // getNextStartedActivity takes the intent off the queue, so each call sees only launches
        // that have not been read yet.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The regex strips everything up to the last dot, so ".activity.NotificationsActivity"
        // becomes "NotificationsActivity"; no launch gives "".
        return i == null ? "" : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void theDashboardLoadsTheOperatorsThenShowsHomeRechargeAndTheRetailersMenu() {
        // The flag is set beforehand so the test can show that reaching the dashboard clears it.
        AppConstants.firstRunFlag = true;
        Activity a = app.loginToDashboard("9000000004", "4444");
        assertFalse(AppConstants.firstRunFlag);
        // The client must hold exactly as many operators as the backend's catalogue serves.
        assertEquals(((org.json.JSONObject) app.server.backend.data("operators")).optJSONArray("operators").length(),
                AppData.operators.size());
        ViewPager pager = a.findViewById(R.id.viewpager);
        // The retailer login gets three tabs: Home, Recharge and the More tab.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Home", pager.getAdapter().getPageTitle(0));
        assertEquals("Recharge", pager.getAdapter().getPageTitle(1));
        assertTrue(text(a, R.id.balance_main).contains("1000.0"));

        Fragment menu = more(a);
        assertEquals("SecondaryMenuFragment", menu.getClass().getSimpleName());
        List<String> names = items(menu);
        assertTrue(names.contains(AppConstants.dmrHistoryTitle));
        assertTrue(names.contains(AppConstants.paymentRequestTitle));
        assertEquals(AppConstants.logoutTitle, names.get(names.size() - 1));
        tap(menu, AppConstants.notificationsTitle);
        assertEquals("NotificationsActivity", started());
    }

    @Test
    public void eachRoleGetsItsOwnMoreMenu() {
        // Each entry is login, PIN, the expected More fragment class and the tab count; only the
        // last role gets two tabs.
        String[][] roles = {{"9000000003", "3333", "MainMenuFragment", "3"}, {"9000000002", "2222", "MDealerMenuFragment", "3"},
                {"9000000001", "1111", "UserMenuFragment", "3"}, {"9000000006", "6666", "MenuFragment", "2"}};
        for (String[] r : roles) {
            Activity a = app.loginToDashboard(r[0], r[1]);
            ViewPager pager = a.findViewById(R.id.viewpager);
            // The login is the assertion message, so a failure names the role.
            assertEquals(r[0], Integer.parseInt(r[3]), pager.getAdapter().getCount());
            Fragment menu = more(a);
            assertEquals(r[2], menu.getClass().getSimpleName());
            for (String title : items(menu)) {
                // Logout is skipped because it would finish the dashboard in the middle of the
                // loop.
                if (title.equals(AppConstants.logoutTitle)) continue;
                tap(menu, title);
                // Every other menu row must start some activity.
                assertFalse(r[2] + ": " + title, started().isEmpty());
            }
        }
    }

    @Test
    public void logoutClearsTheSessionAndLeaves() {
        Activity a = app.loginToDashboard("9000000004", "4444");
        tap(more(a), AppConstants.logoutTitle);
        assertTrue(a.isFinishing());
        // Logout must empty userId and change loginStatus in the "midalia_session" preferences.
        assertEquals("", a.getSharedPreferences("midalia_session", 0).getString("userId", ""));
        assertFalse("login".equals(a.getSharedPreferences("midalia_session", 0).getString("loginStatus", "")));
    }

    @Test
    public void theHomeTabShowsBalanceAndLastTransactionAndRefreshesThem() {
        Activity a = app.loginToDashboard("9000000004", "4444");
        assertEquals(AppConstants.CURRENCY_PREFIX + "1000.0", text(a, R.id.txt_balance));
        // Before any transaction is booked, the last-transaction status is blank.
        assertEquals("", text(a, R.id.txt_status));

        Backend b = app.server.backend;
        // This books a recharge of 149.00 against the main wallet, so after the refresh the
        // balance is 1000.0 - 149 = 851.0.
        b.book(b.users.get("1004"), "main", "RECHARGE", new BigDecimal("149.00"), new BigDecimal("-149.00"),
                "9812345678", "1", "SUCCESS");
        a.findViewById(R.id.btn_refresh).performClick();
        // waitUntil is used because the refresh goes through the stub server asynchronously.
        TestApp.waitUntil("the refresh", () -> text(a, R.id.txt_balance).contains("851.0"));
        assertEquals("149.00", text(a, R.id.txt_amount));
        assertEquals("SUCCESS", text(a, R.id.txt_status));
        assertFalse(text(a, R.id.txt_date).isEmpty());

        a.findViewById(R.id.btn_history).performClick();
        assertEquals("HistoryActivity", started());
        a.findViewById(R.id.btn_success).performClick();
        assertEquals("ReportActivity", started());
    }

    @Test
    public void notificationsListDeleteOneAndClearAll() {
        Activity dashboard = app.loginToDashboard("9000000004", "4444");
        tap(more(dashboard), AppConstants.notificationsTitle);
        Activity a = app.follow();
        RecyclerView list = a.findViewById(R.id.notificationsList);
        // The retailer starts with two seeded notifications.
        TestApp.waitUntil("the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The pump lays out the rows so the holder lookup below is not null.
        TestApp.pump(200);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Recharge commission on Airtel raised to 3%.", text(row, R.id.sender_name));

        row.findViewById(R.id.delete_sender).performClick();
        // Pressing the dialog's confirm button is what sends the delete.
        TestApp.dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        TestApp.waitUntil("the reload", () -> list.getAdapter().getItemCount() == 1);
        // The deletion must also reach the backend, which then holds one note.
        assertEquals(1, app.server.backend.notes(app.server.backend.users.get("1004")).size());

        a.findViewById(R.id.clearNotificationsButton).performClick();
        TestApp.waitUntil("the clear", () -> list.getAdapter().getItemCount() == 0);
        assertTrue(app.server.backend.notes(app.server.backend.users.get("1004")).isEmpty());
    }

    @Test
    public void aPushBecomesASystemNotificationOpeningNotifications() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A data message with title, body and an empty icon, as the push service would deliver it.
        service.onMessageReceived(new RemoteMessage("server", Map.of("title", "Offer", "body", "Cashback on DTH", "icon", ""), null));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        android.app.Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Cashback on DTH", shadowOf(n).getContentText().toString());
        // Tapping the notification must open NotificationsActivity, with the title carried as an
        // extra.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.midalia.activity.NotificationsActivity", open.getComponent().getClassName());
        assertEquals("Offer", open.getStringExtra("title"));
    }

    @Test
    public void aRefreshedTokenIsStoredAndSentWithTheNextLogin() {
        Activity login = app.launch();
        // onTokenRefresh is called directly, and the pump gives its asynchronous work time to
        // finish.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        TestApp.pump(200);
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token is kept as "regId" in the "ah_firebase" preferences, and the app subscribes to
        // the "global" topic.
        assertEquals(token, login.getSharedPreferences("ah_firebase", 0).getString("regId", ""));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("global"));
        app.loginToDashboard("9000000004", "4444");
        // The next login must send the stored token, which the backend records as the user's
        // "regid".
        assertEquals(token, app.server.backend.users.get("1004").profile.get("regid"));
    }
}
