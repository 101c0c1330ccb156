/*
 * Robolectric tests that drive the money-transfer screens from login onward against the stub
 * Backend and its IPay endpoint state, then check both the screens and the server records. Helpers
 * follow the user path: entry opens Money Transfer from the More tab, lookup submits a sender
 * number, page shows a tab and finds its attached fragment, and row finds a beneficiary row by
 * name. Dialog helpers look only at SweetAlertDialogs that are still showing, and they pump the
 * looper after each button. OTPs are read back from the backend with lastOtp rather than guessed.
 */
package com.midalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;

import stub.Backend;
import stub.IPayEndpoints;
import unnamed.AddBeneficiaryFragment;
import unnamed.AppConstants;
import unnamed.AppData;
import unnamed.BeneficiaryCache;
import unnamed.BeneficiaryListFragment;
import unnamed.BeneficiaryModel;
import unnamed.MenuItem;
import unnamed.RemitterListFragment;

/** The IPay money transfer: senders, beneficiaries with their OTPs, the account check, transfers, KYC, history. */
@RunWith(RobolectricTestRunner.class)
public class IPayTest {

    /**
     * Each test instance gets its own TestApp, and b is that app's backend, used both to seed data
     * and to inspect the result.
     */
    final TestApp app = new TestApp();
    final Backend b = app.server.backend;
    /** The retailer 1004 (DMR wallet 500) and its seeded sender Mohan Lal (R5001). */
    static final String AGENT = "9000000004", SENDER = "9812345670";

    /**
     * setText fires the field's TextWatchers, so typing here also drives live checks such as the
     * submit button's visibility.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The message dialog showing now, or null (a progress dialog doesn't count). */
    static SweetAlertDialog alert() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The search runs from the newest dialog backwards, so the latest message wins; a plain
        // Dialog, such as the bank sheet, is skipped.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof SweetAlertDialog && shown.get(i).isShowing()) return (SweetAlertDialog) shown.get(i);
        }
        return null;
    }

    static void waitAlert(String what) {
        // This waits for any message dialog to appear, whatever its text says.
        TestApp.waitUntil(what, () -> alert() != null);
    }

    static String dialogText() {
        // It returns "" rather than null when no dialog is showing, so assertions can compare text
        // directly.
        return alert() == null ? "" : ((TextView) alert().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    static void dialogButton(int id) {
        alert().findViewById(id).performClick();
        // The pump lets the button's action, and any screen it starts, run before the next step.
        TestApp.pump(300);
    }

    /** Opens the dashboard's last tab (More) and taps its row with this title, as a finger would. */
    static void tapMore(Activity dashboard, String title) {
        ViewPager pager = dashboard.findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        TestApp.pump(300);
        RecyclerView list = null;
        for (Fragment f : ((FragmentActivity) dashboard).getSupportFragmentManager().getFragments()) {
            // Only a RecyclerView root with a parent counts, so pages the pager has detached are
            // ignored; the last such fragment wins.
            if (f.getView() instanceof RecyclerView && f.getView().getParent() != null) list = (RecyclerView) f.getView();
        }
        int position = -1;
        for (int i = 0; i < AppData.menuItems.size(); i++) {
            // The last row with the title is used; an unknown title leaves -1, and then the holder
            // lookup fails.
            if (((MenuItem) AppData.menuItems.get(i)).getName().equals(title)) position = i;
        }
        list.scrollToPosition(position);
        TestApp.pump(300);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The same centred down-and-up tap as in DashboardTest, so the row's touch-based click
        // runs.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** From the program's start to the IPay entry screen: More, then Money Transfer. */
    Activity entry() {
        // The row title is read from BeneficiaryCache rather than written as a literal, so the
        // test follows whatever label the menu uses.
        tapMore(app.loginToDashboard(AGENT, "4444"), BeneficiaryCache.instance.getTitle());
        return app.follow();
    }

    /** Looks the sender up on the entry screen; returns the screen that opens. */
    Activity lookup(String mobile) {
        Activity a = entry();
        type(a, R.id.input_mobile, mobile);
        a.findViewById(R.id.button_submit).performClick();
        return app.follow();
    }

    /** The attached page of the tabs screen of this type, after showing its tab. */
    static <T extends Fragment> T page(Activity tabs, int tab, Class<T> type) {
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(tab);
        // The pump lets the pager attach the page before the fragments are searched.
        TestApp.pump(300);
        for (Fragment f : ((FragmentActivity) tabs).getSupportFragmentManager().getFragments()) {
            // Both the type and an attached view are required, because a fragment of the right
            // type may exist without being on screen.
            if (type.isInstance(f) && f.getView() != null && f.getView().getParent() != null) return type.cast(f);
        }
        // The failure message includes a description of the screen to show what was displayed
        // instead.
        throw new AssertionError("no " + type.getSimpleName() + "\n" + TestApp.describe(tabs));
    }

    static RecyclerView list(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        // The pump lets pending adapter updates lay out before the caller counts or reads rows.
        TestApp.pump(200);
        return list;
    }

    /** The row of the beneficiary list that shows this name. */
    static View row(Fragment page, String name) {
        RecyclerView list = list(page);
        // The index comes from BeneficiaryCache.beneficiaries, on the assumption that it matches
        // the adapter's order; the name_text assertion checks that assumption.
        for (int i = 0; i < BeneficiaryCache.beneficiaries.size(); i++) {
            if (((BeneficiaryModel) BeneficiaryCache.beneficiaries.get(i)).getName().equals(name)) {
                list.scrollToPosition(i);
                TestApp.pump(300);
                View v = list.findViewHolderForAdapterPosition(i).itemView;
                assertEquals(name, text(v, R.id.name_text));
                return v;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The OTP screen opened for an added or pending beneficiary: it has the code sent again first. */
    Activity otpScreen() {
        Activity otp = app.follow();
        // Opening this screen sends the code again at once, so a "resent" message must appear and
        // be confirmed before typing.
        assertEquals("IPayOTPActivity", otp.getClass().getSimpleName());
        waitAlert("the code");
        assertEquals(otp.getString(R.string.messageOtpResent), dialogText());
        dialogButton(cn.pedant.SweetAlert.R.id.confirm_button);
        return otp;
    }

    static void pullToRefresh(Fragment page) throws Exception {
        // Reflection reads SwipeRefreshLayout's private mListener and calls onRefresh, which
        // starts the same reload as a pull gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(page.getView().findViewById(R.id.swiperefresh))).onRefresh();
    }

    static String title() {
        return alert() == null ? "" : ((TextView) alert().findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString();
    }

    IPayEndpoints.Remitter sender(String mobile) {
        // Remitters in the stub's IPay state are keyed by mobile number; the result is null when
        // the number was never registered.
        return IPayEndpoints.state(b).remitters.get(mobile);
    }

    IPayEndpoints.Beneficiary beneficiary(String id) {
        // This returns null once a beneficiary has been removed, which the deletion test waits
        // for.
        for (IPayEndpoints.Beneficiary x : sender(SENDER).beneficiaries) if (x.id.equals(id)) return x;
        return null;
    }

    String dmr() {
        // The retailer's DMR wallet, as a two-decimal string compared with values such as
        // "495.00".
        return Backend.fmt(b.users.get("1004").dmr);
    }

    /** Adds a transfer of this amount that the sender made earlier this month. */
    void sentEarlier(String amount) {
        // A transfer stamped with the backend's current time counts toward this month's usage; for
        // example, 1500 leaves 23500 of the 25000 limit.
        IPayEndpoints.Transfer t = new IPayEndpoints.Transfer();
        t.remitterId = "R5001";
        t.name = "Kamla Devi";
        t.mobile = "9812345671";
        t.account = "30011112222";
        t.amount = new BigDecimal(amount);
        t.status = "SUCCESS";
        t.reference = "UTR0001";
        t.time = b.now();
        IPayEndpoints.state(b).transfers.add(t);
    }

    @Test
    public void theMoneyTransferItemLooksUpAKnownSenderAndOpensItsTabs() {
        Activity a = entry();
        assertEquals("MoneyIPayActivity", a.getClass().getSimpleName());
        assertTrue(TestApp.describe(a), TestApp.describe(a).contains("Money Transfer"));
        // With nine digits the submit button stays hidden; with ten it shows.
        type(a, R.id.input_mobile, "981234567");
        assertEquals(View.INVISIBLE, a.findViewById(R.id.button_submit).getVisibility());
        type(a, R.id.input_mobile, SENDER);
        assertEquals(View.VISIBLE, a.findViewById(R.id.button_submit).getVisibility());
        a.findViewById(R.id.button_submit).performClick();
        Activity tabs = app.follow();
        assertEquals(TestApp.describe(tabs), "IPayTabsActivity", tabs.getClass().getSimpleName());
        // A successful lookup stores the sender's remitter id in the session.
        assertEquals("R5001", new unnamed.SessionManager(tabs).getRemitterId());
    }

    @Test
    public void anUnknownSenderIsRegisteredThenFound() {
        Activity form = lookup("9811111111");
        assertEquals("IPayCreateSenderActivity", form.getClass().getSimpleName());
        assertEquals("9811111111", ((EditText) form.findViewById(R.id.input_mobile)).getText().toString());
        type(form, R.id.input_name, "Asha Kumari");
        form.findViewById(R.id.btn_submit).performClick();
        // An empty pincode is caught on the form, so no request is sent.
        assertEquals(form.getString(R.string.error_pincode_required), text(form.getWindow().getDecorView(), R.id.error_pincode));
        type(form, R.id.input_pincode, "302017");
        form.findViewById(R.id.btn_submit).performClick();
        waitAlert("the reply");
        assertEquals("Remitter registered successfully", dialogText());
        // The backend now holds the new remitter under its mobile number.
        assertEquals("Asha Kumari", sender("9811111111").name);
        dialogButton(cn.pedant.SweetAlert.R.id.confirm_button);
        Activity entry = app.follow();
        assertEquals("MoneyIPayActivity", entry.getClass().getSimpleName());
        type(entry, R.id.input_mobile, "9811111111");
        entry.findViewById(R.id.button_submit).performClick();
        assertEquals("IPayTabsActivity", app.follow().getClass().getSimpleName());
    }

    @Test
    public void theTabsShowTheSendersLimitsAndOpenTheKycForm() {
        sentEarlier("1500");
        Activity tabs = lookup(SENDER);
        View v = tabs.getWindow().getDecorView();
        assertTrue(text(v, R.id.balanceHeaderText), text(v, R.id.balanceHeaderText).startsWith("Mohan Lal ( "));
        assertTrue(text(v, R.id.balanceHeaderText).contains(SENDER));
        // 25000 total, 1500 used by sentEarlier, and 25000 - 1500 = 23500 left.
        assertEquals(AppConstants.TOTAL_LABEL + "25000.0", text(v, R.id.totalText));
        assertEquals(AppConstants.SECOND_AMOUNT_LABEL + "1500.0", text(v, R.id.secondAmountText));
        assertEquals(AppConstants.FIRST_AMOUNT_LABEL + "23500.0", text(v, R.id.firstAmountText));
        assertEquals(AppConstants.MSG_UPLOAD_KYC, text(v, R.id.kycButton));
        tabs.findViewById(R.id.kycButton).performClick();
        assertEquals("IPayKycActivity", app.follow().getClass().getSimpleName());
    }

    @Test
    public void beneficiariesAreListedSearchedAndRefreshed() throws Exception {
        Activity tabs = lookup(SENDER);
        RemitterListFragment page = page(tabs, 0, RemitterListFragment.class);
        // Three seeded beneficiaries: the active one shows only transfer, and the pending one
        // shows activate.
        assertEquals(3, list(page).getAdapter().getItemCount());
        View active = row(page, "Kamla Devi"), pending = row(page, "Rakesh Yadav");
        assertEquals(View.VISIBLE, active.findViewById(R.id.transfer_button).getVisibility());
        assertEquals(View.GONE, active.findViewById(R.id.activate_button).getVisibility());
        assertEquals(View.VISIBLE, pending.findViewById(R.id.activate_button).getVisibility());
        assertEquals("HDFC Bank", text(pending, R.id.bank_text));
        ((EditText) page.getView().findViewById(R.id.editText)).setText("hdfc");
        assertEquals(1, list(page).getAdapter().getItemCount());
        ((EditText) page.getView().findViewById(R.id.editText)).setText("");
        assertEquals(3, list(page).getAdapter().getItemCount());

        IPayEndpoints.Beneficiary x = new IPayEndpoints.Beneficiary();
        x.id = "B7009";
        x.name = "Lata Joshi";
        x.mobile = "9812345679";
        x.account = "000405556666";
        x.ifsc = "ICIC0000001";
        x.bank = "ICICI Bank";
        // Status "1" marks an active beneficiary, and "0" a pending one.
        x.status = "1";
        sender(SENDER).beneficiaries.add(x);
        pullToRefresh(page);
        // The refresh reloads from the server, so the beneficiary added directly to the backend
        // appears as a fourth row.
        TestApp.waitUntil("the refreshed list", () -> list(page).getAdapter().getItemCount() == 4);
        assertEquals("ICICI Bank", text(row(page, "Lata Joshi"), R.id.bank_text));
    }

    @Test
    public void aBeneficiaryIsAddedAndVerifiedWithItsOtpAfterTheBankAndAccountChecks() {
        Activity tabs = lookup(SENDER);
        View form = page(tabs, 2, AddBeneficiaryFragment.class).getView();
        ((EditText) form.findViewById(R.id.accountNumberEdit)).setText("1234567890123456789");
        form.findViewById(R.id.ifscEdit).performClick();
        TestApp.waitUntil("the refusal", () -> dialogText().equals("Invalid account number"));
        assertEquals(View.GONE, form.findViewById(R.id.loadingView).getVisibility());
        alert().dismiss();
        ((EditText) form.findViewById(R.id.accountNumberEdit)).setText("000405556666");
        form.findViewById(R.id.ifscEdit).performClick();
        // A valid account number reveals the loading view, which opens the bank sheet.
        TestApp.waitUntil("the bank list", () -> form.findViewById(R.id.loadingView).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.loadingView).performClick();
        TestApp.pump(300);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.searchEdit)).setText("icici");
        ListView banks = sheet.findViewById(R.id.suggestionList);
        assertEquals(1, banks.getAdapter().getCount());
        banks.performItemClick(banks.getChildAt(0), 0, 0);
        assertEquals("ICIC0000001", ((EditText) form.findViewById(R.id.ifscEdit)).getText().toString());
        sheet.dismiss();

        ((EditText) form.findViewById(R.id.nameEdit)).setText("Sunita");
        ((EditText) form.findViewById(R.id.mobileNumberEdit)).setText("9812345690");
        form.findViewById(R.id.btnAdd).performClick();
        // The add button first asks before running the paid account check.
        assertEquals(AppConstants.MSG_VALIDATE_CONFIRM, dialogText());
        dialogButton(cn.pedant.SweetAlert.R.id.confirm_button);
        TestApp.waitUntil("the account check", () -> title().equals("SUCCESS"));
        // The check replaces the typed name with the holder's name and takes 500 - 495.00 = 5 from
        // the DMR wallet.
        assertEquals("Sunita Verma", ((EditText) form.findViewById(R.id.nameEdit)).getText().toString());
        assertEquals("495.00", dmr());
        dialogButton(cn.pedant.SweetAlert.R.id.confirm_button);

        form.findViewById(R.id.btnAddVerify).performClick();
        Activity otp = otpScreen();
        // Index 3 because three beneficiaries were seeded; the new one starts pending ("0").
        IPayEndpoints.Beneficiary added = sender(SENDER).beneficiaries.get(3);
        assertEquals("Sunita Verma", added.name);
        assertEquals("0", added.status);
        otp.findViewById(R.id.button_resend).performClick();
        waitAlert("the resend");
        assertEquals(otp.getString(R.string.messageOtpResent), dialogText());
        dialogButton(cn.pedant.SweetAlert.R.id.confirm_button);
        type(otp, R.id.pan_input, b.lastOtp(AGENT));
        otp.findViewById(R.id.button_verify).performClick();
        waitAlert("the verification");
        // A correct OTP turns the beneficiary active ("1").
        assertEquals("1", added.status);
        dialogButton(cn.pedant.SweetAlert.R.id.confirm_button);
        assertEquals("IPayTabsActivity", app.follow().getClass().getSimpleName());
    }

    @Test
    public void aPendingBeneficiaryIsActivatedAndAnotherDeletedWithItsOtp() {
        Activity tabs = lookup(SENDER);
        // Activating asks for confirmation and then opens the OTP screen, which resends the code.
        row(page(tabs, 0, RemitterListFragment.class), "Rakesh Yadav").findViewById(R.id.activate_button).performClick();
        dialogButton(cn.pedant.SweetAlert.R.id.confirm_button);
        Activity otp = otpScreen();
        type(otp, R.id.pan_input, b.lastOtp(AGENT));
        otp.findViewById(R.id.button_verify).performClick();
        TestApp.waitUntil("the activation", () -> "1".equals(beneficiary("B7002").status));
        dialogButton(cn.pedant.SweetAlert.R.id.confirm_button);

        tabs = app.follow();
        // Deleting opens the OTP screen without the resend message, so follow is used here rather
        // than otpScreen.
        row(page(tabs, 0, RemitterListFragment.class), "Harish Gupta").findViewById(R.id.delete_button).performClick();
        assertEquals(tabs.getString(R.string.dialog_delete_message), dialogText());
        dialogButton(cn.pedant.SweetAlert.R.id.confirm_button);
        otp = app.follow();
        assertEquals("IPayOTPActivity", otp.getClass().getSimpleName());
        type(otp, R.id.pan_input, b.lastOtp(AGENT));
        otp.findViewById(R.id.button_verify).performClick();
        TestApp.waitUntil("the removal", () -> beneficiary("B7003") == null);
    }

    @Test
    public void moneyIsTransferredFromTheDmrWalletAndTheHeaderRefreshes() {
        Activity tabs = lookup(SENDER);
        row(page(tabs, 0, RemitterListFragment.class), "Kamla Devi").findViewById(R.id.transfer_button).performClick();
        Activity t = app.follow();
        assertEquals("IPayTransferActivity", t.getClass().getSimpleName());
        assertTrue(TestApp.describe(t).contains("30011112222"));
        ((View) t.findViewById(R.id.mode_neft)).performClick();
        type(t, R.id.input_amount, "200");
        t.findViewById(R.id.submit).performClick();
        // The confirmation text must end with the amount.
        assertTrue(dialogText(), dialogText().endsWith("Amount ₹200"));
        dialogButton(cn.pedant.SweetAlert.R.id.confirm_button);
        TestApp.waitUntil("the transfer", () -> title().equals("SUCCESS"));
        // The wallet drops from 500 to 290.00, that is by 210 for a 200 transfer.
        assertEquals("290.00", dmr());
        assertEquals(1, IPayEndpoints.state(b).transfers.size());
        assertEquals("NEFT", IPayEndpoints.state(b).transfers.get(0).mode);
        // A successful transfer clears the amount field.
        assertEquals("", ((EditText) t.findViewById(R.id.input_amount)).getText().toString());
        // The monthly limit is 25000 - 200 = 24800.
        TestApp.waitUntil("the new limit", () -> text(t.getWindow().getDecorView(), R.id.balanceAmountText)
                .equals("Available Monthly Limit ₹ 24800.0"));
        // The session's DMR balance follows the refresh that runs after the transfer.
        TestApp.waitUntil("the new balance", () -> "290.00".equals(new unnamed.SessionManager(t).getDmrBalance()));
        assertEquals("Mohan Lal", new unnamed.SessionManager(t).getName());
    }

    @Test
    public void aTransferToABankThatIsDownStaysPending() {
        Activity tabs = lookup(SENDER);
        // The stub treats this beneficiary's bank as down, so the transfer stays PENDING on both
        // client and server.
        row(page(tabs, 0, RemitterListFragment.class), "Harish Gupta").findViewById(R.id.transfer_button).performClick();
        Activity t = app.follow();
        type(t, R.id.input_amount, "300");
        t.findViewById(R.id.submit).performClick();
        dialogButton(cn.pedant.SweetAlert.R.id.confirm_button);
        TestApp.waitUntil("the transfer", () -> title().equals("PENDING"));
        assertEquals("PENDING", IPayEndpoints.state(b).transfers.get(0).status);
    }

    @Test
    public void theKycSendsTheAadhaarOtpThenThePhoto() {
        lookup(SENDER).findViewById(R.id.kycButton).performClick();
        Activity kyc = app.follow();
        // Eleven digits are refused on the form; twelve are sent.
        type(kyc, R.id.aadhaar_input, "12345678901");
        kyc.findViewById(R.id.button_send).performClick();
        assertEquals(kyc.getString(R.string.errorInvalidAadhaar), text(kyc.getWindow().getDecorView(), R.id.aadhaar_error_message));
        type(kyc, R.id.aadhaar_input, "123456789012");
        kyc.findViewById(R.id.button_send).performClick();
        // The OTP field appears only after the server has sent the code.
        TestApp.waitUntil("the code", () -> kyc.findViewById(R.id.otpLayout).getVisibility() == View.VISIBLE);
        dialogButton(cn.pedant.SweetAlert.R.id.confirm_button);
        type(kyc, R.id.pan_input, b.lastOtp(AGENT));

        kyc.findViewById(R.id.chose_photo).performClick();
        // The photo picker's intent is captured, and its result is fed back with a content URI
        // registered to a short byte stream.
        Intent pick = shadowOf(kyc).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(photo,
                new ByteArrayInputStream(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0}));
        shadowOf(kyc).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(View.VISIBLE, kyc.findViewById(R.id.photo).getVisibility());
        kyc.findViewById(R.id.button_submit).performClick();
        // The backend marks the documents "UPLOADED" and names the photo after the sender's name
        // and mobile number.
        TestApp.waitUntil("the upload", () -> "UPLOADED".equals(sender(SENDER).kycdocs));
        assertEquals("Mohan Lal_" + SENDER + ".png", sender(SENDER).photoName);
        dialogButton(cn.pedant.SweetAlert.R.id.confirm_button);
        Activity tabs = app.follow();
        // Back on the tabs screen, the KYC button shows the pending message.
        assertTrue(text(tabs.getWindow().getDecorView(), R.id.kycButton).contains(AppConstants.MSG_KYC_PENDING));
    }

    @Test
    public void theHistoryListsTheTransfersAndSharesOne() throws Exception {
        sentEarlier("700");
        Activity tabs = lookup(SENDER);
        BeneficiaryListFragment page = page(tabs, 1, BeneficiaryListFragment.class);
        RecyclerView list = list(page);
        // Only the transfer added by sentEarlier is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("SUCCESS", text(row, R.id.statusText));
        assertEquals("UTR0001", text(row, R.id.referenceText));
        row.findViewById(R.id.shareButton).performClick();
        // Sharing starts a chooser that wraps the send intent in EXTRA_INTENT, and that send
        // intent carries the text.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Kamla Devi"));
        sentEarlier("300");
        pullToRefresh(page);
        TestApp.waitUntil("the refreshed history", () -> list.getAdapter().getItemCount() == 2);
    }

    // ---- the rules

    @Test
    public void theAmountIsCheckedAgainstTheLimitsAndTheMonthlyLimit() {
        // 22000 already used leaves 3000 of 25000; the cases are below the 100 minimum, above the
        // 5000 per-transfer maximum, and above the 3000 remaining.
        sentEarlier("22000");
        Activity tabs = lookup(SENDER);
        row(page(tabs, 0, RemitterListFragment.class), "Kamla Devi").findViewById(R.id.transfer_button).performClick();
        Activity t = app.follow();
        View v = t.getWindow().getDecorView();
        String[][] cases = {{"50", "Minimum transfer amount is ₹ 100"}, {"6000", "Maximum transfer amount is ₹ 5000 per transaction"},
                {"3500", "Available Monthly Limit ₹ 3000"}};
        for (String[] c : cases) {
            type(t, R.id.input_amount, c[0]);
            t.findViewById(R.id.submit).performClick();
            // The amount is the assertion message; no alert means no request was made, so the only
            // transfer is the seeded one.
            assertEquals(c[0], c[1], text(v, R.id.error));
            assertNull(alert());
        }
        assertEquals(1, IPayEndpoints.state(b).transfers.size());
    }

    @Test
    public void aWrongOtpLeavesTheBeneficiaryPending() {
        Activity tabs = lookup(SENDER);
        row(page(tabs, 0, RemitterListFragment.class), "Rakesh Yadav").findViewById(R.id.activate_button).performClick();
        dialogButton(cn.pedant.SweetAlert.R.id.confirm_button);
        Activity otp = otpScreen();
        // An empty code is refused on the screen before any request is made.
        otp.findViewById(R.id.button_verify).performClick();
        assertEquals(otp.getString(R.string.errorEmptyOtp), text(otp.getWindow().getDecorView(), R.id.otp_error_message));
        String code = b.lastOtp(AGENT);
        // A code that is surely wrong is chosen: if the real one is "000000", "111111" is used
        // instead.
        type(otp, R.id.pan_input, code.equals("000000") ? "111111" : "000000");
        otp.findViewById(R.id.button_verify).performClick();
        waitAlert("the reply");
        assertEquals("Invalid OTP", dialogText());
        assertEquals("0", beneficiary("B7002").status);
    }

    @Test
    public void theSenderFormAndTheServerRefuseWhatIsIncomplete() throws Exception {
        Activity a = entry();
        // An empty mobile number shows its error on the TextInputLayout.
        a.findViewById(R.id.button_submit).performClick();
        assertEquals(a.getString(R.string.error_mobile_required),
                ((android.support.design.widget.TextInputLayout) a.findViewById(R.id.layout_mobile)).getError().toString());
        type(a, R.id.input_mobile, "9811111112");
        a.findViewById(R.id.button_submit).performClick();
        Activity form = app.follow();
        type(form, R.id.input_name, "Asha Kumari");
        // A four-digit pincode passes the form's check but is refused by the server, so no
        // remitter is created.
        type(form, R.id.input_pincode, "3020");
        form.findViewById(R.id.btn_submit).performClick();
        waitAlert("the reply");
        assertEquals("Invalid pincode", dialogText());
        assertNull(sender("9811111112"));
    }
}
