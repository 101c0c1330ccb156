/*
 * Robolectric tests that drive the SP money-transfer screens through the app's own UI, then check
 * both the screen text and the backend's records. Each test logs in with TestApp, taps into the SP
 * entry, types into fields and clicks. It then compares dialogs, rows and balances with
 * SPEndpoints.state(b), b.otps and the retailer's dmr balance. The helpers chain: entry reaches
 * the mobile form, lookup submits a number, page picks a tab's fragment, row and beneficiary scan
 * a recycler, and answerOtc submits the last issued code. Any click that starts an activity must
 * be followed by app.follow() before the new screen can be read.
 */
package com.midalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Backend;
import stub.SPEndpoints;
import unnamed.AppConstants;
import unnamed.AppData;
import unnamed.MenuItem;
import unnamed.RecyclerListFragment;
import unnamed.SessionManager;
import unnamed.TransferFragment;
import unnamed.TransferListFragment;

/** The SP money transfer: customer lookup and registration with its OTC, beneficiaries, transfers, history. */
@RunWith(RobolectricTestRunner.class)
public class SPTest {

    /** Points the app at the stand-in before the first test's Application loads AppConstants. */
    @org.junit.BeforeClass
    public static void root() throws Exception {
        // Runs once, before any test. Every TestApp constructor later gets this same shared server
        // and resets its backend rather than starting a new one.
        stub.BackendServer.shared();
    }

    /**
     * JUnit builds a new SPTest for each test method, so each test gets a new TestApp. Its
     * constructor resets the backend and grants the manifest's permissions, so every test starts
     * from the same seeded data.
     */
    final TestApp app = new TestApp();
    /**
     * The backend the app talks to; tests read its OTP list, users and SP state to confirm what a
     * click really changed.
     */
    final Backend b = app.server.backend;
    /** The retailer 1004 (DMR wallet 500) and its seeded customer Mohan Lal. */
    static final String AGENT = "9000000004", CUSTOMER = "9811111111";

    /**
     * The cast is unchecked, so a wrong id or a view that is not an EditText fails the test right
     * at the typing step.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Takes any view root (an activity's or a dialog's decor view, or a list row), so one helper
     * reads screens, dialogs and rows alike.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The title and text of the dialog showing now, once one shows. */
    static String dialogText() {
        // Waits because replies come back on network threads. For example, title "Success" and
        // content "OTC sent again" give "Success: OTC sent again".
        TestApp.waitUntil("a dialog", () -> TestApp.dialog() != null && TestApp.dialog().findViewById(cn.pedant.SweetAlert.R.id.title_text) != null);
        Dialog d = TestApp.dialog();
        return text(d.getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.title_text) + ": "
                + text(d.getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.content_text);
    }

    static void confirm() {
        // Calling dialogText first makes the click wait for a dialog instead of failing on null.
        // The 300 ms pump then lets the click's handlers run before the caller follows.
        dialogText();
        TestApp.dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        TestApp.pump(300);
    }

    /** From the program's start to the SP entry: the dashboard's More tab, row "SP Money Transfer". */
    Activity entry() {
        Activity dashboard = app.loginToDashboard(AGENT, "4444");
        ViewPager pager = dashboard.findViewById(R.id.viewpager);
        // Takes the More tab to be the pager's last page: with four pages, count − 1 selects index
        // 3.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        TestApp.pump(300);
        RecyclerView list = null;
        // Keeps the last fragment whose root is a RecyclerView still attached; detached pages fail
        // the parent check. If none matches, list stays null and the scroll below throws.
        for (Fragment f : ((FragmentActivity) dashboard).getSupportFragmentManager().getFragments()) {
            if (f.getView() instanceof RecyclerView && f.getView().getParent() != null) list = (RecyclerView) f.getView();
        }
        int position = -1;
        // When the name appears twice the last index wins. When it is absent, position stays −1
        // and the view-holder lookup fails.
        for (int i = 0; i < AppData.menuItems.size(); i++) {
            if (((MenuItem) AppData.menuItems.get(i)).getName().equals("SP Money Transfer")) position = i;
        }
        // Scrolls first because findViewHolderForAdapterPosition returns null for rows that are
        // not laid out.
        list.scrollToPosition(position);
        TestApp.pump(300);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // getX and getY are relative to the list, so this is the row's centre in the coordinates
        // the list's touch events use.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Sends a down and an up 50 ms later at the same point, so whatever reads touches on the
        // list sees a real tap, not just a click on the row view.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        return app.follow();
    }

    Activity lookup(String mobile) {
        Activity a = entry();
        type(a, R.id.input_mobile, mobile);
        // For a known customer this opens the tabs screen; for an unknown number it opens the
        // registration form, as the tests below assert.
        a.findViewById(R.id.action_mobile_fetch).performClick();
        return app.follow();
    }

    /** The attached page of the tabs screen of this type, after showing its tab. */
    static <T extends Fragment> T page(Activity tabs, int tab, Class<T> type) {
        ((ViewPager) tabs.findViewById(R.id.view_pager)).setCurrentItem(tab);
        // The pump lets the pager attach the page. The loop returns the first fragment of the type
        // whose view is in the hierarchy, and fails with a dump of the screen otherwise.
        TestApp.pump(300);
        for (Fragment f : ((FragmentActivity) tabs).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && f.getView().getParent() != null) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName() + "\n" + TestApp.describe(tabs));
    }

    /** The row of a list whose text view shows this text. */
    static View row(Fragment page, int listId, int textId, String shown) {
        // A one-element array, because the lambda may only capture effectively final locals but
        // must hand the found view out.
        View[] found = new View[1];
        // Retried by waitUntil because rows arrive after a network reply. Each pass scrolls
        // through every position so off-screen rows get bound and checked; on duplicate matches
        // the last one wins.
        TestApp.waitUntil("the row " + shown, () -> {
            RecyclerView list = page.getView().findViewById(listId);
            // The null checks make a pass simply return false while the list or its adapter is not
            // set yet.
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                TestApp.pump(50);
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
                if (h != null && text(h.itemView, textId).equals(shown)) found[0] = h.itemView;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static View beneficiary(Activity tabs, String name) {
        // Tab 0 holds the beneficiary list, whose rows prefix the nick name with "Nick Name : ",
        // so the helper adds that prefix.
        return row(page(tabs, 0, RecyclerListFragment.class), R.id.list_recycler, R.id.accountNickNameText, "Nick Name : " + name);
    }

    /** Answers the OTC screen with the code the stand-in issued; returns the screen its OK opens. */
    Activity answerOtc(Activity otc) {
        assertEquals("SPOTCActivity", otc.getClass().getSimpleName());
        // Codes are looked up by the retailer's mobile, not the customer's, and lastOtp gives the
        // newest one. After a resend, that is the replacement code.
        type(otc, R.id.input_otp, b.lastOtp(AGENT));
        otc.findViewById(R.id.action_otp_fetch).performClick();
        TestApp.waitUntil("the reply", () -> TestApp.dialog() != null);
        // Requires the reply to be a success, dismisses it, and only then follows to the screen
        // the OK opens.
        assertTrue(dialogText(), dialogText().startsWith("OTC verified: "));
        confirm();
        return app.follow();
    }

    SPEndpoints.Customer customer(String mobile) {
        // Gives null when the backend holds no record for that number; the validation test relies
        // on this to show nothing was sent.
        return SPEndpoints.state(b).customers.get(mobile);
    }

    String dmr() {
        // Key "1004" is the retailer logged in as AGENT. The tests compare it with text such as
        // "350.00".
        return Backend.fmt(b.users.get("1004").dmr);
    }

    @Test
    public void theMenuLooksUpAKnownCustomerAndOpensItsTabs() {
        Activity tabs = lookup(CUSTOMER);
        assertEquals("SPAddBeneAndBeneDataTabsActivity", tabs.getClass().getSimpleName());
        View v = tabs.getWindow().getDecorView();
        // Each label is an AppConstants prefix followed by a double's default text, hence
        // "25000.0" rather than "25000.00".
        assertEquals(AppConstants.MSG_TRANSFER_LIMIT + "25000.0", text(v, R.id.text_bal_wallet));
        assertEquals(AppConstants.MSG_CARD_BALANCE + "500.0", text(v, R.id.text_bal_cash));
        View row = beneficiary(tabs, "Kamla Devi");
        assertEquals("Bank : State Bank of India", text(row, R.id.accountBankText));
        assertEquals("A/C Number : 30011112222", text(row, R.id.accountNumberText));
        assertEquals("IFSC Code : SBIN0000001", text(row, R.id.accountIfscCodeText));
        // The tabs screen has three pages: beneficiaries at 0, history at 1 and the add form at 2,
        // as the other tests use them.
        assertEquals(3, ((ViewPager) tabs.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void anUnknownCustomerIsRegisteredWithTheOtcResentThenVerified() {
        Activity form = lookup("9876543210");
        assertEquals("SPCustomerRegisterActivity", form.getClass().getSimpleName());
        assertEquals("9876543210", ((EditText) form.findViewById(R.id.input_mobile)).getText().toString());
        type(form, R.id.input_name, "Asha Kumari");
        type(form, R.id.input_address, "3 Hill Road, Jaipur");
        form.findViewById(R.id.action_mobile_fetch).performClick();
        Activity otc = app.follow();
        // The resend happens before any code is answered, so the assertions below can show that
        // the first code was marked used once a second was issued.
        otc.findViewById(R.id.text_otp_resend).performClick();
        assertEquals("Success: OTC sent again", dialogText());
        confirm();
        java.util.List<Backend.Otp> codes = new java.util.ArrayList<>();
        // Counts only codes whose purpose starts with "sp-", so the login OTP issued by
        // loginToDashboard is left out.
        for (Backend.Otp o : b.otps) if (o.purpose.startsWith("sp-")) codes.add(o);
        assertEquals(2, codes.size());
        assertTrue(codes.get(0).used);
        // The customer record already exists but is not registered until the OTC is answered.
        assertFalse(customer("9876543210").registered);
        Activity tabs = answerOtc(otc);
        assertTrue(customer("9876543210").registered);
        assertEquals("Asha Kumari", customer("9876543210").name);
        assertEquals("SPAddBeneAndBeneDataTabsActivity", tabs.getClass().getSimpleName());
    }

    @Test
    public void aBeneficiaryIsAddedFromTheBankPickerAndConfirmedByOtc() {
        Activity tabs = lookup(CUSTOMER);
        View form = page(tabs, 2, TransferFragment.class).getView();
        // The add form prefills the retailer's mobile, not the customer's.
        assertEquals(AGENT, ((EditText) form.findViewById(R.id.et_mobile)).getText().toString());
        ((EditText) form.findViewById(R.id.et_name)).setText("Sunita Verma");
        ((EditText) form.findViewById(R.id.et_account)).setText("000405556666");
        form.findViewById(R.id.tv_add_account).performClick();
        TestApp.pump(200);
        AlertDialog picker = (AlertDialog) TestApp.dialog();
        ((EditText) picker.findViewById(R.id.et_search)).setText("icici");
        ListView banks = picker.findViewById(R.id.list_banks);
        assertEquals(1, banks.getAdapter().getCount());
        // Builds a fresh row view for position 0 and clicks it with id 0, as a tap on the first
        // item would.
        banks.performItemClick(banks.getAdapter().getView(0, null, banks), 0, 0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("ICIC0000001", ((EditText) form.findViewById(R.id.et_ifsc)).getText().toString());
        form.findViewById(R.id.btn_transfer).performClick();
        // The account field is cleared as soon as the request is sent, before the OTC screen
        // opens.
        assertEquals("", ((EditText) form.findViewById(R.id.et_account)).getText().toString());
        tabs = answerOtc(app.follow());
        assertEquals("A/C Number : 000405556666", text(beneficiary(tabs, "Sunita Verma"), R.id.accountNumberText));
        // The seeded customer has two beneficiaries, so adding one makes three.
        assertEquals(3, customer(CUSTOMER).beneficiaries.size());
    }

    @Test
    public void aBeneficiaryIsDeletedOnceTheOtcConfirmsIt() {
        Activity tabs = lookup(CUSTOMER);
        beneficiary(tabs, "Ramesh Old").findViewById(R.id.accountDeleteButton).performClick();
        assertEquals("Delete bank account: " + AppConstants.DELETE_CONFIRM_MESSAGE, dialogText());
        confirm();
        Activity otc = app.follow();
        // The delete only takes effect after the OTC: the count stays 2 here and drops to 1 after
        // the code is answered.
        assertEquals(2, customer(CUSTOMER).beneficiaries.size());
        answerOtc(otc);
        assertEquals(1, customer(CUSTOMER).beneficiaries.size());
        assertEquals("Kamla Devi", customer(CUSTOMER).beneficiaries.get(0).name);
    }

    @Test
    public void theVerifyButtonShowsTheHoldersNameAndBankDetails() {
        Activity tabs = lookup(CUSTOMER);
        // The row's resend button runs the account check. After its confirmation, the bank's
        // answer replaces the dialog, so the wait polls until the title starts "Account verified".
        beneficiary(tabs, "Kamla Devi").findViewById(R.id.accountResendButton).performClick();
        confirm();
        TestApp.waitUntil("the bank's answer", () -> dialogText().startsWith("Account verified"));
        assertEquals("Account verified: Account Name : Kamla Devi\nAccount No : 30011112222\nIFSC : SBIN0000001\n"
                + "Bank : State Bank of India\nBranch : Connaught Place\nAddress : 11 Parliament Street\nState : Delhi\n"
                + "City : New Delhi\nMessage : Account is valid", dialogText());
    }

    /** Opens the transfer screen from the beneficiary's row and sends this amount by this mode. */
    Activity transfer(String name, String amount, int mode) {
        Activity tabs = lookup(CUSTOMER);
        beneficiary(tabs, name).findViewById(R.id.accountTransferButton).performClick();
        Activity screen = app.follow();
        assertEquals("SPTransferActivity", screen.getClass().getSimpleName());
        // mode is the id of the IMPS or NEFT control, clicked before the amount is typed. The
        // confirmation shows the account number as its title and the name and amount as its
        // content.
        screen.findViewById(mode).performClick();
        type(screen, R.id.amount_field, amount);
        screen.findViewById(R.id.transfer_btn).performClick();
        assertEquals("30011112222: " + name + "( 30011112222 ) \nAmount " + amount, dialogText());
        confirm();
        // Waits until the title is no longer the account number, which means the reply dialog has
        // replaced the confirmation.
        TestApp.waitUntil("the reply", () -> !dialogText().startsWith("30011112222"));
        return screen;
    }

    @Test
    public void anImpsTransferIsPaidFromTheDmrWalletAndRefreshesTheBalance() {
        Activity screen = transfer("Kamla Devi", "150", R.id.imps_transfer);
        assertTrue(dialogText(), dialogText().startsWith("Success: Transfer of ₹ 150.00 to account 30011112222 successful, IMPS ref "));
        // 500 − 150 = 350 in the backend. The app's session copy is refreshed later, hence the
        // wait. The final confirm finishes the screen.
        assertEquals("350.00", dmr());
        TestApp.waitUntil("the refreshed balance", () -> new SessionManager(screen).getDmrBalance().equals("350.00"));
        confirm();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNeftTransferIsPending() {
        transfer("Kamla Devi", "100", R.id.neft_transfer);
        assertTrue(dialogText(), dialogText().startsWith("Pending: NEFT transfer of ₹ 100.00"));
        // Index 1 is the new transfer, because index 0 holds the seeded failed one. NEFT debits at
        // once even while pending: 500 − 100 = 400.
        assertEquals("PENDING", SPEndpoints.state(b).transfers.get(1).status);
        assertEquals("400.00", dmr());
    }

    @Test
    public void aTransferBeyondTheDmrBalanceIsRefused() {
        transfer("Kamla Devi", "600", R.id.imps_transfer);
        // 600 exceeds the 500 wallet, so the balance is unchanged and only the seeded transfer
        // remains.
        assertEquals("Error: Insufficient DMR balance: ₹ 500.00", dialogText());
        assertEquals("500.00", dmr());
        assertEquals(1, SPEndpoints.state(b).transfers.size());
    }

    @Test
    public void aFailedTransferIsReinitiatedFromTheHistory() {
        Activity tabs = lookup(CUSTOMER);
        // The history tab's failed row shows a visible reinitiate button. Its screen comes
        // prefilled with the same amount.
        View row = row(page(tabs, 1, TransferListFragment.class), R.id.recyclerView, R.id.statusText, "Status : FAILED");
        assertEquals("Amount : ₹ 200.00", text(row, R.id.amountText));
        assertEquals(View.VISIBLE, row.findViewById(R.id.reinitiateButton).getVisibility());
        row.findViewById(R.id.reinitiateButton).performClick();
        Activity screen = app.follow();
        assertEquals("200.00", ((EditText) screen.findViewById(R.id.amount_field)).getText().toString());
        // Sending before choosing a beneficiary is refused with an error dialog. Picking spinner
        // item 1 then fills in the account number.
        screen.findViewById(R.id.retransfer_btn).performClick();
        assertEquals("Error: " + screen.getString(R.string.error_beneficiary_empty), dialogText());
        confirm();
        ((Spinner) screen.findViewById(R.id.benif_spinner2)).setSelection(1);
        TestApp.pump(300);
        assertEquals("A/C Number : 30011112222", text(screen.getWindow().getDecorView(), R.id.account_number));
        screen.findViewById(R.id.retransfer_btn).performClick();
        confirm();
        TestApp.waitUntil("the reply", () -> dialogText().startsWith("Success"));
        SPEndpoints.Transfer again = SPEndpoints.state(b).transfers.get(1);
        assertEquals("Success: IMPS Transaction ID:" + again.bankRef, dialogText());
        // The retry keeps the failed transfer's id as originalId, and the failed one's reinitiate
        // flag turns "N". The wallet is debited 500 − 200 = 300.
        assertEquals("d1700000000000", again.originalId);
        assertEquals("N", SPEndpoints.state(b).transfers.get(0).reinitiate);
        assertEquals("300.00", dmr());
    }

    static CharSequence error(Activity a, int layout) {
        // getError is null when the layout shows no error.
        return ((TextInputLayout) a.findViewById(layout)).getError();
    }

    @Test
    public void theFormsCheckTheirFieldsBeforeSending() {
        Activity entry = entry();
        // Five digits fail the length check, so no request is sent and no activity starts.
        type(entry, R.id.input_mobile, "98765");
        entry.findViewById(R.id.action_mobile_fetch).performClick();
        assertEquals(entry.getString(R.string.error_mobile_length), error(entry, R.id.input_layout_mobile));
        type(entry, R.id.input_mobile, "9876543210");
        entry.findViewById(R.id.action_mobile_fetch).performClick();
        Activity form = app.follow();
        type(form, R.id.input_name, "Asha Kumari");
        form.findViewById(R.id.action_mobile_fetch).performClick();
        // With a name but no address, the address layout shows its error. With both fields empty,
        // the name layout shows its error.
        assertEquals(form.getString(R.string.error_address), error(form, R.id.input_layout_address));
        type(form, R.id.input_name, "");
        form.findViewById(R.id.action_mobile_fetch).performClick();
        assertEquals(form.getString(R.string.error_name), error(form, R.id.input_layout_name));
        TestApp.pump(500);
        // After the pump the form is still the current screen and the backend holds no record, so
        // invalid forms sent nothing.
        assertEquals(form, app.current());
        assertNull(customer("9876543210"));
    }

    @Test
    public void aWrongOtcIsRefused() {
        Activity form = lookup("9876543210");
        type(form, R.id.input_name, "Asha Kumari");
        type(form, R.id.input_address, "3 Hill Road, Jaipur");
        form.findViewById(R.id.action_mobile_fetch).performClick();
        Activity otc = app.follow();
        // An empty code only sets the field error. The typed code is "111111" when the issued code
        // is "000000", and "000000" otherwise, so it never matches.
        otc.findViewById(R.id.action_otp_fetch).performClick();
        assertEquals(otc.getString(R.string.error_otc), error(otc, R.id.input_layout_otp));
        type(otc, R.id.input_otp, "000000".equals(b.lastOtp(AGENT)) ? "111111" : "000000");
        otc.findViewById(R.id.action_otp_fetch).performClick();
        assertEquals("Request failed: Invalid or expired OTC", dialogText());
        assertFalse(customer("9876543210").registered);
    }
}
