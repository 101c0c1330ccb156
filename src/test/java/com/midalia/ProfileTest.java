/*
 * Tests the profile and account screens reached from dealer 1003's More menu, plus the profile
 * gate a user meets right after OTP login. Fields are filled with `type`, and document copies are
 * attached with `attachPhoto`, which answers the screen's gallery request with a small JPEG
 * written to the cache. Results are read from the screen, from the `midalia_session` preferences,
 * from the backend's user record and from ProfileEndpoints. The validator tests walk tables of
 * field and resource names, resolved at run time by `id` and `string`. Each bad value must put its
 * message on the expected TextInputLayout while the backend stays unchanged.
 */
package com.midalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import stub.Backend;
import stub.ProfileEndpoints;
import unnamed.AppConstants;

/** KYC profile and its gate after login, basic profile, change password, contact us, about us, feedback. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Dealer credentials; the matching backend record is user 1003, returned by `dealer()`.
     */
    static final String DEALER = "9000000003", DEALER_PASSWORD = "3333";

    /**
     * A new TestApp per test method, so password, profile and feedback changes never leak between
     * tests.
     */
    final TestApp app = new TestApp();

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    Backend.User dealer() {
        return app.server.backend.users.get("1003");
    }

    SharedPreferences session() {
        // Reads the app's session store directly; mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("midalia_session", 0);
    }

    /** Logs the dealer in, taps the More menu's item and returns the screen it opens. */
    Activity fromMenu(String title) {
        Activity dashboard = app.loginToDashboard(DEALER, DEALER_PASSWORD);
        // Goes through DashboardTest's helpers to open the More menu and tap the row with this
        // title.
        DashboardTest.tap(DashboardTest.more(dashboard), title);
        return app.follow();
    }

    /** Taps the document icon at the end of a number field and picks a photo from the gallery. */
    static void attachPhoto(Activity a, int field) throws Exception {
        EditText e = a.findViewById(field);
        // One pixel inside the right edge, near the top, lands on the field's trailing icon rather
        // than its text.
        float x = e.getRight() - 1;
        long t = SystemClock.uptimeMillis();
        e.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        e.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 1, 0));
        // The touch must have started a gallery pick for a result; the assertion fails if the
        // screen started something else.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = File.createTempFile("document", ".jpg", a.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 80x60 JPEG (quality 90), so the screen's preview and the upload get an
            // actual image.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns the file's URI as a successful pick, as the gallery would.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Waits for the message dialog (not the progress dialog) that a reply shows. */
    static void waitForMessage() {
        // Both conditions are needed: a progress dialog is also a dialog, but only the message
        // dialog has a content text view.
        TestApp.waitUntil("the reply", () -> TestApp.dialog() != null
                && TestApp.dialog().findViewById(cn.pedant.SweetAlert.R.id.content_text) != null);
    }

    static String dialogTitle() {
        // Assumes a message dialog is showing; `dialogMessage` below reads its body the same way.
        return ((TextView) TestApp.dialog().findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString();
    }

    static String dialogMessage() {
        return ((TextView) TestApp.dialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    static String error(Activity a, int layout) {
        CharSequence e = ((TextInputLayout) a.findViewById(layout)).getError();
        return e == null ? "" : e.toString();
    }

    @Test
    public void theKycProfileSendsTheNumbersWithTheirCopiesAndLocksThemOnceVerified() throws Exception {
        Activity a = fromMenu(AppConstants.profileTitle);
        assertEquals("ProfileActivity", a.getClass().getSimpleName());
        // The KYC screen opens prefilled with the dealer's stored name and the value stored for
        // the pincode field.
        assertEquals("Arun Das", text(a, R.id.update_name_edittext));
        assertEquals("1985-01-20", text(a, R.id.update_pincode_edittext));

        // A 12-digit number passes the primary-number check; the secondary number needs the letter
        // pattern the validator test shows.
        type(a, R.id.update_phone_edittext, "123456789012");
        attachPhoto(a, R.id.update_phone_edittext);
        assertEquals(View.VISIBLE, a.findViewById(R.id.first_photo_preview).getVisibility());
        type(a, R.id.update_secondary_edittext, "ABCDE1234F");
        attachPhoto(a, R.id.update_secondary_edittext);
        type(a, R.id.update_tertiary_edittext, "27ABCDE1234F1Z5");
        type(a, R.id.update_address_edittext, "9 Park Street, Kolkata");
        a.findViewById(R.id.update_profile_button).performClick();

        // After saving, the screen logs in again and disables the number fields, so waiting for
        // the field to be disabled waits for the whole round trip.
        TestApp.waitUntil("the re-login", () -> !a.findViewById(R.id.update_phone_edittext).isEnabled());
        assertEquals(a.getString(R.string.profile_updated), dialogTitle());
        Backend.User u = dealer();
        assertEquals("123456789012", u.profile.get("aadhaarnumber"));
        // Both numbers come back verified, which is what locks their fields.
        assertEquals("true", u.profile.get("aadhaarverified"));
        assertEquals("true", u.profile.get("panverified"));
        assertEquals("27ABCDE1234F1Z5", u.profile.get("gstin"));
        assertEquals("9 Park Street, Kolkata", u.profile.get("address"));
        // The stored copy is looked up by the file key saved in the profile; checking one of its
        // bytes shows the upload carried the file's content.
        byte[] copy = ProfileEndpoints.files(app.server.backend).get(u.profile.get("aadhaarcopy"));
        assertEquals(0xD8, copy[1] & 0xFF);
        // The verified secondary number stays filled in but can no longer be edited.
        assertFalse(a.findViewById(R.id.update_secondary_edittext).isEnabled());
        assertEquals("ABCDE1234F", text(a, R.id.update_secondary_edittext));
        assertEquals("9 Park Street, Kolkata", text(a, R.id.update_address_edittext));
    }

    @Test
    public void theProfileGateAfterLoginLetsTheUserThroughOnceTheProfileIsSaved() throws Exception {
        Activity a = app.launch();
        type(a, R.id.mobileInput, "9000000005");
        type(a, R.id.passwordInput, "5555");
        a.findViewById(R.id.loginButton).performClick();
        a = app.follow();
        // The OTP is read from the backend's record of the last code sent to this mobile.
        type(a, R.id.smsInputText, app.server.backend.lastOtp("9000000005"));
        a.findViewById(R.id.verifyOtpButton).performClick();
        a = app.follow();
        assertEquals("ProfileActivity", a.getClass().getSimpleName());
        // Reached straight from login, the profile screen offers a skip button, which it does not
        // show when opened from the menu.
        assertEquals(View.VISIBLE, a.findViewById(R.id.skip_button).getVisibility());

        type(a, R.id.update_phone_edittext, "234567890123");
        attachPhoto(a, R.id.update_phone_edittext);
        type(a, R.id.update_address_edittext, "3 Hill Road, Jaipur");
        type(a, R.id.update_email_edittext, "pooja@example.com");
        type(a, R.id.update_pincode_edittext, "1992-03-04");
        a.findViewById(R.id.update_profile_button).performClick();

        // Saving lets the user through to the dashboard activity, and the new email reaches both
        // the backend and the session store.
        assertEquals("CustomActivity", app.follow().getClass().getSimpleName());
        Backend.User u = app.server.backend.users.get("1005");
        assertEquals("pooja@example.com", u.email);
        assertEquals("3 Hill Road, Jaipur", u.profile.get("address"));
        assertEquals("pooja@example.com", session().getString("profileEmail", ""));
    }

    @Test
    public void theBasicProfileSavesAndTheReloginRefillsIt() {
        // With `profilestatus` off, the menu opens the basic profile screen instead of the KYC
        // one.
        dealer().flags.put("profilestatus", "false");
        Activity a = fromMenu(AppConstants.profileTitle);
        assertEquals("MainProfileActivity", a.getClass().getSimpleName());
        assertEquals("Das", text(a, R.id.lastNameInputProfile));
        assertEquals("1985-01-20", text(a, R.id.mobileNumberInputProfile));

        type(a, R.id.firstNameInputProfile, "Arjun");
        type(a, R.id.mobileNumberInputProfile, "1985-02-21");
        a.findViewById(R.id.updateProfileButton).performClick();

        // The saved first name appearing in the session marks the end of the re-login.
        TestApp.waitUntil("the re-login", () -> "Arjun".equals(session().getString("firstName", "")));
        // The backend joins first and last name, so changing only the first name gives the full
        // name with the new first part.
        assertEquals("Arjun Das", dealer().name);
        assertEquals("1985-02-21", session().getString("pincode", ""));
        assertEquals("1985-02-21", text(a, R.id.mobileNumberInputProfile));
        assertEquals(a.getString(R.string.success_title), dialogTitle());
    }

    @Test
    public void aChangedPasswordIsTheOneTheNextLoginTakes() {
        Activity dashboard = app.loginToDashboard(DEALER, DEALER_PASSWORD);
        DashboardTest.tap(DashboardTest.more(dashboard), AppConstants.changePasswordTitle);
        Activity a = app.follow();
        assertEquals("ChangePasswordActivity", a.getClass().getSimpleName());
        type(a, R.id.oldPasswordInput, DEALER_PASSWORD);
        type(a, R.id.newPasswordInput, "9876");
        type(a, R.id.confirmPasswordInput, "9876");
        a.findViewById(R.id.changePasswordButton).performClick();

        waitForMessage();
        assertEquals("Your password has been changed", dialogMessage());
        assertEquals("9876", dealer().password);
        // The session's secondary token holds the new password after the change.
        assertEquals("9876", new unnamed.SessionManager(a).getSecondaryToken());

        TestApp.dialog().dismiss();
        // Goes back to the dashboard and logs out, so the next login really checks the new
        // password.
        a.onBackPressed();
        DashboardTest.tap(DashboardTest.more(dashboard), AppConstants.logoutTitle);
        assertEquals("CustomActivity", app.loginToDashboard(DEALER, "9876").getClass().getSimpleName());
    }

    @Test
    public void contactUsShowsTheSupportSettingsAndCallsCustomerCare() throws Exception {
        Activity dashboard = app.loginToDashboard(DEALER, DEALER_PASSWORD);
        ((JSONObject) app.server.backend.data("settings")).getJSONObject("app").put("customercare", "9111122222");
        DashboardTest.tap(DashboardTest.more(dashboard), AppConstants.contactUsTitle);
        Activity a = app.follow();
        assertEquals("ContactUsActivity", a.getClass().getSimpleName());
        TestApp.waitUntil("the settings", () -> text(a, R.id.supportText).contains("9111122222"));
        assertTrue(text(a, R.id.supportText).contains("support@topupservice.example"));

        a.findViewById(R.id.llCustomerCare).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent puts +91 in front of the ten-digit number.
        assertEquals("tel:+919111122222", call.getDataString());
    }

    @Test
    public void aboutUsShowsTheCompanyFromTheSettings() {
        Activity a = fromMenu(AppConstants.aboutUsTitle);
        assertEquals("AboutUsActivity", a.getClass().getSimpleName());
        String about = text(a, R.id.aboutText);
        // The about text is built from the company settings plus the app's version prefix.
        assertTrue(about, about.contains("Topup Services"));
        assertTrue(about, about.contains("Plot 5, Sector 18, Noida"));
        assertTrue(about, about.contains(AppConstants.VERSION_PREFIX));
    }

    @Test
    public void feedbackIsRecordedWithItsKind() {
        Activity a = fromMenu(AppConstants.feedbackTitle);
        assertEquals("FeedbackActivity", a.getClass().getSimpleName());
        ((Spinner) a.findViewById(R.id.feedbackSpinner)).setSelection(1);
        TestApp.pump(200);
        type(a, R.id.feedbackMessageInput, "Please add a dark theme.");
        a.findViewById(R.id.submitFeedbackButton).performClick();

        waitForMessage();
        assertEquals("Thank you for your feedback", dialogMessage());
        assertEquals(1, ProfileEndpoints.feedback(app.server.backend).size());
        assertEquals("Complaint", ProfileEndpoints.feedback(app.server.backend).get(0).get("title"));
        // The feedback is stored under the logged-in dealer's user id.
        assertEquals("1003", ProfileEndpoints.feedback(app.server.backend).get(0).get("userid"));
    }

    // ---- the rules

    @Test
    public void theKycValidatorsRefuseEachFieldInTurn() throws Exception {
        // The refused saves are tried in the order the validators run; each step fixes or changes
        // one value so the next check is reached.
        Activity a = fromMenu(AppConstants.profileTitle);
        View save = a.findViewById(R.id.update_profile_button);
        // Each step gives the primary number, the layout that should show the error and the
        // message name. 11 digits fail the length check, and 12 digits without a copy fail the
        // photo check.
        String[][] steps = {
                {"", "update_phone_layout", "err_msg_primary"},
                {"12345678901", "update_phone_layout", "err_msg_phone"},
                {"123456789012", "update_phone_layout", "err_msg_photo"},
        };
        for (String[] s : steps) {
            type(a, R.id.update_phone_edittext, s[0]);
            save.performClick();
            // The message name is passed as the assertion's label so a failure says which step
            // broke.
            assertEquals(s[2], string(a, s[2]), error(a, id(a, s[1])));
        }
        attachPhoto(a, R.id.update_phone_edittext);
        // A secondary number with a digit where the pattern needs a letter is refused; a
        // well-formed one without its copy gets `err_msg_phone_photo`.
        type(a, R.id.update_secondary_edittext, "ABCDE12345");
        save.performClick();
        assertEquals(a.getString(R.string.err_msg_invalid_secondary), error(a, R.id.update_secondary_layout));
        type(a, R.id.update_secondary_edittext, "ABCDE1234F");
        save.performClick();
        assertEquals(a.getString(R.string.err_msg_phone_photo), error(a, R.id.update_secondary_layout));
        attachPhoto(a, R.id.update_secondary_edittext);

        // Each row gives field, bad value, error layout, message name and a good value; the good
        // value is typed back after the check so the next row's check is reached.
        String[][] fields = {
                {"update_name_edittext", "", "update_name_layout", "err_msg_name", "Arun Das"},
                {"update_address_edittext", " ", "update_address_layout", "err_msg_address", "8 Station Road"},
                {"update_email_edittext", "arun@", "update_email_layout", "err_msg_email", "arun@example.com"},
                {"update_pincode_edittext", "", "update_pincode_layout", "err_msg_pincode", "1985-01-20"},
                {"update_pincode_edittext", "20-01-1985", "update_pincode_layout", "err_msg_pincode_", "1985-01-20"},
        };
        for (String[] f : fields) {
            type(a, id(a, f[0]), f[1]);
            save.performClick();
            assertEquals(f[3], string(a, f[3]), error(a, id(a, f[2])));
            // Restores a passing value so the next row tests only its own field.
            type(a, id(a, f[0]), f[4]);
        }
        // Gives any stray request time to land before checking that no KYC number was saved.
        TestApp.pump(500);
        assertFalse(dealer().profile.containsKey("aadhaarnumber"));
    }

    @Test
    public void theBasicProfileValidatorsRefuseEachField() {
        // The basic profile screen again, walked with the same field table pattern as the KYC
        // validators.
        dealer().flags.put("profilestatus", "false");
        Activity a = fromMenu(AppConstants.profileTitle);
        String[][] fields = {
                {"firstNameInputProfile", "", "firstNameLayoutProfile", "error_invalid_first_name", "Arun"},
                {"lastNameInputProfile", "", "lastNameLayoutProfile", "error_invalid_last_name", "Das"},
                {"emailInputProfile", "arun.example.com", "emailLayoutProfile", "error_invalid_email", "arun@example.com"},
                {"mobileNumberInputProfile", "", "mobileNumberLayoutProfile", "error_invalid_mobile", "1985-01-20"},
                {"mobileNumberInputProfile", "1985/01/20", "mobileNumberLayoutProfile", "error_invalid_format", "1985-01-20"},
        };
        for (String[] f : fields) {
            type(a, id(a, f[0]), f[1]);
            a.findViewById(R.id.updateProfileButton).performClick();
            assertEquals(f[3], string(a, f[3]), error(a, id(a, f[2])));
            type(a, id(a, f[0]), f[4]);
        }
        TestApp.pump(500);
        // The stored name is unchanged, so no refused save reached the server.
        assertEquals("Arun Das", dealer().name);
    }

    @Test
    public void aWrongOldPasswordOrAMismatchedConfirmationChangesNothing() {
        Activity a = fromMenu(AppConstants.changePasswordTitle);
        type(a, R.id.oldPasswordInput, DEALER_PASSWORD);
        type(a, R.id.newPasswordInput, "9876");
        type(a, R.id.confirmPasswordInput, "9867");
        a.findViewById(R.id.changePasswordButton).performClick();
        // A mismatched confirmation is caught on the screen, before any request is made.
        assertEquals(a.getString(R.string.error_confirm_password), error(a, R.id.confirmPasswordLayout));

        // The confirmation now matches but the old password is wrong, so the server's refusal is
        // shown and the stored password is unchanged.
        type(a, R.id.oldPasswordInput, "0000");
        type(a, R.id.confirmPasswordInput, "9876");
        a.findViewById(R.id.changePasswordButton).performClick();
        waitForMessage();
        assertEquals("The old password is wrong", dialogMessage());
        assertEquals(DEALER_PASSWORD, dealer().password);
    }

    @Test
    public void anEmptyFeedbackIsRefused() {
        Activity a = fromMenu(AppConstants.feedbackTitle);
        a.findViewById(R.id.submitFeedbackButton).performClick();
        // An empty message is refused on its layout, and no feedback is recorded even after the
        // looper is pumped.
        assertEquals(a.getString(R.string.error_feedback_message), error(a, R.id.feedbackMessageLayout));
        TestApp.pump(500);
        assertTrue(ProfileEndpoints.feedback(app.server.backend).isEmpty());
    }

    @Test
    public void aShortCustomerCareNumberIsNotCalled() throws Exception {
        Activity dashboard = app.loginToDashboard(DEALER, DEALER_PASSWORD);
        ((JSONObject) app.server.backend.data("settings")).getJSONObject("app").put("customercare", "12345");
        DashboardTest.tap(DashboardTest.more(dashboard), AppConstants.contactUsTitle);
        Activity a = app.follow();
        TestApp.waitUntil("the settings", () -> text(a, R.id.supportText).contains("12345"));
        a.findViewById(R.id.llCustomerCare1).performClick();
        assertEquals("Mobile Number Not Valid!", dialogMessage());
        // The refused tap starts no activity, so no call intent is queued.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static int id(Activity a, String name) {
        // Resolves an id name from the tables at run time; an unknown name resolves to 0.
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    static String string(Activity a, String name) {
        // Resolves a string name; `getString` throws Resources.NotFoundException if the name
        // resolves to 0.
        return a.getString(a.getResources().getIdentifier(name, "string", a.getPackageName()));
    }
}
