/*
 * Exercises the recharge and bill forms on the dashboard's Recharge tab and the View Bill screen
 * from More, logged in as a retailer against the test backend. form() selects the outer pager's
 * second page, then an inner tab by title, and returns that tab's view. Other helpers type text,
 * pick spinner operators and read TextInputLayout errors. A payment goes through a confirmation
 * alert whose message is "number = amount", then a result alert titled with the outcome. Tests
 * then check the last ledger entry and the retailer's balance.
 */
package com.midalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stub.Backend;
import unnamed.AppConstants;
import unnamed.OperatorItem;

/** Recharges and bills from the dashboard's Recharge tab, and View Bill from the More menu. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /**
     * A new TestApp for each test. Retailer 1004 starts at 1000.00, as the failed recharge that
     * leaves 1000.00 shows.
     */
    final TestApp app = new TestApp();

    /** Opens the dashboard's Recharge tab and the service tab with this title; returns its form. */
    static View form(Activity dashboard, String title) {
        ViewPager outer = dashboard.findViewById(R.id.viewpager);
        // Page 1 of the outer pager is the Recharge tab; the pump lets its fragment build a view
        // before the view is read.
        outer.setCurrentItem(1);
        TestApp.pump(300);
        View tabsView = ((FragmentPagerAdapter) outer.getAdapter()).getItem(1).getView();
        TabLayout tabs = tabsView.findViewById(R.id.tabs);
        ViewPager inner = tabsView.findViewById(R.id.recharge_tabs_viewpager);
        // Compares with contentEquals because a tab's text is a CharSequence. Selecting the tab
        // moves the inner pager to the same index, and that page's view is returned.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                TestApp.pump(300);
                return ((FragmentPagerAdapter) inner.getAdapter()).getItem(i).getView();
            }
        }
        throw new AssertionError("no tab " + title);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
        // Pumps after setText so work triggered by the text change, such as the operator lookup,
        // can run.
        TestApp.pump(100);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String error(View root, int id) {
        CharSequence e = ((TextInputLayout) root.findViewById(id)).getError();
        // Returns null when the layout shows no error, which tests assert once a field becomes
        // valid.
        return e == null ? null : e.toString();
    }

    static String selected(Spinner s) {
        // Spinner items are OperatorItem objects; any other item type makes this cast fail.
        return ((OperatorItem) s.getSelectedItem()).getName();
    }

    /** Picks the spinner row showing this name, as a tap on it would. */
    static void pick(View root, int id, String name) {
        Spinner s = root.findViewById(id);
        for (int i = 0; i < s.getCount(); i++) {
            if (name.equals(((OperatorItem) s.getItemAtPosition(i)).getName())) {
                // Selects by index instead of a touch; the pump then lets the spinner's selection
                // listener run.
                s.setSelection(i);
                TestApp.pump(200);
                return;
            }
        }
        throw new AssertionError("no operator " + name);
    }

    static String title(Dialog d) {
        return ((TextView) d.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString();
    }

    static String message(Dialog d) {
        return ((TextView) d.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    /** Waits for the alert that shows this title and returns it. */
    static Dialog alert(String title) {
        // Polls until the current dialog is a SweetAlert with this title. An older alert with
        // another title keeps the wait going.
        TestApp.waitUntil("a dialog titled " + title, () -> {
            Dialog d = TestApp.dialog();
            return d instanceof SweetAlertDialog && title.equals(title(d));
        });
        return TestApp.dialog();
    }

    /** Clicks the confirm button of the confirmation, then waits for the reply's alert. */
    static Dialog confirm(String confirmTitle, String confirmMessage, String resultTitle) {
        Dialog d = alert(confirmTitle);
        // Checks the confirmation text before clicking, so a wrong number or amount fails here
        // rather than at the result.
        assertEquals(confirmMessage, message(d));
        d.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        return alert(resultTitle);
    }

    Backend.Txn last() {
        List<Backend.Txn> l = app.server.backend.ledger;
        // Returns null when nothing has been recorded; otherwise the newest ledger entry.
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    String balance(String id) {
        return Backend.fmt(app.server.backend.users.get(id).main);
    }

    /**
     * Typing four digits starts an operator lookup that selects Vodafone for 9811. The full number
     * and 100 are then confirmed. The balance drops from 1000.00 to 900.00 both in the backend and
     * in the saved session preferences, the ledger stores operator 5, and the number field is
     * cleared.
     */
    @Test
    public void prepaidLooksUpTheOperatorAtTheFourthDigitAndRecharges() {
        Activity a = app.loginToDashboard("9000000004", "4444");
        View f = form(a, "Prepaid");
        type(f, R.id.recharge_account, "9811");
        TestApp.waitUntil("the lookup", () -> "Vodafone".equals(selected(f.findViewById(R.id.select_operator))));
        type(f, R.id.recharge_account, "9811234567");
        type(f, R.id.recharge_amount, "100");
        f.findViewById(R.id.button_recharge_submit).performClick();
        Dialog d = confirm("Vodafone", "9811234567 = 100", "SUCCESS");
        assertTrue(message(d).contains("9811234567"));
        assertEquals("900.00", balance("1004"));
        assertEquals("5", last().operator);
        assertEquals("9811234567", last().number);
        assertEquals("900.00", a.getSharedPreferences("midalia_session", 0).getString("balance", ""));
        assertEquals("", text(f, R.id.recharge_account));
    }

    /** The phone's contacts, holding one number as a user saved it. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Every query returns one row holding a number as a user saved it: country code, a space
         * and a dash.
         */
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DATA1});
            c.addRow(new Object[]{"+91 98110-12345"});
            return c;
        }

        /**
         * The remaining operations do nothing, since the contact pick only queries.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Registers the contacts provider above under the contacts authority, so the app's lookup of
     * the picked contact reaches it.
     */
    @Test
    public void theContactPickerFillsACleanedNumberAndLooksItUp() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Activity a = app.loginToDashboard("9000000004", "4444");
        View f = form(a, "Prepaid");
        EditText number = f.findViewById(R.id.recharge_account);
        long t = SystemClock.uptimeMillis();
        // An up event one pixel inside the field's right edge and 5 px from its top; the test
        // expects this touch to start a contact pick.
        number.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, number.getRight() - 1, 5, 0));
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returns data row 1 as the picked contact; the provider answers any URI with the same
        // single row.
        Shadows.shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "1")));
        // "+91 98110-12345" loses its +91 prefix, space and dash, leaving 9811012345, whose prefix
        // 9811 then selects Vodafone.
        assertEquals("9811012345", number.getText().toString());
        TestApp.waitUntil("the lookup", () -> "Vodafone".equals(selected(f.findViewById(R.id.select_operator))));
    }

    /**
     * Postpaid looks up the operator from the first four digits. Switching between prefixes moves
     * the selection without adding spinner entries. "12-9810123456" is stored as 9810123456 with
     * operator 101 and costs 250, leaving 750.00.
     */
    @Test
    public void postpaidLooksUpItsOperatorAndSplitsTheExtraNumber() {
        Activity a = app.loginToDashboard("9000000004", "4444");
        View f = form(a, "Postpaid");
        type(f, R.id.input_number, "9810");
        TestApp.waitUntil("the lookup", () -> "Airtel Postpaid".equals(selected(f.findViewById(R.id.spinner_operator))));
        int operators = ((Spinner) f.findViewById(R.id.spinner_operator)).getCount();
        type(f, R.id.input_number, "9811");
        TestApp.waitUntil("the second lookup", () -> "Vodafone Postpaid".equals(selected(f.findViewById(R.id.spinner_operator))));
        assertEquals(operators, ((Spinner) f.findViewById(R.id.spinner_operator)).getCount());
        type(f, R.id.input_number, "9810");
        TestApp.waitUntil("the lookup again", () -> "Airtel Postpaid".equals(selected(f.findViewById(R.id.spinner_operator))));
        type(f, R.id.input_number, "12-9810123456");
        type(f, R.id.et_reference, "JAN");
        type(f, R.id.et_amount, "250");
        f.findViewById(R.id.button_recharge).performClick();
        confirm("Airtel Postpaid", "12-9810123456 = 250", "SUCCESS");
        assertEquals("9810123456", last().number);
        assertEquals("101", last().operator);
        assertEquals("750.00", balance("1004"));
    }

    /**
     * A 300 Tata Sky recharge stores operator 201 and leaves 750.00 short by 300 from 1000.00,
     * i.e. 700.00.
     */
    @Test
    public void dthRecharges() {
        View f = form(app.loginToDashboard("9000000004", "4444"), "DTH");
        pick(f, R.id.operator_spinner, "Tata Sky");
        type(f, R.id.dth_number_input, "1234567890");
        type(f, R.id.dth_amount_input, "300");
        f.findViewById(R.id.recharge_button).performClick();
        confirm("Tata Sky", "1234567890 = 300", "SUCCESS");
        assertEquals("201", last().operator);
        assertEquals("700.00", balance("1004"));
    }

    @Test
    public void dataCardRecharges() {
        // A 199 MTS MBlaze recharge stores operator 302; 1000.00 minus 199 leaves 801.00.
        View f = form(app.loginToDashboard("9000000004", "4444"), "DataCard");
        pick(f, R.id.operator_spinner, "MTS MBlaze");
        type(f, R.id.number_input, "9876501234");
        type(f, R.id.amount_input, "199");
        f.findViewById(R.id.recharge_button).performClick();
        confirm("MTS MBlaze", "9876501234 = 199", "SUCCESS");
        assertEquals("302", last().operator);
        assertEquals("801.00", balance("1004"));
    }

    @Test
    public void gasBillIsPaid() {
        // A 640 Mahanagar Gas bill stores operator 401; 1000.00 minus 640 leaves 360.00.
        View f = form(app.loginToDashboard("9000000004", "4444"), "Gas");
        pick(f, R.id.operator, "Mahanagar Gas");
        type(f, R.id.number, "210000445566");
        type(f, R.id.amount, "640");
        f.findViewById(R.id.btnSubmit).performClick();
        confirm("Mahanagar Gas", "210000445566 = 640", "SUCCESS");
        assertEquals("401", last().operator);
        assertEquals("360.00", balance("1004"));
    }

    @Test
    public void electricityFetchesTheBillThenPaysIt() {
        // Logs in as retailer 1003. The MSEDCL bill of 820.50 has no due date, so that line is
        // hidden. BSES Rajdhani relabels the number field "CA Number", hides the first combobox,
        // and fills the amount from its 1450.00 bill. Paying stores the number and mobile joined
        // by "|", with operator 501 and a negative charge.
        View f = form(app.loginToDashboard("9000000003", "3333"), "Electricity");
        pick(f, R.id.operatorList, "MSEDCL");
        ((Spinner) f.findViewById(R.id.comboboxFirst)).setSelection(1);
        TestApp.pump(200);
        type(f, R.id.textboxBillName, "170098765432");
        f.findViewById(R.id.button_confirm_bill).performClick();
        TestApp.waitUntil("the bill with no due date", () -> text(f, R.id.billAmount).contains("820.50"));
        assertEquals(View.GONE, f.findViewById(R.id.billDueDate).getVisibility());
        pick(f, R.id.operatorList, "BSES Rajdhani");
        assertEquals("CA Number", ((TextInputLayout) f.findViewById(R.id.labelBillName)).getHint().toString());
        assertEquals(View.GONE, f.findViewById(R.id.layoutFirstCombobox).getVisibility());
        type(f, R.id.textboxBillName, "150012345678");
        f.findViewById(R.id.button_confirm_bill).performClick();
        TestApp.waitUntil("the bill", () -> text(f, R.id.billAmount).contains("1450.00"));
        assertEquals("Bill Amount : \u20B9 1450.00", text(f, R.id.billAmount));
        assertEquals("Bill Due Date : 31/01/2025", text(f, R.id.billDueDate));
        assertEquals(View.VISIBLE, f.findViewById(R.id.billDueDate).getVisibility());
        assertEquals("1450.00", text(f, R.id.textboxAmount));
        type(f, R.id.textboxMobile, "9000000003");
        f.findViewById(R.id.button_submit_payment).performClick();
        alert("SUCCESS");
        assertEquals("150012345678|9000000003", last().number);
        assertEquals("501", last().operator);
        assertEquals("-1450.00", Backend.fmt(last().charged));
    }

    @Test
    public void electricityOperatorsShowTheirExtraFields() {
        // MSEDCL shows a three-row billing unit list led by its prompt, and fetching with no unit
        // warns with that prompt. Tata Power shows a City field and a second combobox, and
        // fetching with a city but no cycle warns "--Select Cycle--". Neither warning adds a
        // ledger entry.
        Activity a = app.loginToDashboard("9000000004", "4444");
        View f = form(a, "Electricity");
        pick(f, R.id.operatorList, "MSEDCL");
        assertEquals(View.VISIBLE, f.findViewById(R.id.layoutFirstCombobox).getVisibility());
        Spinner units = f.findViewById(R.id.comboboxFirst);
        assertEquals(3, units.getCount());
        assertEquals("--Select Billing Unit--", units.getItemAtPosition(0));
        assertEquals(View.GONE, f.findViewById(R.id.layoutComboboxSecond).getVisibility());
        type(f, R.id.textboxBillName, "170098765432");
        f.findViewById(R.id.button_confirm_bill).performClick();
        assertEquals("--Select Billing Unit--", message(alert(a.getString(R.string.label_warning))));

        pick(f, R.id.operatorList, "Tata Power");
        assertEquals(View.VISIBLE, f.findViewById(R.id.layoutFirstTextbox).getVisibility());
        assertEquals("City", ((TextInputLayout) f.findViewById(R.id.labelFieldOne)).getHint().toString());
        assertEquals(View.VISIBLE, f.findViewById(R.id.layoutComboboxSecond).getVisibility());
        assertEquals(View.GONE, f.findViewById(R.id.layoutFirstCombobox).getVisibility());
        // Closes the first warning so that alert() waits for the next one instead of matching this
        // one.
        TestApp.dialog().dismiss();
        type(f, R.id.textbox_field_one, "Mumbai");
        f.findViewById(R.id.button_confirm_bill).performClick();
        assertEquals("--Select Cycle--", message(alert(a.getString(R.string.label_warning))));
        assertTrue(app.server.backend.ledger.isEmpty());
    }

    @Test
    public void viewBillFromTheMenuShowsTheBillOrTheError() {
        // View Bill opens from More. A known consumer number shows a plain bill dialog with amount
        // and payment-type lines. An unknown number shows the error alert with the bill error
        // text.
        Activity dash = app.loginToDashboard("9000000004", "4444");
        DashboardTest.tap(DashboardTest.more(dash), AppConstants.viewBillTitle);
        Activity v = app.follow();
        assertEquals("ViewBillActivity", v.getClass().getSimpleName());
        // The helpers take a root view; android.R.id.content is the activity's content frame.
        type(v.findViewById(android.R.id.content), R.id.et_number, "150012345678");
        pick(v.findViewById(android.R.id.content), R.id.sp_operator, "BSES Rajdhani");
        v.findViewById(R.id.action_view_bill).performClick();
        // Waits past the progress dialog for the bill dialog, which is neither a progress dialog
        // nor a SweetAlert.
        TestApp.waitUntil("the bill", () -> TestApp.dialog() != null && !(TestApp.dialog() instanceof SweetAlertDialog)
                && !(TestApp.dialog() instanceof android.app.ProgressDialog));
        Dialog bill = TestApp.dialog();
        // Each line of the dialog text ends in a newline, so the trailing \n is part of the
        // expected text.
        assertEquals("Bill Amount : \u20B9 1450.00\n", text(bill.getWindow().getDecorView(), R.id.txt_dialog_account_holder));
        assertEquals("Accept Payment\ntrue\n", text(bill.getWindow().getDecorView(), R.id.txt_payment_type));
        bill.findViewById(R.id.bank_dialog_ok_button).performClick();

        type(v.findViewById(android.R.id.content), R.id.et_number, "150099999999");
        pick(v.findViewById(android.R.id.content), R.id.sp_operator, "BSES Rajdhani");
        v.findViewById(R.id.action_view_bill).performClick();
        assertEquals(v.getString(R.string.bill_error), message(alert(v.getString(R.string.error_title))));
    }

    // ---- rules

    @Test
    public void eachFormChecksItsFieldsInOrderAndSendsNothingUntilValid() {
        // Walks six forms with missing or bad input. Each submit reports the first failing field
        // through a TextInputLayout error or an alert, a field's error clears once the field is
        // valid, and the ledger stays empty.
        Activity a = app.loginToDashboard("9000000004", "4444");
        View f = form(a, "Prepaid");
        f.findViewById(R.id.button_recharge_submit).performClick();
        assertEquals(a.getString(R.string.error_number_required), error(f, R.id.input_layout_account));
        // Five digits is too short for a mobile, so the error changes from required to invalid.
        type(f, R.id.recharge_account, "98765");
        f.findViewById(R.id.button_recharge_submit).performClick();
        assertEquals(a.getString(R.string.invalid_mobile_number), error(f, R.id.input_layout_account));
        type(f, R.id.recharge_account, "9876543210");
        f.findViewById(R.id.button_recharge_submit).performClick();
        // The number now passes, so its error is cleared and the amount becomes the first failure.
        assertNull(error(f, R.id.input_layout_account));
        assertEquals(a.getString(R.string.err_msg_amount), error(f, R.id.input_layout_amount));
        type(f, R.id.recharge_amount, "10");
        f.findViewById(R.id.button_recharge_submit).performClick();
        // With a valid number and amount but no operator picked, the warning comes as an alert,
        // not a field error.
        assertEquals(a.getString(R.string.err_msg_operator), message(alert(a.getString(R.string.internet_error_title))));
        // Dismissed so that the next alert() finds a new dialog.
        TestApp.dialog().dismiss();

        View p = form(a, "Postpaid");
        p.findViewById(R.id.button_recharge).performClick();
        assertEquals(a.getString(R.string.error_enter_number), error(p, R.id.input_layout_number));
        // Two digits get past this form's number check, so the amount is reported next.
        type(p, R.id.input_number, "12");
        p.findViewById(R.id.button_recharge).performClick();
        assertEquals(a.getString(R.string.prompt_amount), error(p, R.id.input_layout_amount));

        View d = form(a, "DataCard");
        type(d, R.id.number_input, "98765");
        d.findViewById(R.id.recharge_button).performClick();
        assertEquals(a.getString(R.string.errmsg_number_invalid), error(d, R.id.number_layout));
        type(d, R.id.number_input, "9876543210");
        type(d, R.id.amount_input, "10");
        d.findViewById(R.id.recharge_button).performClick();
        assertEquals(a.getString(R.string.errmsg_operator_not_selected), message(alert(a.getString(R.string.dialog_title_error))));
        TestApp.dialog().dismiss();

        View t = form(a, "DTH");
        t.findViewById(R.id.recharge_button).performClick();
        assertEquals(a.getString(R.string.errmsg_dth_blank), error(t, R.id.dth_number_layout));

        View g = form(a, "Gas");
        type(g, R.id.number, "2100");
        g.findViewById(R.id.btnSubmit).performClick();
        assertEquals(a.getString(R.string.err_msg_amount), error(g, R.id.amnt_input_layout));

        View e = form(a, "Electricity");
        pick(e, R.id.operatorList, "BSES Rajdhani");
        e.findViewById(R.id.button_confirm_bill).performClick();
        assertEquals(a.getString(R.string.err_msg_bill_number), error(e, R.id.labelBillName));
        assertTrue(app.server.backend.ledger.isEmpty());
    }

    /**
     * 1500 is more than the 1000.00 balance. The result reads INSUFFICIENT BALANCE, the ledger
     * records a FAILED entry, and the balance is unchanged.
     */
    @Test
    public void aRechargeAboveTheBalanceFailsWithInsufficientBalance() {
        View f = form(app.loginToDashboard("9000000004", "4444"), "Prepaid");
        pick(f, R.id.select_operator, "Airtel");
        type(f, R.id.recharge_account, "9810123456");
        type(f, R.id.recharge_amount, "1500");
        f.findViewById(R.id.button_recharge_submit).performClick();
        confirm("Airtel", "9810123456 = 1500", "INSUFFICIENT BALANCE");
        assertEquals("1000.00", balance("1004"));
        assertEquals("FAILED", last().status);
    }

    @Test
    public void theStandInRejectsABadNumberOrAmount() {
        // The backend refuses a non-numeric DTH number and an amount of 5, each with its own
        // result title, and the balance stays at 1000.00.
        View f = form(app.loginToDashboard("9000000004", "4444"), "DTH");
        pick(f, R.id.operator_spinner, "Dish TV");
        type(f, R.id.dth_number_input, "12AB");
        type(f, R.id.dth_amount_input, "300");
        f.findViewById(R.id.recharge_button).performClick();
        confirm("Dish TV", "12AB = 300", "INVALID MOBILE NUMBER");
        alertGone();
        type(f, R.id.dth_number_input, "1234567890");
        type(f, R.id.dth_amount_input, "5");
        // Dish TV is picked again before resubmitting, since the confirmation title must still
        // read Dish TV.
        pick(f, R.id.operator_spinner, "Dish TV");
        f.findViewById(R.id.recharge_button).performClick();
        confirm("Dish TV", "1234567890 = 5", "INVALID AMOUNT");
        assertEquals("1000.00", balance("1004"));
    }

    static void alertGone() {
        // Dismisses the current dialog and pumps so it is gone before the next step. This throws
        // if no dialog is showing.
        TestApp.dialog().dismiss();
        TestApp.pump(100);
    }

    @Test
    public void theOperatorLookupResetsBelowFourDigitsAndIgnoresAnUnknownPrefix() {
        // 9415 selects BSNL, and cutting back to three digits resets the selection to the prompt.
        // The unknown prefix 7000 leaves the prompt in place. Switching between two known prefixes
        // keeps the spinner's item count.
        View f = form(app.loginToDashboard("9000000004", "4444"), "Prepaid");
        Spinner s = f.findViewById(R.id.select_operator);
        type(f, R.id.recharge_account, "9415");
        TestApp.waitUntil("the lookup", () -> "BSNL".equals(selected(s)));
        type(f, R.id.recharge_account, "941");
        assertEquals("--Select Operator--", selected(s));
        type(f, R.id.recharge_account, "7000");
        // A fixed pump instead of a wait, because the expected outcome is that nothing changes.
        TestApp.pump(1500);
        assertEquals("--Select Operator--", selected(s));
        type(f, R.id.recharge_account, "9811");
        TestApp.waitUntil("the lookup", () -> "Vodafone".equals(selected(s)));
        int operators = s.getCount();
        type(f, R.id.recharge_account, "9810");
        TestApp.waitUntil("the second lookup", () -> "Airtel".equals(selected(s)));
        assertEquals(operators, s.getCount());
    }
}
