/*
 * Tests the report and history screens end to end: each test books ledger rows on the backend with
 * book, logs in through the test app, opens a screen from a dashboard button or with open, and
 * waits for its list or alert. The helpers list, count, waitRows, row and text then read what the
 * screen bound. A fresh TestApp per test instance keeps the users and ledgers apart between tests.
 * The tests run in order: book the rows first, then open the screen, because each screen loads its
 * data when it opens.
 */
package com.midalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stub.Backend;
import stub.ReportEndpoints;
import unnamed.AppConstants;
import unnamed.AppData;
import unnamed.MenuFragment;
import unnamed.MenuItem;
import unnamed.TabPagerAdapter;

/** Reports and histories, each opened from the dashboard and answered from the stand-in's ledger. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * JUnit makes a new instance for each test method, so every test starts with its own app and
     * server.
     */
    final TestApp app = new TestApp();
    /**
     * Every test books rows and reads complaints through this backend, which the app's screens
     * query.
     */
    final Backend b = app.server.backend;

    /** Books a row for the user as the recharge, payment and DMR areas do, daysAgo days back. */
    Backend.Txn book(String user, String wallet, String type, String amount, String change, String number,
                     String operator, String status, int daysAgo) {
        // The row is booked now and moved back afterwards, so book's own time handling does not
        // have to know about days.
        Backend.Txn t = b.book(b.users.get(user), wallet, type, new BigDecimal(amount), new BigDecimal(change),
                number, operator, status);
        // Shifting the time lets the date-range tests place rows, for example ten, four and zero
        // days back.
        t.time = t.time.minusDays(daysAgo);
        // Each row gets its own request id from the backend's counter.
        t.reqid = b.nextId("R");
        // Only recharges carry the service, and the downline row shows it as "( Prepaid )".
        if (type.equals("RECHARGE")) t.extra.put("service", "Prepaid");
        return t;
    }

    /** Opens the More tab, taps the row with this title as a finger would, and follows to the screen. */
    Activity open(Activity dashboard, String title) {
        // The More tab is taken to be the last page of the dashboard pager.
        ViewPager pager = dashboard.findViewById(R.id.viewpager);
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last);
        // Pumping lets the pager create and attach the fragment before the code reads its view.
        TestApp.pump(300);
        Fragment menu = ((TabPagerAdapter) pager.getAdapter()).getItem(last);
        List<String> titles = new ArrayList<>();
        // The title list matches the adapter's order, so indexOf gives the adapter position. A
        // MenuFragment shows AppData.menuList and any other fragment shows AppData.menuItems. A
        // title that is not found gives -1, and the row lookup then fails.
        for (Object o : menu instanceof MenuFragment ? AppData.menuList : AppData.menuItems) titles.add(((MenuItem) o).getName());
        RecyclerView list = (RecyclerView) menu.getView();
        int position = titles.indexOf(title);
        // A view holder exists only for a position that is bound, so the row is scrolled into view
        // and pumped before the lookup.
        list.scrollToPosition(position);
        TestApp.pump(300);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The touch lands at the centre of the row, in the list's coordinates.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later reach whatever touch handling the list uses,
        // where performClick on the row would skip it.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // follow returns the activity that the tap started.
        return app.follow();
    }

    static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * A result of -1 means no adapter was ever set, which is different from a set adapter with
     * zero rows; anEmptyResultSaysSo and aDateRangeLeavesOutTheRowsOutsideIt tell the two apart.
     */
    static int count(Activity a, int id) {
        RecyclerView list = list(a, id);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * The extra pump lets binding finish after the count matches.
     */
    static void waitRows(Activity a, int id, int n) {
        TestApp.waitUntil(n + " rows", () -> count(a, id) == n);
        TestApp.pump(200);
    }

    /**
     * A fixed 1080 by 4000 pixel measure and layout binds holders for the positions that fit. A
     * position outside that height gives a null holder and throws.
     */
    static View row(Activity a, int id, int position) {
        RecyclerView list = list(a, id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The wait ends only when a SweetAlert dialog is showing and has its content text view.
     */
    static String dialogText() {
        TestApp.waitUntil("an alert", () -> TestApp.dialog() != null
                && TestApp.dialog().findViewById(cn.pedant.SweetAlert.R.id.content_text) != null);
        return ((TextView) TestApp.dialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    /**
     * Gives an ISO date string, for example day(5) is five days before today, in the form the date
     * fields accept.
     */
    static String day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).toString();
    }

    // ---- one test per job

    @Test
    public void rechargeHistoryFromHomeListsTodaysWalletRowsAndPages() {
        // The 55 rows are more than one page: the first load shows 50 and scrolling near the end
        // loads the other 5. Numbers run from ...10 to ...64.
        for (int i = 0; i < 55; i++) book("1004", "main", "RECHARGE", "10", "-10", "98100000" + (10 + i), "1", "SUCCESS", 0);
        Activity a = app.loginToDashboard("9000000004", "4444");
        a.findViewById(R.id.btn_history).performClick();
        Activity h = app.follow();
        assertEquals("HistoryActivity", h.getClass().getSimpleName());
        waitRows(h, R.id.collection_layout, 50);
        View first = row(h, R.id.collection_layout, 0);
        // The newest row comes first, so position 0 is the last one booked, number 9810000064 (10
        // + 54).
        assertEquals("Airtel recharge of 10.00 for 9810000064", text(first, R.id.tx_summary));
        assertEquals(AppConstants.CURRENCY_PREFIX + "-10.00" + AppConstants.SUFFIX_DR, text(first, R.id.tx_amount));
        assertEquals("Complain", text(first, R.id.tx_complain));

        list(h, R.id.collection_layout).scrollToPosition(49);
        waitRows(h, R.id.collection_layout, 55);
    }

    @Test
    public void theDayReportShowsTheSummaryAndTheBalanceReport() {
        // The expected balances trace as 1000 before, plus the 500 credit, minus the 100
        // successful recharge, giving 1400. The failed 50 recharge counts toward the total (150)
        // and the fail figures but does not change the balance.
        book("1004", "main", "CREDIT", "500", "500", "9000000003", "", "SUCCESS", 0);
        book("1004", "main", "RECHARGE", "100", "-100", "9810000001", "1", "SUCCESS", 0);
        book("1004", "main", "RECHARGE", "50", "0", "9810000002", "5", "FAILED", 0);
        Activity a = app.loginToDashboard("9000000004", "4444");
        a.findViewById(R.id.btn_success).performClick();
        Activity r = app.follow();
        assertEquals("ReportActivity", r.getClass().getSimpleName());
        TestApp.waitUntil("the balance report", () -> !text(r, R.id.tv_balance_after).isEmpty());
        assertEquals("1400.00", text(r, R.id.tv_balance_available));
        assertEquals("150.00", text(r, R.id.tv_tot_recharge));
        assertEquals("100.00", text(r, R.id.tv_pass));
        assertEquals("2", text(r, R.id.tv_count));
        assertEquals("50.00", text(r, R.id.tv_fail));
        assertEquals("1", text(r, R.id.tv_fail_count));
        assertEquals(View.VISIBLE, r.findViewById(R.id.ll_details).getVisibility());
        assertEquals("1000.00", text(r, R.id.tv_balance_bfr));
        assertEquals("500.00 / 0.00", text(r, R.id.tv_credited_debited));
        assertEquals("1400.00", text(r, R.id.tv_balance_after));
        assertEquals("0.00", text(r, R.id.tv_status));
    }

    @Test
    public void dmrHistoryListsTheDmrWalletAndSharesARow() {
        // The booked transaction is kept so the shared text can be checked against its id.
        Backend.Txn t = book("1004", "dmr", "TRANSFER", "200", "-200", "123456789012", "", "SUCCESS", 0);
        book("1004", "dmr", "CREDIT", "300", "300", "9000000003", "", "SUCCESS", 0);
        // The main-wallet recharge must not appear, so the list waits for only the two DMR rows.
        book("1004", "main", "RECHARGE", "10", "-10", "9810000001", "1", "SUCCESS", 0);
        Activity h = open(app.loginToDashboard("9000000004", "4444"), AppConstants.dmrHistoryTitle);
        assertEquals("DMRHistoryActivity", h.getClass().getSimpleName());
        waitRows(h, R.id.collection_layout, 2);
        // The credit is newer, so the transfer is at position 1.
        View second = row(h, R.id.collection_layout, 1);
        assertEquals(AppConstants.CURRENCY + "-200.00" + AppConstants.SUFFIX_DR, text(second, R.id.trans_amount));

        second.findViewById(R.id.trans_share_button).performClick();
        // Sharing starts a chooser whose wrapped intent carries the text.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("Transaction ID : " + t.id));

        ((Spinner) h.findViewById(R.id.spinner_trans_type)).setSelection(3);
        // Spinner choice 3 is expected to keep only credits. The pump lets the selection settle
        // before submit.
        TestApp.pump(200);
        h.findViewById(R.id.button_submit).performClick();
        waitRows(h, R.id.collection_layout, 1);
        assertEquals(AppConstants.CURRENCY + "300.00" + AppConstants.SUFFIX_CR, text(row(h, R.id.collection_layout, 0), R.id.trans_amount));
    }

    @Test
    public void accountFillsListTheMainWalletsCreditsAndDebits() {
        // With 55 main-wallet credits, paging works the same way as in the history test, and the
        // recharge is left out.
        for (int i = 0; i < 54; i++) book("1004", "main", "CREDIT", "1", "1", "9000000003", "", "SUCCESS", 0);
        book("1004", "main", "CREDIT", "500", "500", "9000000003", "", "SUCCESS", 0);
        book("1004", "main", "RECHARGE", "10", "-10", "9810000001", "1", "SUCCESS", 0);
        Activity f = open(app.loginToDashboard("9000000004", "4444"), AppConstants.accountFillsTitle);
        assertEquals("AccountFillsActivity", f.getClass().getSimpleName());
        waitRows(f, R.id.collection_layout, 50);
        View r = row(f, R.id.collection_layout, 0);
        assertEquals("500.0", text(r, R.id.amount));
        // The first row is the newest credit, 500, and its balance 1554 is 1000 plus 54 ones plus
        // 500.
        assertEquals("1554.0", text(r, R.id.balance));
        assertEquals("SUCCESS", text(r, R.id.status));
        list(f, R.id.collection_layout).scrollToPosition(49);
        waitRows(f, R.id.collection_layout, 55);
    }

    @Test
    public void dmrAccountFillsListTheDmrWalletsCredits() {
        // Only the DMR credit is listed. Its balance of 750 implies the DMR wallet started at 500
        // before the 250.
        book("1004", "dmr", "CREDIT", "250", "250", "9000000003", "", "SUCCESS", 0);
        book("1004", "main", "CREDIT", "500", "500", "9000000003", "", "SUCCESS", 0);
        Activity f = open(app.loginToDashboard("9000000004", "4444"), AppConstants.dmrAccountFillsTitle);
        assertEquals("DMRAccountFillsActivity", f.getClass().getSimpleName());
        waitRows(f, R.id.collection_layout, 1);
        assertEquals("750.0", text(row(f, R.id.collection_layout, 0), R.id.balance));
    }

    @Test
    public void aDealerSeesTheRechargesOfADownlineUser() {
        book("1004", "main", "RECHARGE", "149", "-149", "9810000001", "1", "SUCCESS", 0);
        book("1005", "main", "RECHARGE", "99", "-99", "9810000002", "5", "SUCCESS", 0);
        Activity d = open(app.loginToDashboard("9000000003", "3333"), AppConstants.downTitle);
        assertEquals("DownActivity", d.getClass().getSimpleName());
        Spinner users = d.findViewById(R.id.user_spinner);
        TestApp.waitUntil("the users", () -> users.getAdapter().getCount() == 4);
        users.setSelection(1);
        TestApp.pump(200);
        assertEquals("Ravi Kumar", users.getSelectedItem());
        d.findViewById(R.id.btnSubmit).performClick();
        waitRows(d, R.id.downloadList, 1);
        View r = row(d, R.id.downloadList, 0);
        assertEquals("Ravi Kumar ( 1004 )", text(r, R.id.item_rech_name));
        assertEquals("Airtel ( Prepaid ) ", text(r, R.id.item_rech_provider));
        assertEquals("9810000001", text(r, R.id.item_rech_number));
    }

    @Test
    public void transactionSearchFindsRechargesByNumber() {
        // The match is three days old and still found, so the number search is not limited to
        // today, and the other number is left out.
        book("1004", "main", "RECHARGE", "149", "-149", "9810000001", "1", "SUCCESS", 3);
        book("1004", "main", "RECHARGE", "99", "-99", "9820000002", "5", "SUCCESS", 0);
        Activity s = open(app.loginToDashboard("9000000004", "4444"), AppConstants.transactionTitle);
        assertEquals("TransactionActivity", s.getClass().getSimpleName());
        type(s, R.id.inputEditText, "9810000001");
        s.findViewById(R.id.searchButton).performClick();
        waitRows(s, R.id.recyclerView, 1);
        View r = row(s, R.id.recyclerView, 0);
        assertEquals("Provider Name : Airtel", text(r, R.id.providerNameView));
        assertEquals("Recharge Amount : 149.00", text(r, R.id.rechargeAmountView));
    }

    @Test
    public void rechargeCommissionShowsGroupsSlabsAndRanges() {
        // The commission screen needs no booked rows. The adapter is checked for its group count,
        // the child count of the first group, and the text of the entries.
        Activity c = open(app.loginToDashboard("9000000004", "4444"), AppConstants.socialListTitle);
        assertEquals("ExpandableSocialListViewActivity", c.getClass().getSimpleName());
        TestApp.waitUntil("the groups", () -> c.findViewById(R.id.list) != null
                && ((ExpandableListView) c.findViewById(R.id.list)).getExpandableListAdapter() != null);
        ExpandableListView groups = c.findViewById(R.id.list);
        assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
        assertEquals(4, groups.getExpandableListAdapter().getChildrenCount(0));
        unnamed.ExpandableGroupData airtel = (unnamed.ExpandableGroupData) groups.getExpandableListAdapter().getChild(0, 0);
        assertEquals("Airtel", airtel.name);
        assertEquals(" % 3", airtel.key);
        unnamed.ExpandableGroupData electricity = (unnamed.ExpandableGroupData) groups.getExpandableListAdapter().getChild(2, 0);
        assertEquals("slab", electricity.children.get(0));
        assertEquals("1001 to 10000 =  \u20b9 5", electricity.children.get(2));
    }

    // ---- the rules

    @Test
    public void aBadDateIsRefusedAndNothingIsAsked() {
        // This test checks that a rejected date sends no request.
        book("1004", "main", "RECHARGE", "10", "-10", "9810000001", "1", "SUCCESS", 0);
        Activity a = app.loginToDashboard("9000000004", "4444");
        a.findViewById(R.id.btn_history).performClick();
        Activity h = app.follow();
        waitRows(h, R.id.collection_layout, 1);
        // A second row booked after the first load would show up in any reload, so a count still
        // at 1 proves nothing was asked.
        book("1004", "main", "RECHARGE", "10", "-10", "9810000002", "1", "SUCCESS", 0);
        // The day-first form with dashes is not the form day() produces, and the field turns red.
        type(h, R.id.input_history_from_date, "12-05-2024");
        h.findViewById(R.id.button_submit).performClick();
        TestApp.pump(1000);
        assertEquals(Color.RED, ((EditText) h.findViewById(R.id.input_history_from_date)).getCurrentTextColor());
        assertEquals(1, count(h, R.id.collection_layout));
    }

    @Test
    public void aDateRangeLeavesOutTheRowsOutsideIt() {
        book("1004", "dmr", "TRANSFER", "100", "-100", "123456789012", "", "SUCCESS", 10);
        book("1004", "dmr", "TRANSFER", "200", "-200", "123456789013", "", "SUCCESS", 4);
        book("1004", "dmr", "TRANSFER", "300", "-300", "123456789014", "", "SUCCESS", 0);
        Activity h = open(app.loginToDashboard("9000000004", "4444"), AppConstants.dmrHistoryTitle);
        // With no dates entered, only today's row is loaded.
        waitRows(h, R.id.collection_layout, 1);
        // From five days back to one day back keeps only the row four days old.
        type(h, R.id.edit_text_from, day(5));
        type(h, R.id.edit_text_to, day(1));
        h.findViewById(R.id.button_submit).performClick();
        waitRows(h, R.id.collection_layout, 1);
        assertEquals(AppConstants.CURRENCY + "-200.00" + AppConstants.SUFFIX_DR, text(row(h, R.id.collection_layout, 0), R.id.trans_amount));
        // Widening the start to ten days back adds the oldest row, giving two.
        type(h, R.id.edit_text_from, day(10));
        h.findViewById(R.id.button_submit).performClick();
        waitRows(h, R.id.collection_layout, 2);
        // A range with no rows raises the alert and sets an empty adapter, so the count is 0
        // rather than -1.
        type(h, R.id.edit_text_from, day(30));
        type(h, R.id.edit_text_to, day(20));
        h.findViewById(R.id.button_submit).performClick();
        assertEquals("No transactions found", dialogText());
        assertEquals(0, count(h, R.id.collection_layout));
    }

    @Test
    public void anEmptyResultSaysSo() {
        Activity d = app.loginToDashboard("9000000004", "4444");
        Activity f = open(d, AppConstants.accountFillsTitle);
        // With no fills, the alert shows and no adapter is set, so the count is -1.
        assertEquals("No account fills found", dialogText());
        assertEquals(-1, count(f, R.id.collection_layout));
        // The alert is dismissed so the next dialogText waits for the new one.
        TestApp.dialog().dismiss();
        // An empty package id is expected to give the no-commission message.
        b.users.get("1004").packageId = "";
        open(d, AppConstants.socialListTitle);
        assertEquals("No commission is set for your package", dialogText());
    }

    @Test
    public void aComplaintIsRecordedOnce() {
        Backend.Txn t = book("1004", "main", "RECHARGE", "149", "-149", "9810000001", "1", "SUCCESS", 0);
        Activity a = app.loginToDashboard("9000000004", "4444");
        a.findViewById(R.id.btn_history).performClick();
        Activity h = app.follow();
        waitRows(h, R.id.collection_layout, 1);
        // Tapping Complain asks for confirmation, and the confirm button sends the complaint.
        row(h, R.id.collection_layout, 0).findViewById(R.id.tx_complain).performClick();
        TestApp.dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        TestApp.waitUntil("the complaint", () -> ReportEndpoints.complaints(b).containsKey(t.id));
        // After the complaint is recorded, the list reloads and the row's label becomes
        // "Complained".
        TestApp.waitUntil("the reload", () -> count(h, R.id.collection_layout) == 1
                && text(row(h, R.id.collection_layout, 0), R.id.tx_complain).equals("Complained"));

        // A second tap shows the already-complained message instead of sending again. The pump
        // gives any stray request time to land before the count check.
        row(h, R.id.collection_layout, 0).findViewById(R.id.tx_complain).performClick();
        assertEquals(h.getString(R.string.msg_complain_already), dialogText());
        TestApp.pump(500);
        assertEquals(1, ReportEndpoints.complaints(b).size());
    }
}
