/*
 * Drives the payment screens end to end under Robolectric. Each test logs a user in through
 * TestApp. It then reaches a screen either from the More tab's menu with `open` or from a dealer
 * panel button with `dealerPanel`, and fills widgets with `type`, `pick` and `submitRequest`. The
 * tests check both what the screen shows and what the backend in `b` recorded. `raise` posts a
 * request straight to the server so an upline's approval list has something in it. Balance
 * assertions rest on the backend's starting data, which the arithmetic implies: 1004 starts at
 * 1000.00 and 1003 at 10000.00.
 */
package com.midalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stub.Backend;
import stub.PaymentEndpoints;
import unnamed.AppConstants;
import unnamed.AppData;
import unnamed.MenuItem;
import unnamed.MessageDialog;
import unnamed.TabPagerAdapter;

/** Payment requests, their approval, dealer panels, downline users, credit and debit, bank details. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own TestApp and
     * backend, and no requests or balances carry over between tests.
     */
    final TestApp app = new TestApp();
    /**
     * The backend behind the test server, read directly for users, balances and recorded requests
     * instead of going through the UI.
     */
    final Backend b = app.server.backend;

    /** Taps the More menu's row with this title (null: the first row) and returns the screen it starts. */
    Activity open(Activity dashboard, String title) {
        // Shows the pager's last page, which this helper treats as the More menu, then finds that
        // page's list.
        ViewPager pager = dashboard.findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Lets the page's fragment attach and inflate; without this, `getView()` on the next line
        // can still be null.
        TestApp.pump(300);
        // `getItem` hands back the fragment for the last page, and its root view is used as the
        // menu list.
        RecyclerView menu = (RecyclerView) ((TabPagerAdapter) pager.getAdapter()).getItem(pager.getAdapter().getCount() - 1).getView();
        int position = 0;
        // Stops at the first menu item whose name equals the title; a null title stops at index 0.
        // A title that matches nothing leaves `position` equal to the list size, one past the last
        // row.
        for (MenuItem item : AppData.menuItems) {
            if (title == null || title.equals(item.getName())) break;
            position++;
        }
        // A view holder exists only for rows that are laid out, so the row is scrolled into view
        // and laid out before it is looked up.
        menu.scrollToPosition(position);
        TestApp.pump(300);
        View row = menu.findViewHolderForAdapterPosition(position).itemView;
        // Takes the row's centre in the list's own coordinates, because getX/getY are relative to
        // the parent that receives the touch events.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Sends a down and then an up 50 ms later at the same point through the list's own touch
        // handling, which is how a finger tap reaches the menu, rather than clicking the row view
        // directly.
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Returns the activity the tap started, so later steps act on the new screen.
        return app.follow();
    }

    /** From the dashboard of the dealer 1003 to its panel, then the panel's button. */
    Activity dealerPanel(int button) {
        // A null title picks the first menu row; for dealer 1003 that row opens
        // DealerPanelActivity, as `eachPanelShowsTheButtonsItsFlagsAllow` asserts.
        Activity panel = open(app.loginToDashboard("9000000003", "3333"), null);
        panel.findViewById(button).performClick();
        return app.follow();
    }

    /**
     * Gives "" when no dialog is up or the dialog is not a MessageDialog (such as a progress
     * dialog), so `waitUntil` predicates built on `contains` keep polling instead of throwing.
     */
    static String dialogText() {
        Dialog d = TestApp.dialog();
        return d instanceof MessageDialog ? ((TextView) d.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString() : "";
    }

    static void dialogButton(int id) {
        TestApp.dialog().findViewById(id).performClick();
        // Gives the confirm handler's work a moment to start before the caller waits on its
        // result.
        TestApp.pump(100);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void pick(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        // The spinner's selection listener does not run inside `setSelection`, so the looper is
        // pumped to let dependent fields react.
        TestApp.pump(200);
    }

    static View row(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The list fills from a server reply; waiting for more than `position` items and then
        // pumping for layout guarantees the view holder looked up next is not null.
        TestApp.waitUntil("the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        TestApp.pump(200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rows(Activity a) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Counts 0 while no adapter is attached yet, as well as when the list is empty.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    String main(String user) {
        // Formats user's main balance with two decimals, e.g. 1500 becomes "1500.00", matching the
        // strings the tests compare.
        return Backend.fmt(b.users.get(user).main);
    }

    /** A payment request raised by the retailer 1004 from its own phone. */
    void raise(String amount, String reference) throws Exception {
        // Posts the request over HTTP as retailer 1004 would, without touching any screen, so the
        // test controls exactly what the upline will see.
        HttpURLConnection c = (HttpURLConnection) new URL(app.server.root() + "ws/mobile/v5/paymentrequest").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The form fields are fixed except amount and reference; `type=main` names the wallet,
            // unlike the UI test, where the second radio button yields "dmr".
            out.write(("uid=1004&amt=" + amount + "&bankid=SBI&paymentmodeid=1&type=main&paymentinfo=" + reference)
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    /** Fills the submit tab of the payment request screen and sends it. */
    static void submitRequest(Activity a, int mode, int bank, String amount, String reference) {
        // Fills the form in the same order the form validates it (mode, bank, amount, reference),
        // each spinner pick pumped so its listener runs.
        pick(a, R.id.modeSpinner, mode);
        pick(a, R.id.bankSpinner, bank);
        type(a, R.id.input_amount, amount);
        type(a, R.id.input_reference, reference);
        a.findViewById(R.id.btn_payment).performClick();
        // Lets the click's validation and any request start before the caller checks dialogs or
        // field errors.
        TestApp.pump(300);
    }

    @Test
    public void aRetailerRaisesAPaymentRequestSeesItListedAndWithdrawsIt() {
        Activity a = open(app.loginToDashboard("9000000004", "4444"), AppConstants.paymentRequestTitle);
        Spinner modes = a.findViewById(R.id.modeSpinner), banks = a.findViewById(R.id.bankSpinner);
        // Both spinners load from the server; 5 modes and 4 banks include an entry at position 0,
        // which the validation test shows is refused as "nothing chosen".
        TestApp.waitUntil("modes and banks", () -> modes.getCount() == 5 && banks.getCount() == 4);
        ((RadioButton) a.findViewById(R.id.type2)).setChecked(true);
        // Mode 2 and bank 2 map to mode id 2, shown as NEFT, and bank code HDFC in the assertions
        // that follow.
        submitRequest(a, 2, 2, "500", "UTR778899");
        TestApp.waitUntil("the reply", () -> dialogText().contains("sent"));
        List<PaymentEndpoints.Request> raised = PaymentEndpoints.requests(b);
        assertEquals(1, raised.size());
        PaymentEndpoints.Request r = raised.get(0);
        // The request goes to 1003, the retailer's upline. The wallet is "dmr" because the second
        // type radio was checked.
        assertEquals("1003 2 HDFC dmr 500.00 UTR778899", r.to + " " + r.modeId + " " + r.bankCode + " " + r.wallet + " "
                + Backend.fmt(r.amount) + " " + r.reference);

        View item = row(a, 0);
        assertEquals("Amount : 500.00", text(item, R.id.payment_amount));
        assertEquals("Payment Mode : NEFT", text(item, R.id.payment_mode));
        assertEquals("Status : Pending", text(item, R.id.payment_status));
        // The row's retry control withdraws a pending request once the confirm dialog is accepted,
        // and the list then reloads empty.
        item.findViewById(R.id.payment_retry).performClick();
        dialogButton(cn.pedant.SweetAlert.R.id.confirm_button);
        TestApp.waitUntil("the withdrawal", () -> rows(a) == 0);
        assertTrue(PaymentEndpoints.requests(b).isEmpty());
    }

    @Test
    public void theUplineAcceptsARequestWhichCreditsTheRequester() throws Exception {
        // Raised over HTTP as 1004, so the first screen opened in this test is the upline's.
        raise("500", "CASH42");
        Activity a = open(app.loginToDashboard("9000000003", "3333"), AppConstants.userPaymentRequestTitle);
        View item = row(a, 0);
        assertEquals("User Name : 9000000004", text(item, R.id.user_name));
        assertEquals("Amount : 500.00", text(item, R.id.amount_added));
        item.findViewById(R.id.accept_button).performClick();
        dialogButton(cn.pedant.SweetAlert.R.id.confirm_button);
        TestApp.waitUntil("the reload", () -> rows(a) == 0);
        assertEquals("Accepted", PaymentEndpoints.requests(b).get(0).status);
        // Acceptance moves 500 from upline to requester: 1000 + 500 = 1500.00 for 1004 and 10000 -
        // 500 = 9500.00 for 1003.
        assertEquals("1500.00 9500.00", main("1004") + " " + main("1003"));
    }

    @Test
    public void aRejectedRequestMovesNoMoneyAndARequestIsAcceptedOnceOnly() throws Exception {
        // Request R1 (300) sits at index 0 and R2 (200) at index 1, both in the backend and in the
        // upline's list.
        raise("300", "R1");
        raise("200", "R2");
        Activity dashboard = app.loginToDashboard("9000000003", "3333");
        // This screen is kept open to act on a request later, after it has already been handled
        // elsewhere.
        Activity stale = open(dashboard, AppConstants.userPaymentRequestTitle);
        // Waiting for row 1 makes sure both requests are listed before the first is rejected.
        row(stale, 1);
        row(stale, 0).findViewById(R.id.reject_button).performClick();
        dialogButton(cn.pedant.SweetAlert.R.id.confirm_button);
        TestApp.waitUntil("the reject", () -> dialogText().contains("rejected"));
        assertEquals("Rejected", PaymentEndpoints.requests(b).get(0).status);

        // A second copy of the list screen, opened after the rejection, so its row 0 is the 200
        // request.
        Activity again = open(dashboard, AppConstants.userPaymentRequestTitle);
        row(again, 0).findViewById(R.id.accept_button).performClick();
        dialogButton(cn.pedant.SweetAlert.R.id.confirm_button);
        TestApp.waitUntil("the accept", () -> "Accepted".equals(PaymentEndpoints.requests(b).get(1).status));
        again.finish();
        // The stale screen reloaded after its own rejection, so its row 0 is now the 200 request
        // that the second screen just accepted.
        View old = row(stale, 0);
        assertEquals("Amount : 200.00", text(old, R.id.amount_added));
        old.findViewById(R.id.accept_button).performClick();
        dialogButton(cn.pedant.SweetAlert.R.id.confirm_button);
        // The server refuses a second acceptance, and only the 200 was ever moved: 1000 + 200 =
        // 1200.00 and 10000 - 200 = 9800.00.
        TestApp.waitUntil("the refusal", () -> dialogText().contains("No pending payment request"));
        assertEquals("1200.00 9800.00", main("1004") + " " + main("1003"));
    }

    @Test
    public void eachPanelShowsTheButtonsItsFlagsAllow() {
        // With `createuser` off, dealer 1003's panel hides both the create-user and distributor
        // buttons and keeps the credit/debit button.
        b.users.get("1003").flags.put("createuser", "false");
        Activity panel = open(app.loginToDashboard("9000000003", "3333"), null);
        assertEquals("DealerPanelActivity", panel.getClass().getSimpleName());
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.button_create_user).getVisibility());
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.button_distributors).getVisibility());
        assertEquals(panel.getString(R.string.text_credit_debit), text(panel.getWindow().getDecorView(), R.id.button_manual_topup));
        // User 2's panel shows the dealer list label but not the distributor list label; user 1's
        // first menu row is the super distributor panel.
        panel = open(app.loginToDashboard("9000000002", "2222"), null);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.dealerListText).getVisibility());
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.distListText).getVisibility());
        panel = open(app.loginToDashboard("9000000001", "1111"), null);
        assertEquals(AppConstants.SUPER_DISTRIBUTOR_PANEL, AppData.menuItems.get(0).getName());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.btn_view_mdealer).getVisibility());
        // Viewing dealers from user 1's panel lists one dealer, whose header is 1003's mobile.
        panel.findViewById(R.id.btn_view_dealer).performClick();
        Activity list = app.follow();
        TestApp.waitUntil("the dealers", () -> rows(list) == 1);
        assertEquals("9000000003", text(row(list, 0), R.id.item_header_text));
    }

    @Test
    public void aDealerListsAndSearchesItsRetailersAndOpensCreditDebitForOne() {
        // With `deleteenabled` off, each retailer row hides its `help_layout`, the control the
        // last test uses to delete a user.
        b.users.get("1003").flags.put("deleteenabled", "false");
        Activity a = dealerPanel(R.id.button_vendors);
        // Dealer 1003 has three retailers; the search narrows them to one, user 1005 with balance
        // 250.00.
        TestApp.waitUntil("the retailers", () -> rows(a) == 3);
        type(a, R.id.inputSearchUser, "pooja");
        a.findViewById(R.id.btnSearchUser).performClick();
        TestApp.waitUntil("the search", () -> rows(a) == 1);
        View item = row(a, 0);
        assertEquals("Pooja Singh 250.00 1005", text(item, R.id.item_sub_text) + " " + text(item, R.id.amount_view) + " "
                + text(item, R.id.request_status_view));
        assertEquals(View.GONE, item.findViewById(R.id.help_layout).getVisibility());
        assertEquals(View.VISIBLE, item.findViewById(R.id.details_button).getVisibility());
        // The details button opens the credit/debit screen with that retailer's mobile already
        // filled in.
        item.findViewById(R.id.details_button).performClick();
        Activity credit = app.follow();
        assertEquals("9000000005", ((EditText) credit.findViewById(R.id.subrand_edittext)).getText().toString());
    }

    @Test
    public void aDealerCreatesARetailerWithAPackage() {
        Activity a = dealerPanel(R.id.button_create_user);
        // Choosing user type 1 loads the packages (3 entries, position 0 included); picking
        // position 2 gives package id 2.
        pick(a, R.id.userTypeSpinner, 1);
        Spinner packages = a.findViewById(R.id.packageSpinner);
        TestApp.waitUntil("the packages", () -> packages.getCount() == 3);
        pick(a, R.id.packageSpinner, 2);
        type(a, R.id.nameField, "Kiran Rao");
        type(a, R.id.mobileField, "9000000099");
        type(a, R.id.emailField, "kiran@example.com");
        a.findViewById(R.id.fab).performClick();
        TestApp.waitUntil("the reply", () -> dialogText().contains("created"));
        Backend.User u = b.user("9000000099");
        // The new user is a Vendor whose parent is the dealer who created it.
        assertEquals("Vendor 1003 2 kiran@example.com", u.role + " " + u.parentId + " " + u.packageId + " " + u.email);
    }

    @Test
    public void aDealerCreditsARetailerAndSeesItsBalanceRefreshed() {
        // Credits 250 from dealer 1003 to retailer 1004.
        Activity a = dealerPanel(R.id.button_manual_topup);
        type(a, R.id.subrand_edittext, "9000000004");
        type(a, R.id.mop_edittext, "250");
        a.findViewById(R.id.btnFundTransfer).performClick();
        // The dealer's own balance shown on the screen refreshes to 10000 - 250 = 9750.0, while
        // 1004 rises to 1000 + 250 = 1250.00.
        TestApp.waitUntil("the refresh", () -> text(a.getWindow().getDecorView(), R.id.balance_txt).contains("9750.0"));
        assertEquals("1250.00", main("1004"));
    }

    @Test
    public void theBankDetailsListTheCompanysAccounts() {
        Activity a = open(app.loginToDashboard("9000000004", "4444"), AppConstants.bankDetailsTitle);
        // The company has three accounts; row 1 is the HDFC one.
        TestApp.waitUntil("the banks", () -> rows(a) == 3);
        View item = row(a, 1);
        assertEquals("Bank : HDFC Bank", text(item, R.id.bankTextView));
        assertEquals("IFSC Code : HDFC0000123", text(item, R.id.ifscTextView));
    }

    @Test
    public void thePaymentRequestFormChecksModeBankAmountAndReferenceInThatOrder() {
        Activity a = open(app.loginToDashboard("9000000004", "4444"), AppConstants.paymentRequestTitle);
        Spinner modes = a.findViewById(R.id.modeSpinner), banks = a.findViewById(R.id.bankSpinner);
        TestApp.waitUntil("modes and banks", () -> modes.getCount() == 5 && banks.getCount() == 4);
        // Mode and bank problems are reported in a dialog and amount and reference problems on
        // their TextInputLayouts; each call fixes one more field, so the next check in order is
        // the one that fails.
        submitRequest(a, 0, 0, "", "");
        assertEquals(a.getString(R.string.mode_not_empty_msg), dialogText());
        submitRequest(a, 1, 0, "", "");
        assertEquals(a.getString(R.string.bank_not_empty_msg), dialogText());
        submitRequest(a, 1, 1, "", "");
        assertEquals(a.getString(R.string.amount_not_empty_msg), error(a, R.id.input_layout_amount));
        submitRequest(a, 1, 1, "100", "");
        assertEquals(a.getString(R.string.reference_not_empty_msg), error(a, R.id.input_layout_reference));
        // None of the refused submissions reached the server.
        assertTrue(PaymentEndpoints.requests(b).isEmpty());
    }

    static String error(Activity a, int layout) {
        CharSequence e = ((TextInputLayout) a.findViewById(layout)).getError();
        // Gives "" when the layout shows no error, so comparisons never hit a null.
        return e == null ? "" : e.toString();
    }

    @Test
    public void theCreateUserFormChecksTypePackageNameMobileAndEmail() {
        Activity a = dealerPanel(R.id.button_create_user);
        // With no user type chosen the form stops at a dialog; with a type but package position 0
        // it stops at the dealer-type dialog.
        a.findViewById(R.id.fab).performClick();
        assertEquals(a.getString(R.string.dialog_message_user_type), dialogText());
        pick(a, R.id.userTypeSpinner, 1);
        a.findViewById(R.id.fab).performClick();
        assertEquals(a.getString(R.string.dialog_message_dealer_type), dialogText());
        Spinner packages = a.findViewById(R.id.packageSpinner);
        TestApp.waitUntil("the packages", () -> packages.getCount() == 3);
        pick(a, R.id.packageSpinner, 1);
        // Each step gives name, mobile and email plus the name of the string resource expected; a
        // six-digit mobile fails the minimum-length check.
        String[][] steps = {{"", "", "", "err_msg_name_empty"}, {"Kiran", "", "", "err_msg_mobile_empty"},
                {"Kiran", "900000", "", "err_msg_mobile_minimum"}, {"Kiran", "9000000099", "", "err_msg_email_empty"}};
        // Parallel to `steps`: the layout that should carry each step's error, with the mobile
        // layout used for two of the steps.
        int[] layouts = {R.id.nameLayout, R.id.mobileLayout, R.id.mobileLayout, R.id.emailLayout};
        for (int i = 0; i < steps.length; i++) {
            type(a, R.id.nameField, steps[i][0]);
            type(a, R.id.mobileField, steps[i][1]);
            type(a, R.id.emailField, steps[i][2]);
            a.findViewById(R.id.fab).performClick();
            // Resolves the resource name from the table at run time, so the table can hold plain
            // strings.
            int message = a.getResources().getIdentifier(steps[i][3], "string", a.getPackageName());
            assertEquals(a.getString(message), error(a, layouts[i]));
        }
        // No user with the test mobile was created by any refused submission.
        assertEquals(null, b.user("9000000099"));
    }

    @Test
    public void theCreditDebitFormChecksTheUserAndAmountAndADebitBeyondTheBalanceIsRefused() {
        Activity a = dealerPanel(R.id.button_manual_topup);
        a.findViewById(R.id.btnFundTransfer).performClick();
        // An empty user field gives `blank_err`, six digits give `mobile_err`, and a valid user
        // with no amount gives `ref_id_err` on the amount layout.
        assertEquals(a.getString(R.string.blank_err), error(a, R.id.subrand_layout));
        type(a, R.id.subrand_edittext, "900000");
        a.findViewById(R.id.btnFundTransfer).performClick();
        assertEquals(a.getString(R.string.mobile_err), error(a, R.id.subrand_layout));
        type(a, R.id.subrand_edittext, "9000000005");
        a.findViewById(R.id.btnFundTransfer).performClick();
        assertEquals(a.getString(R.string.ref_id_err), error(a, R.id.mop_layout));

        ((RadioButton) a.findViewById(R.id.debit_card)).setChecked(true);
        // Checking the debit radio relabels the transfer button.
        assertEquals(a.getString(R.string.debit_button), ((TextView) a.findViewById(R.id.btnFundTransfer)).getText().toString());
        type(a, R.id.mop_edittext, "1000");
        a.findViewById(R.id.btnFundTransfer).performClick();
        // Debiting 1000 from user 1005, whose balance is 250, is refused with a message quoting
        // 250.00, and neither balance moves.
        TestApp.waitUntil("the refusal", () -> dialogText().contains("250.00"));
        assertEquals("250.00 10000.00", main("1005") + " " + main("1003"));
    }

    @Test
    public void aUserSearchNeedsSomeInputAndADeletedUserLeavesTheList() {
        Activity panel = open(app.loginToDashboard("9000000003", "3333"), null);
        panel.findViewById(R.id.button_vendors).performClick();
        Activity a = app.follow();
        // Searching with an empty field is refused through a dialog, which is dismissed so later
        // dialog reads see the delete confirmation instead.
        a.findViewById(R.id.btnSearchUser).performClick();
        assertEquals(a.getString(R.string.empty_search_msg), dialogText());
        TestApp.dialog().dismiss();
        TestApp.waitUntil("the retailers", () -> rows(a) == 3);
        String user = text(row(a, 0), R.id.item_header_text);
        // Tapping `help_layout` on a row asks for confirmation and then deletes that retailer on
        // the server.
        row(a, 0).findViewById(R.id.help_layout).performClick();
        dialogButton(cn.pedant.SweetAlert.R.id.confirm_button);
        TestApp.waitUntil("the reply", () -> dialogText().endsWith(" deleted"));
        assertNull(b.user(user));
        // Reopens the retailer list, which now loads the two retailers that are left.
        a.finish();
        panel.findViewById(R.id.button_vendors).performClick();
        Activity again = app.follow();
        TestApp.waitUntil("the retailers left", () -> rows(again) == 2);
    }
}
