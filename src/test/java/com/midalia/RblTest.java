/*
 * Drives the RBL money transfer screens end to end under Robolectric. It logs in as retailer 1004
 * and reaches the RBL entry screen through the dashboard's More menu. Helpers find tab pages, list
 * rows and the newest SweetAlert dialog. Each test clicks through the UI, waits for the reply
 * dialog, then checks the screen text, the backend's RBL state (senders, beneficiaries, transfers,
 * sessions) and the retailer's wallet. Dialog steps depend on order: a reply must be showing
 * before confirm() can click it, and app.follow() picks up the activity that the last click
 * opened.
 */
package com.midalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.Duration;
import java.util.List;

import stub.Backend;
import stub.RblEndpoints;
import unnamed.AddBeneficiaryFragment2;
import unnamed.AppData;
import unnamed.BeneficiaryCache;
import unnamed.RemitterListFragment2;
import unnamed.RemitterDetails;
import unnamed.RemitterPagedFragment;
import unnamed.TransactionRecord;
import unnamed.SessionManager;

/** The RBL money transfer: the entry, senders, beneficiaries with their OTPs, transfers, history, refunds. */
@RunWith(RobolectricTestRunner.class)
public class RblTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets a fresh TestApp. b is
     * that app's server backend, so assertions read the same state the app's requests change.
     */
    final TestApp app = new TestApp();
    final Backend b = app.server.backend;
    /** The retailer 1004 (DMR wallet 500) and the seeded sender Ramesh Gupta. */
    static final String AGENT = "9000000004", SENDER = "9876500001";

    /** From the program's start to the RBL entry screen: More, then RBL Money Transfer. */
    Activity entry() {
        // Logs in with the retailer's mobile and PIN, opens More and taps the RBL item. follow()
        // then returns the activity that tap started.
        DashboardTest.tap(DashboardTest.more(app.loginToDashboard(AGENT, "4444")), "RBL Money Transfer");
        return app.follow();
    }

    /** Looks the sender up on the entry screen; returns the screen that opens. */
    Activity lookup(String mobile) {
        Activity a = entry();
        // The entry screen decides what opens. As the tests show, a known sender gets the tabs
        // screen and an unknown one gets the registration form.
        PaymentTest.type(a, R.id.input_mobile, mobile);
        a.findViewById(R.id.button_submit).performClick();
        return app.follow();
    }

    /** The attached page of the tabs screen of this type, after showing its tab. */
    static <T extends Fragment> T page(Activity tabs, int tab, Class<T> type) {
        ((ViewPager) tabs.findViewById(R.id.tabViewPager)).setCurrentItem(tab);
        // Runs pending UI work so the pager can attach the chosen page before the fragment search
        // below.
        TestApp.pump(300);
        // The fragment manager can hold pages of other tabs and detached instances.
        for (Fragment f : ((FragmentActivity) tabs).getSupportFragmentManager().getFragments()) {
            // A fragment counts only if its view is attached to a parent, which picks the live
            // page of the requested type.
            if (type.isInstance(f) && f.getView() != null && f.getView().getParent() != null) return type.cast(f);
        }
        // Fails with a dump of the screen, so a missing page shows what was shown instead.
        throw new AssertionError("no " + type.getSimpleName() + "\n" + TestApp.describe(tabs));
    }

    static RecyclerView list(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.rv_dashboard_list);
        // Pumps after finding the list so adapter changes from a search or refresh are laid out
        // before callers count items or read rows.
        TestApp.pump(200);
        return list;
    }

    /** The row of a list page showing the item at this position of its list, scrolled into view. */
    static View row(Fragment page, int position) {
        RecyclerView list = list(page);
        // Callers leave position at -1 when the name or transfer id was not found, so this turns a
        // missing item into a clear failure rather than a null view holder.
        assertTrue("no row " + position, position >= 0);
        // Scrolls first because findViewHolderForAdapterPosition returns null for a position that
        // has no bound holder on screen.
        list.scrollToPosition(position);
        TestApp.pump(200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of the beneficiary list that shows this name. */
    static View beneficiary(Activity tabs, String name) {
        // The index in BeneficiaryCache.remitters is used as the adapter position, so the page
        // must list that cache in the same order. If names repeat, the last match wins.
        int position = -1;
        for (int i = 0; i < BeneficiaryCache.remitters.size(); i++) {
            if (((RemitterDetails) BeneficiaryCache.remitters.get(i)).getName().equals(name)) position = i;
        }
        return row(page(tabs, 0, RemitterListFragment2.class), position);
    }

    /** The row of the history that shows this transfer. */
    static View transaction(Activity tabs, String tranid) {
        // Shows the history tab first, so its page has loaded before
        // BeneficiaryCache.remitterPages is searched for the transfer id.
        RemitterPagedFragment page = page(tabs, 1, RemitterPagedFragment.class);
        int position = -1;
        for (int i = 0; i < BeneficiaryCache.remitterPages.size(); i++) {
            if (((TransactionRecord) BeneficiaryCache.remitterPages.get(i)).getTranid().equals(tranid)) position = i;
        }
        return row(page, position);
    }

    static void pullToRefresh(Fragment page) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection and calling onRefresh runs what a pull gesture would, with no touch sequence.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(page.getView().findViewById(R.id.mSwipeLayout))).onRefresh();
    }

    static String title() {
        // Reads the title of the dialog from shown(). This throws a NullPointerException when no
        // SweetAlert dialog is showing.
        return ((TextView) shown().findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString();
    }

    /** The message dialog shown last that still shows; null if none. */
    static Dialog shown() {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs from newest to oldest so a stacked dialog wins over the one
        // beneath it. Dismissed dialogs and non-SweetAlert dialogs such as pickers are skipped.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i) instanceof SweetAlertDialog && all.get(i).isShowing()) return all.get(i);
        }
        return null;
    }

    /** Its message; "" if none shows. */
    static String message() {
        Dialog d = shown();
        // Returning "" rather than null lets callers poll with isEmpty() and assert "" to mean
        // that no alert is open.
        return d == null ? "" : ((TextView) d.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    /** Waits for the reply's dialog and returns its message. */
    static String reply() {
        // Polls until a SweetAlert with text is showing. An earlier alert that is still open would
        // also satisfy the wait, so callers click confirm() before waiting for the next reply.
        TestApp.waitUntil("the reply", () -> !message().isEmpty());
        return message();
    }

    static void confirm() {
        // Clicks the confirm button of the newest showing alert, then pumps so the click's effects
        // (dismissal, next screen, request) run before the next step.
        shown().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        TestApp.pump(200);
    }

    static String text(Activity a, int id) {
        return DashboardTest.text(a, id);
    }

    RblEndpoints.Sender sender(String mobile) {
        // Reads the backend's sender record directly. It is null for a mobile that was never
        // registered, which the form-rule test relies on.
        return RblEndpoints.state(b).senders.get(mobile);
    }

    RblEndpoints.Beneficiary beneficiary(String code) {
        // Searches only SENDER's beneficiaries by code; it returns null once a beneficiary has
        // been removed.
        for (RblEndpoints.Beneficiary y : sender(SENDER).beneficiaries) if (y.code.equals(code)) return y;
        return null;
    }

    RblEndpoints.Transfer lastTransfer() {
        // The newest transfer is the last one added. This throws if no transfer has been recorded
        // yet.
        return RblEndpoints.state(b).transfers.get(RblEndpoints.state(b).transfers.size() - 1);
    }

    String wallet() {
        // Formats retailer 1004's main balance with two decimals, as in the asserted "995.00".
        return Backend.fmt(b.users.get("1004").main);
    }

    /** Opens the transfer screen from the beneficiary's row and sends the amount; returns the screen. */
    Activity transfer(Activity tabs, String name, String amount) {
        // Opens the transfer screen from the beneficiary's own row, so the beneficiary's transfer
        // button must be visible (active beneficiaries only, per the listing test).
        beneficiary(tabs, name).findViewById(R.id.transfer_button).performClick();
        Activity t = app.follow();
        PaymentTest.type(t, R.id.amountEdit, amount);
        t.findViewById(R.id.nextButton).performClick();
        TestApp.pump(200);
        // The confirmation must end with "Amount ₹" and the typed amount, e.g. "Amount ₹300" for a
        // 300 transfer. The message is passed as the assertion text so a mismatch shows it.
        assertTrue(message(), message().endsWith("Amount ₹" + amount));
        // Confirming sends the transfer, and reply() waits for the result dialog. That dialog is
        // left open for the caller to inspect or confirm.
        confirm();
        reply();
        return t;
    }

    /** Fills the add form (the remitter code is prefilled), picking the bank from the bank list. */
    static View fillBeneficiary(Activity tabs, String name, String bank, String account) {
        // Shows the Add tab (index 2) before filling, so the form's view is attached.
        View f = page(tabs, 2, AddBeneficiaryFragment2.class).getView();
        ((EditText) f.findViewById(R.id.rbl_beneficiary_name_input)).setText(name);
        ((EditText) f.findViewById(R.id.rbl_beneficiary_mobile_input)).setText("9876500099");
        // The bank field opens a picker AlertDialog instead of taking text, so the latest dialog
        // after the click is that picker.
        f.findViewById(R.id.rbl_beneficiary_bank_name_input).performClick();
        TestApp.pump(200);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView banks = picker.findViewById(R.id.bank_list_view);
        // Clicks the row whose item equals the bank name. A name that is not in the list clicks
        // nothing and leaves no bank chosen.
        for (int i = 0; i < banks.getCount(); i++) {
            if (banks.getItemAtPosition(i).equals(bank)) banks.performItemClick(null, i, i);
        }
        // The positive button applies the choice. The tests then expect the IFSC field filled from
        // the bank list, e.g. ICICI Bank gives ICIC0000001.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.pump(200);
        ((EditText) f.findViewById(R.id.rbl_beneficiary_account_input)).setText(account);
        return f;
    }

    /** Checks the account with the one-rupee deposit from the add form. */
    static void verifyAccount(View form) {
        // Verify asks for confirmation first; confirm() sends the check and reply() waits for its
        // result. The tests show each check costs the wallet 5.00 (1000.00 becomes 995.00).
        form.findViewById(R.id.verify_bank_account).performClick();
        TestApp.pump(200);
        confirm();
        reply();
    }

    /**
     * Opening the entry must create a backend session for user 1004. A nine-digit mobile is then
     * rejected on the screen, and a known sender opens the tabs with holder name, remitter code
     * and monthly limit saved in SessionManager.
     */
    @Test
    public void theMoneyTransferItemOpensTheRblSessionAndAKnownSendersTabs() {
        Activity a = entry();
        assertEquals("MoneyRBLActivity", a.getClass().getSimpleName());
        // The session id stored on the device must map to user 1004 in the backend's session
        // table.
        String session = new SessionManager(a).getSessionId();
        assertEquals("1004", RblEndpoints.state(b).sessions.get(session).userId);
        // Nine digits is one short of a mobile number, so submit shows the invalid-mobile error
        // and stays on this screen.
        PaymentTest.type(a, R.id.input_mobile, "987650000");
        a.findViewById(R.id.button_submit).performClick();
        assertEquals(a.getString(R.string.error_sender_mobile_invalid), text(a, R.id.error_mobile));
        PaymentTest.type(a, R.id.input_mobile, SENDER);
        a.findViewById(R.id.button_submit).performClick();
        Activity tabs = app.follow();
        assertEquals("RBLTabsActivity", tabs.getClass().getSimpleName());
        SessionManager s = new SessionManager(tabs);
        assertEquals("Ramesh Gupta", s.getHolderName());
        assertEquals(SENDER, s.getRemitterCode());
        // The seeded sender has the full 25000 monthly limit, printed with one decimal place.
        assertEquals("Available Monthly Limit ₹ 25000.0", text(tabs, R.id.limitText));
    }

    /**
     * An unknown mobile opens the registration form prefilled with that mobile. After registering,
     * the entry screen comes back and the same lookup reaches the tabs.
     */
    @Test
    public void anUnknownSenderIsRegisteredThenFound() {
        Activity form = lookup("9876522222");
        assertEquals("RBLCreateSenderActivity", form.getClass().getSimpleName());
        assertEquals("9876522222", text(form, R.id.input_sender_mobile));
        PaymentTest.type(form, R.id.input_first_name, "Sunita");
        PaymentTest.type(form, R.id.input_last_name, "Verma");
        form.findViewById(R.id.female_gender).performClick();
        form.findViewById(R.id.button_birth_date).performClick();
        // DatePicker months are zero-based, so updateDate(1991, 6, 20) picks 20 July and the
        // input_pan field shows 1991-07-20.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1991, 6, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.pump(200);
        assertEquals("1991-07-20", text(form, R.id.input_pan));
        PaymentTest.type(form, R.id.input_pincode, "560001");
        form.findViewById(R.id.button_add_sender).performClick();
        assertEquals("Sender 9876522222 registered", reply());
        // The backend stores the gender from the radio button as FEMALE and the date in the same
        // year-month-day form.
        assertEquals("FEMALE", sender("9876522222").gender);
        assertEquals("1991-07-20", sender("9876522222").dob);
        confirm();
        // Confirming returns to the entry screen. Submit works there without retyping, so the
        // entry keeps the registered mobile.
        Activity entry = app.follow();
        assertEquals("MoneyRBLActivity", entry.getClass().getSimpleName());
        entry.findViewById(R.id.button_submit).performClick();
        Activity tabs = app.follow();
        assertEquals("RBLTabsActivity", tabs.getClass().getSimpleName());
        // No beneficiaries yet: the tabs open on Add.
        assertEquals(2, ((ViewPager) tabs.findViewById(R.id.tabViewPager)).getCurrentItem());
    }

    /**
     * The seeded sender has three beneficiaries and no transfers, so the history tab reports the
     * empty result as a toast. The bank list loads four banks, the fourth with IFSC PUNB0000001.
     */
    @Test
    public void theTabsLoadTheBeneficiariesTheHistoryAndTheBanks() {
        Activity tabs = lookup(SENDER);
        assertEquals(0, ((ViewPager) tabs.findViewById(R.id.tabViewPager)).getCurrentItem());
        assertEquals(3, list(page(tabs, 0, RemitterListFragment2.class)).getAdapter().getItemCount());
        assertEquals("No transactions found", ShadowToast.getTextOfLatestToast());
        assertEquals(4, AppData.bankList.size());
        assertEquals("PUNB0000001", AppData.bankList.get(3).getIfsc());
    }

    /**
     * Active and pending beneficiaries show different buttons. The search box filters the list,
     * and clearing it restores all three. A beneficiary added straight to the backend appears only
     * after a pull to refresh.
     */
    @Test
    public void beneficiariesAreListedSearchedAndRefreshed() throws Exception {
        Activity tabs = lookup(SENDER);
        RemitterListFragment2 page = page(tabs, 0, RemitterListFragment2.class);
        View active = beneficiary(tabs, "Geeta Sharma");
        View pending = beneficiary(tabs, "Mahesh Patil");
        assertEquals(View.VISIBLE, active.findViewById(R.id.transfer_button).getVisibility());
        assertEquals(View.GONE, active.findViewById(R.id.activate_button).getVisibility());
        assertEquals(View.VISIBLE, pending.findViewById(R.id.activate_button).getVisibility());
        ((EditText) page.getView().findViewById(R.id.et_transaction_search)).setText("hdfc");
        // Only setText is called and no button is pressed, so the page filters on each text
        // change.
        assertEquals(1, list(page).getAdapter().getItemCount());
        ((EditText) page.getView().findViewById(R.id.et_transaction_search)).setText("");
        assertEquals(3, list(page).getAdapter().getItemCount());

        // Adds a fourth beneficiary to the backend without going through the app, so the list
        // changes only if the refresh fetches again.
        RblEndpoints.Beneficiary y = new RblEndpoints.Beneficiary();
        y.code = "RB1009";
        y.name = "Anita Rao";
        y.mobile = "9876500019";
        y.account = "000409990000";
        y.ifsc = "ICIC0000001";
        y.status = "ACTIVE";
        y.refNo = "RBLT1";
        y.ackNo = "ACK1";
        sender(SENDER).beneficiaries.add(y);
        pullToRefresh(page);
        // The refreshed list arrives asynchronously, so the count is polled until it reaches 4.
        TestApp.waitUntil("the refreshed list", () -> list(page).getAdapter().getItemCount() == 4);
        View card = beneficiary(tabs, "Anita Rao");
        assertEquals("000409990000 ICIC0000001", PaymentTest.text(card, R.id.beneficiary_account_number) + " "
                + PaymentTest.text(card, R.id.beneficiary_ifsc_code));
    }

    /**
     * Adding a beneficiary leaves it PENDING at the backend and opens the OTP screen. Regenerating
     * issues a new OTP, and the newest OTP activates it.
     */
    @Test
    public void aBeneficiaryIsAddedThenActivatedWithItsOtp() {
        Activity tabs = lookup(SENDER);
        View form = fillBeneficiary(tabs, "Anita Rao", "ICICI Bank", "000409990000");
        assertEquals("ICIC0000001", ((EditText) form.findViewById(R.id.rbl_beneficiary_ifsc_input)).getText().toString());
        form.findViewById(R.id.submit_beneficiary).performClick();
        Activity otp = app.follow();
        assertEquals("RBLOTPActivity", otp.getClass().getSimpleName());
        // The new beneficiary is fourth, after the three seeded ones. The same object is read
        // again after submit, so the assertion relies on the backend changing its status in place.
        RblEndpoints.Beneficiary added = sender(SENDER).beneficiaries.get(3);
        assertEquals("PENDING", added.status);
        // first holds the OTP sent on add, so the regenerated one can be shown to differ from it.
        String first = b.lastOtp(AGENT);
        otp.findViewById(R.id.rbl_otp_regenerate).performClick();
        assertEquals("OTP sent again to the sender's mobile", reply());
        confirm();
        PaymentTest.type(otp, R.id.rbl_otp_edittext, b.lastOtp(AGENT));
        assertTrue(!first.equals(b.lastOtp(AGENT)));
        otp.findViewById(R.id.rbl_btn_submit).performClick();
        assertEquals("Beneficiary Anita Rao activated", reply());
        assertEquals("ACTIVE", added.status);
        confirm();
        assertEquals("RBLTabsActivity", app.follow().getClass().getSimpleName());
    }

    /**
     * A pending row's activate button asks for confirmation and then opens the OTP screen. The
     * right OTP marks RB1003 ACTIVE.
     */
    @Test
    public void aPendingBeneficiaryIsActivatedFromItsRow() {
        Activity tabs = lookup(SENDER);
        beneficiary(tabs, "Mahesh Patil").findViewById(R.id.activate_button).performClick();
        TestApp.pump(200);
        confirm();
        Activity otp = app.follow();
        assertEquals("RBLOTPActivity", otp.getClass().getSimpleName());
        PaymentTest.type(otp, R.id.rbl_otp_edittext, b.lastOtp(AGENT));
        otp.findViewById(R.id.rbl_btn_submit).performClick();
        assertEquals("Beneficiary Mahesh Patil activated", reply());
        assertEquals("ACTIVE", beneficiary("RB1003").status);
    }

    /**
     * Removal asks for confirmation and then an OTP. The OTP screen hides regenerate in this flow,
     * the backend drops RB1002, and the tabs come back with two rows.
     */
    @Test
    public void aBeneficiaryIsRemovedWithItsOtp() {
        Activity tabs = lookup(SENDER);
        beneficiary(tabs, "Harpreet Gill").findViewById(R.id.remove_button).performClick();
        TestApp.pump(200);
        assertEquals(tabs.getString(R.string.are_you_sure_to_remove), message());
        confirm();
        Activity otp = app.follow();
        assertEquals("RBLOTPActivity", otp.getClass().getSimpleName());
        assertEquals(View.GONE, otp.findViewById(R.id.rbl_otp_regenerate).getVisibility());
        PaymentTest.type(otp, R.id.rbl_otp_edittext, b.lastOtp(AGENT));
        otp.findViewById(R.id.rbl_btn_submit).performClick();
        assertEquals("Beneficiary Harpreet Gill removed", reply());
        assertNull(beneficiary("RB1002"));
        confirm();
        Activity back = app.follow();
        assertEquals(2, list(page(back, 0, RemitterListFragment2.class)).getAdapter().getItemCount());
    }

    /**
     * Checks the account under the placeholder name "A". The backend's reply names the holder
     * Anita Rao and the form's name is replaced with it. The check is stored as a VERIFY transfer
     * and costs 5.00.
     */
    @Test
    public void anAccountIsCheckedByTheOneRupeeDeposit() {
        Activity tabs = lookup(SENDER);
        View form = fillBeneficiary(tabs, "A", "ICICI Bank", "000409990000");
        verifyAccount(form);
        assertEquals("₹ 1 credited to Anita Rao", message());
        assertEquals("SUCCESS", title());
        // Gives the form time to copy the holder's name after the success dialog.
        TestApp.pump(500);
        assertEquals("Anita Rao", ((EditText) form.findViewById(R.id.rbl_beneficiary_name_input)).getText().toString());
        assertEquals("995.00", wallet());
        assertEquals("VERIFY", lastTransfer().type);
    }

    /**
     * Sending 300 takes 310.00 from the wallet (1000.00 becomes 690.00) and records a successful
     * IMPS transfer to RB1001. The monthly limit drops from 25000 to 24700, and the tabs header
     * shows the new balance.
     */
    @Test
    public void moneyIsSentToAnActiveBeneficiary() {
        Activity tabs = lookup(SENDER);
        Activity t = transfer(tabs, "Geeta Sharma", "300");
        assertEquals("RBLTransferActivity", t.getClass().getSimpleName());
        assertEquals("SUCCESS", title());
        assertTrue(message(), message().startsWith("₹ 300 sent to Geeta Sharma, UTR "));
        assertEquals("690.00", wallet());
        RblEndpoints.Transfer sent = lastTransfer();
        assertEquals("SUCCESS", sent.status);
        assertEquals("IMPS", sent.type);
        assertEquals("RB1001", sent.beneficiaryCode);
        // Both headers update after the reply, so they are polled rather than read once.
        TestApp.waitUntil("the header", () -> text(t, R.id.limitText).equals("Available Monthly Limit ₹ 24700.0"));
        TestApp.waitUntil("the balance", () -> text(tabs, R.id.balanceText).equals("690.00"));
        // The amount field is cleared, ready for the next transfer.
        assertEquals("", text(t, R.id.amountEdit));
    }

    /**
     * The backend leaves Harpreet Gill's 200 transfer at CLAIMREFUND, with 790.00 left in the
     * wallet. The history row shows the status where the amount would be, and sharing carries the
     * transfer id. The refund with OTP returns 210.00, so the wallet is back at 1000.00.
     */
    @Test
    public void aTransferTheBankLeftPendingIsRefundedWithItsOtp() {
        Activity tabs = lookup(SENDER);
        Activity t = transfer(tabs, "Harpreet Gill", "200");
        assertEquals(t.getString(R.string.transaction_pending), title());
        assertEquals("790.00", wallet());
        RblEndpoints.Transfer held = lastTransfer();
        assertEquals("CLAIMREFUND", held.status);
        confirm();
        // Going back from the transfer screen lands on the tabs, whose history tab holds the row.
        t.onBackPressed();
        Activity history = app.follow();
        View row = transaction(history, held.tranid);
        assertEquals("CLAIMREFUND", PaymentTest.text(row, R.id.transaction_transfer_amount));

        row.findViewById(R.id.share_regjson).performClick();
        // Sharing starts a chooser. The intent being shared is its EXTRA_INTENT, and that intent's
        // text must contain the transfer id.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(held.tranid));

        row.findViewById(R.id.refund_button).performClick();
        Activity refund = app.follow();
        assertEquals("RBLRefundActivity", refund.getClass().getSimpleName());
        // The refund screen shows the 200 sent, with two decimals, not the 210 charged.
        assertEquals("₹ 200.00", text(refund, R.id.amount_text));
        refund.findViewById(R.id.refund_btn_proceed).performClick();
        // Proceed first sends an OTP to the sender. The OTP is then typed on the same screen, not
        // on a separate OTP activity.
        assertEquals("OTP sent to the sender's mobile " + SENDER, reply());
        confirm();
        PaymentTest.type(refund, R.id.rbl_otp_edittext, b.lastOtp(AGENT));
        refund.findViewById(R.id.rbl_btn_refund_submit).performClick();
        assertEquals("₹ 210.00 refunded to your wallet", reply());
        assertEquals("REFUNDED", held.status);
        assertEquals("1000.00", wallet());
    }

    /**
     * A check against Harpreet Gill's account is also left at CLAIMREFUND and stores an empty
     * beneficiary code. Its refund button on the history row returns the 5.00 straight away, with
     * no OTP.
     */
    @Test
    public void aCheckTheBankLeftPendingIsClaimedBack() {
        Activity tabs = lookup(SENDER);
        verifyAccount(fillBeneficiary(tabs, "Harpreet Gill", "Punjab National Bank", "1234000056789"));
        assertEquals("995.00", wallet());
        RblEndpoints.Transfer held = lastTransfer();
        assertEquals("CLAIMREFUND", held.status);
        assertEquals("", held.beneficiaryCode);
        confirm();
        // Back on the entry screen, the sender is looked up again and its history shows the check.
        tabs.findViewById(R.id.homeLink).performClick();
        // The entry keeps the sender's mobile, so submit alone reopens the tabs and reloads the
        // history that now holds the check.
        Activity entry = app.follow();
        entry.findViewById(R.id.button_submit).performClick();
        Activity again = app.follow();
        transaction(again, held.tranid).findViewById(R.id.refund_button).performClick();
        assertEquals("₹ 5.00 credited back to your wallet", reply());
        assertEquals("REFUNDED", held.status);
        assertEquals("1000.00", wallet());
    }

    // ---- the rules

    @Test
    public void theSenderFormChecksEachFieldInTurn() {
        // Each submit stops at the first failing field: mobile, first name, the date in input_pan,
        // then pincode. A day-first date is refused as soon as it is typed, and no sender reaches
        // the backend.
        Activity form = lookup("9876533333");
        PaymentTest.type(form, R.id.input_sender_mobile, "");
        form.findViewById(R.id.button_add_sender).performClick();
        assertEquals(form.getString(R.string.error_sender_mobile_required), text(form, R.id.error_mobile));
        PaymentTest.type(form, R.id.input_sender_mobile, "9876533333");
        form.findViewById(R.id.button_add_sender).performClick();
        assertEquals(form.getString(R.string.error_first_name_required), text(form, R.id.error_first_name));
        PaymentTest.type(form, R.id.input_first_name, "Asha");
        form.findViewById(R.id.button_add_sender).performClick();
        assertEquals(form.getString(R.string.error_pan_required), text(form, R.id.error_pan));
        PaymentTest.type(form, R.id.input_pan, "20-07-1991");
        assertEquals(form.getString(R.string.error_pan_invalid), text(form, R.id.error_pan));
        PaymentTest.type(form, R.id.input_pan, "1991-07-20");
        form.findViewById(R.id.button_add_sender).performClick();
        assertEquals(form.getString(R.string.error_pincode_required), text(form, R.id.error_pincode));
        assertNull(sender("9876533333"));
    }

    /**
     * The remitter code is prefilled, and a nine-digit code shows an error as it is typed. Each
     * submit then names the next empty field (name, mobile, account, IFSC), and the sender keeps
     * three beneficiaries.
     */
    @Test
    public void theBeneficiaryFormChecksEachFieldInTurn() {
        Activity tabs = lookup(SENDER);
        View f = page(tabs, 2, AddBeneficiaryFragment2.class).getView();
        assertEquals(SENDER, PaymentTest.text(f, R.id.rbl_remitter_code_input));
        ((EditText) f.findViewById(R.id.rbl_remitter_code_input)).setText("987650000");
        assertEquals(tabs.getString(R.string.invalid_remitter_code), PaymentTest.text(f, R.id.remitter_code_error));
        ((EditText) f.findViewById(R.id.rbl_remitter_code_input)).setText(SENDER);
        f.findViewById(R.id.submit_beneficiary).performClick();
        assertEquals(tabs.getString(R.string.please_enter_name), PaymentTest.text(f, R.id.name_error));
        ((EditText) f.findViewById(R.id.rbl_beneficiary_name_input)).setText("Anita Rao");
        f.findViewById(R.id.submit_beneficiary).performClick();
        assertEquals(tabs.getString(R.string.enter_mobile_number), PaymentTest.text(f, R.id.mobile_error));
        ((EditText) f.findViewById(R.id.rbl_beneficiary_mobile_input)).setText("9876500099");
        f.findViewById(R.id.submit_beneficiary).performClick();
        assertEquals(tabs.getString(R.string.enter_account_number), PaymentTest.text(f, R.id.account_number_error));
        ((EditText) f.findViewById(R.id.rbl_beneficiary_account_input)).setText("000409990000");
        f.findViewById(R.id.submit_beneficiary).performClick();
        assertEquals(tabs.getString(R.string.enter_ifsc_code), PaymentTest.text(f, R.id.ifsc_error));
        assertEquals(3, sender(SENDER).beneficiaries.size());
    }

    /**
     * Seeds an earlier 24800 transfer so only 200 of the 25000 monthly limit is left. The amount
     * is checked as it is typed: empty, under 100, over 5000, then over the 200 left. At 300 the
     * next button shows no confirmation, and only the seeded transfer exists.
     */
    @Test
    public void theAmountMustBeWithinTheLimitsAndTheMonthsRemainder() {
        RblEndpoints.Transfer earlier = new RblEndpoints.Transfer();
        earlier.tranid = "RBL1";
        earlier.ackNo = "ACK1";
        earlier.sender = SENDER;
        earlier.userId = "1003";
        earlier.beneficiaryCode = "RB1001";
        earlier.account = "30022223333";
        earlier.ifsc = "SBIN0000001";
        earlier.type = "NEFT";
        earlier.status = "SUCCESS";
        earlier.amount = new java.math.BigDecimal("24800");
        earlier.charged = earlier.amount;
        // Stamped with the backend's own clock so it falls in the current month.
        earlier.time = b.now();
        RblEndpoints.state(b).transfers.add(earlier);
        Activity tabs = lookup(SENDER);
        beneficiary(tabs, "Geeta Sharma").findViewById(R.id.transfer_button).performClick();
        Activity t = app.follow();
        t.findViewById(R.id.nextButton).performClick();
        assertEquals(t.getString(R.string.msg_amount_empty), text(t, R.id.amountError));
        PaymentTest.type(t, R.id.amountEdit, "50");
        assertEquals("Minimum transfer amount is ₹ 100", text(t, R.id.amountError));
        PaymentTest.type(t, R.id.amountEdit, "6000");
        assertEquals("Maximum transfer amount is ₹ 5000 per transaction", text(t, R.id.amountError));
        PaymentTest.type(t, R.id.amountEdit, "300");
        // 25000 minus 24800 leaves 200, so 300 is refused even though it lies inside the 100 to
        // 5000 range.
        assertEquals("Available Monthly Limit ₹ 200", text(t, R.id.amountError));
        t.findViewById(R.id.nextButton).performClick();
        assertEquals("", message());
        assertEquals(1, RblEndpoints.state(b).transfers.size());
    }

    /**
     * An empty OTP fails on the screen. A wrong OTP is refused by the backend with an error
     * dialog, and RB1003 stays PENDING.
     */
    @Test
    public void aWrongOtpLeavesTheBeneficiaryWaiting() {
        Activity tabs = lookup(SENDER);
        beneficiary(tabs, "Mahesh Patil").findViewById(R.id.activate_button).performClick();
        TestApp.pump(200);
        confirm();
        Activity otp = app.follow();
        otp.findViewById(R.id.rbl_btn_submit).performClick();
        assertEquals(otp.getString(R.string.error_bi_rbl_empty_otp), text(otp, R.id.otp_error));
        String right = b.lastOtp(AGENT);
        // Uses a six-digit code that is sure to differ from the real one, whatever that is.
        PaymentTest.type(otp, R.id.rbl_otp_edittext, right.equals("000000") ? "111111" : "000000");
        otp.findViewById(R.id.rbl_btn_submit).performClick();
        assertEquals("Invalid OTP", reply());
        assertEquals(otp.getString(R.string.error_title_error), title());
        assertEquals("PENDING", beneficiary("RB1003").status);
    }

    /**
     * Moving the backend clock 16 minutes ahead expires the session, so a refresh is refused.
     * Backing out to the dashboard and opening the entry again creates a new session that loads
     * the list.
     */
    @Test
    public void anExpiredSessionIsRefusedUntilTheEntryOpensANewOne() throws Exception {
        Activity tabs = lookup(SENDER);
        // Replaces the backend's clock with one 16 minutes ahead; the refusal below shows this
        // exceeds the session's lifetime.
        b.clock = Clock.offset(b.clock, Duration.ofMinutes(16));
        RemitterListFragment2 page = page(tabs, 0, RemitterListFragment2.class);
        pullToRefresh(page);
        assertEquals("Session expired, please open the money transfer again", reply());
        confirm();
        // Two backs: first off the tabs, then off the entry screen, leaving the dashboard where
        // More is opened again.
        tabs.onBackPressed();
        app.follow().onBackPressed();
        DashboardTest.tap(DashboardTest.more(app.follow()), "RBL Money Transfer");
        Activity entry = app.follow();
        PaymentTest.type(entry, R.id.input_mobile, SENDER);
        entry.findViewById(R.id.button_submit).performClick();
        Activity again = app.follow();
        assertEquals("RBLTabsActivity", again.getClass().getSimpleName());
        assertEquals(3, list(page(again, 0, RemitterListFragment2.class)).getAdapter().getItemCount());
    }

    /**
     * A successful IMPS transfer cannot be refunded, even when the refund screen is opened
     * directly with its details. The backend refuses, the status stays SUCCESS and the wallet
     * stays at 690.00.
     */
    @Test
    public void onlyATransferWaitingToBeClaimedIsRefunded() {
        Activity tabs = lookup(SENDER);
        transfer(tabs, "Geeta Sharma", "300");
        confirm();
        RblEndpoints.Transfer sent = lastTransfer();
        // Starts the refund screen by intent with the transfer's id, acknowledgement number,
        // beneficiary code, amount and type as extras, without going through the history.
        Intent claim = new Intent(RuntimeEnvironment.getApplication(), com.midalia.rbldmr.activity.RBLRefundActivity.class)
                .putExtra("tranid", sent.tranid).putExtra("orgackno", sent.ackNo).putExtra("bencode", sent.beneficiaryCode)
                .putExtra("amount", "300.00").putExtra("type", "IMPS");
        Activity refund = app.start(claim);
        refund.findViewById(R.id.refund_btn_proceed).performClick();
        assertEquals("This transaction cannot be refunded", reply());
        assertEquals("SUCCESS", sent.status);
        assertEquals("690.00", wallet());
    }
}
