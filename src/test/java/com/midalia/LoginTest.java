/*
 * Robolectric tests that drive the login, OTP, stored-session, register and forgot-password
 * screens by typing into views and clicking buttons, then check the screen reached, dialog text
 * and field errors. Each test works through a TestApp that launches activities, advances to the
 * next screen with follow() and holds a server whose backend records users, devices, issued OTPs
 * and sign-ups. A typical path is submitLogin, which returns the OTP screen for an unknown device,
 * then verify with the backend's last code for that mobile. Tests also change backend state
 * between launches to choose which route the app takes.
 */
package com.midalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import stub.Backend;
import stub.LoginEndpoints;
import unnamed.AppConstants;

/** Log in, the login OTP, the stored session at start, register and forgot password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Valid credentials for the backend user the tests look up as "1004".
     */
    static final String MOBILE = "9000000004", PASSWORD = "4444";

    TestApp app;

    /**
     * Runs before every test, so each test gets its own TestApp and server object.
     */
    @Before
    public void start() {
        app = new TestApp();
    }

    /**
     * Throws ClassCastException if the id is not an EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The simple class name lets assertions compare against names like "LoginActivity" without the
     * package.
     */
    static String screen(Activity a) {
        return a.getClass().getSimpleName();
    }

    /** Title and message of the dialog showing now. */
    static String dialogText() {
        // Covers a null dialog too, since instanceof is false for null, so callers get "" instead
        // of a NullPointerException.
        Dialog d = TestApp.dialog();
        if (!(d instanceof cn.pedant.SweetAlert.SweetAlertDialog)) return "";
        // Joins as "Title: message", which is the form the tests assert, such as "Failed: Invalid
        // mobile number or password".
        return ((TextView) d.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText() + ": "
                + ((TextView) d.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText();
    }

    /** Waits for the reply's alert and returns its title and message. */
    static String awaitAlert() {
        TestApp.waitUntil("the reply", () -> TestApp.dialog() instanceof cn.pedant.SweetAlert.SweetAlertDialog);
        return dialogText();
    }

    /**
     * Returns "" when no error is set, so assertEquals("", ...) confirms that an error was
     * cleared.
     */
    static String error(Activity a, int layout) {
        CharSequence e = ((TextInputLayout) a.findViewById(layout)).getError();
        return e == null ? "" : e.toString();
    }

    Activity submitLogin(String mobile, String password, boolean remember) {
        Activity a = app.launch();
        // TestApp.describe(a) is the failure message, so a wrong start screen reports what was
        // shown.
        assertEquals(TestApp.describe(a), "LoginActivity", screen(a));
        type(a, R.id.mobileInput, mobile);
        type(a, R.id.passwordInput, password);
        ((CheckBox) a.findViewById(R.id.rememberMeCheckbox)).setChecked(remember);
        a.findViewById(R.id.loginButton).performClick();
        // follow() returns whichever screen the click led to: OTP, dashboard or still the login
        // screen.
        return app.follow();
    }

    Activity verify(Activity otp, String code) {
        type(otp, R.id.smsInputText, code);
        otp.findViewById(R.id.verifyOtpButton).performClick();
        return app.follow();
    }

    @Test
    public void newDeviceLogsInWithTheOtpAndAKnownDeviceGoesStraightToTheDashboard() {
        Activity a = submitLogin(MOBILE, PASSWORD, false);
        assertEquals("OTPActivity", screen(a));
        a = verify(a, app.server.backend.lastOtp(MOBILE));
        assertEquals("CustomActivity", screen(a));
        assertEquals("Ravi Kumar", ((TextView) a.findViewById(R.id.name_text)).getText().toString());

        // Counting OTPs before and after the second login shows that a known device gets no new
        // code.
        int codes = app.server.backend.otps.size();
        a = submitLogin(MOBILE, PASSWORD, false);
        assertEquals("CustomActivity", screen(a));
        assertEquals(codes, app.server.backend.otps.size());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Activity a = submitLogin(MOBILE, "9999", false);
        assertEquals("LoginActivity", screen(a));
        assertEquals("Failed: Invalid mobile number or password", dialogText());
    }

    @Test
    public void loginChecksTheMobileThenThePasswordBeforeSending() {
        Activity a = app.launch();
        // The settings request at start stored the length rule.
        assertEquals("true", a.getSharedPreferences("midalia_session", 0).getString("mobileLengthCheck", ""));
        a.findViewById(R.id.loginButton).performClick();
        assertEquals(a.getString(R.string.mobile_empty_error), error(a, R.id.mobileLayout));
        // Nine digits fail the length rule stored at start, giving invalid_mobile instead of the
        // empty-field error.
        type(a, R.id.mobileInput, "900000000");
        a.findViewById(R.id.loginButton).performClick();
        assertEquals(a.getString(R.string.invalid_mobile), error(a, R.id.mobileLayout));
        type(a, R.id.mobileInput, MOBILE);
        a.findViewById(R.id.loginButton).performClick();
        // With a valid mobile, the mobile error clears and checking moves on to the password.
        assertEquals("", error(a, R.id.mobileLayout));
        assertEquals(a.getString(R.string.password_error), error(a, R.id.passwordLayout));

        // With a permission missing, the click asks for the permissions and sends nothing.
        type(a, R.id.passwordInput, PASSWORD);
        // Denying one permission is enough to make the click ask for permissions.
        shadowOf(a.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        a.findViewById(R.id.loginButton).performClick();
        assertTrue(Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        app.follow();
        // An empty OTP list shows that no login went through to the backend.
        assertTrue(app.server.backend.otps.isEmpty());
    }

    @Test
    public void anIncompleteProfileIsSentToTheProfileScreenAfterTheOtp() {
        Activity otp = submitLogin("9000000005", "5555", false);
        type(otp, R.id.smsInputText, app.server.backend.lastOtp("9000000005"));
        otp.findViewById(R.id.verifyOtpButton).performClick();
        // This screen finishes rather than being followed, so the test waits for isFinishing and
        // reads the started intent directly.
        TestApp.waitUntil("the reply", otp::isFinishing);
        Intent next = shadowOf(otp).getNextStartedActivity();
        assertEquals("com.midalia.activity.ProfileActivity", next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(AppConstants.EXTRA_PROFILE_REQUIRED, false));
    }

    @Test
    public void anErrorReplyFromTheStandInShowsInADialog() {
        // A handler that throws makes the server answer "Internal Server Error", which the app
        // shows as a failure dialog.
        app.server.on("ws/mobile/v5/login", (b, p) -> {
            throw new IllegalStateException("down");
        });
        try {
            Activity a = submitLogin(MOBILE, PASSWORD, false);
            assertEquals("LoginActivity", screen(a));
            assertEquals("Failed: Internal Server Error", dialogText());
        } finally {
            // Re-registers the normal login endpoints on this server even when an assertion above
            // fails.
            LoginEndpoints.register(app.server);
        }
    }

    /** An SMS-DELIVER PDU from +919000000000 holding the text in the GSM 7-bit alphabet. */
    static byte[] smsPdu(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The header's last value is text.length(), the number of 7-bit characters that follow.
        for (int b : new int[]{0x00, 0x04, 12, 0x91, 0x19, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x71, 0x10, 0x10, 0x00, 0x00, 0x00, 0x00, text.length()}) {
            out.write(b);
        }
        // acc holds bits not yet written and bits counts them; each character adds 7 bits above
        // those already held.
        int acc = 0, bits = 0;
        for (char c : text.toCharArray()) {
            acc |= (c & 0x7F) << bits;
            bits += 7;
            // Writes whole bytes as they fill. For "Yo", 'Y' (0x59) gives 7 bits and no output.
            // 'o' (0x6F) makes acc 0x37D9 with 14 bits, so 0xD9 is written and 0x37 keeps 6 bits.
            while (bits >= 8) {
                out.write(acc & 0xFF);
                acc >>>= 8;
                bits -= 8;
            }
        }
        // Writes the last partial byte, 0x37 in the "Yo" example.
        if (bits > 0) out.write(acc);
        return out.toByteArray();
    }

    @Test
    public void anSmsWithTheCodeFillsTheOtpFieldAndTheCodeIsAcceptedOnce() {
        Activity otp = submitLogin(MOBILE, PASSWORD, false);
        String code = app.server.backend.lastOtp(MOBILE);
        // Delivers the PDU as the system SMS broadcast, so the app's receiver reads it as it would
        // a real message.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{smsPdu("Your login OTP is " + code + ". Do not share it.")}));
        TestApp.waitUntil("the OTP field to fill", () ->
                code.equals(((EditText) otp.findViewById(R.id.smsInputText)).getText().toString()));
        otp.findViewById(R.id.verifyOtpButton).performClick();
        assertEquals("CustomActivity", screen(app.follow()));

        // The same code does not pass a second time.
        app.server.backend.users.get("1004").devices.clear();
        Activity again = submitLogin(MOBILE, PASSWORD, false);
        String next = app.server.backend.lastOtp(MOBILE);
        // Sends the old code unless the new code is the same, in which case "000000" is sent so
        // the attempt still uses a code other than the current one.
        again = verify(again, code.equals(next) ? "000000" : code);
        assertEquals("OTPActivity", screen(again));
        assertEquals("Failed: Invalid or expired OTP", dialogText());
    }

    @Test
    public void aStoredSessionLogsInAgainAtStartAndRoutesByTheReply() {
        // Remember me is ticked, so the session is stored for the later launches.
        Activity a = verify(submitLogin(MOBILE, PASSWORD, true), app.server.backend.lastOtp(MOBILE));
        assertEquals("CustomActivity", screen(a));

        // With the stored session and a known device, launching goes straight to the dashboard.
        assertEquals("CustomActivity", screen(app.launch()));

        Backend.User u = app.server.backend.users.get("1004");
        u.devices.clear();
        // Clearing devices routes the stored-session login to the OTP screen.
        assertEquals("OTPActivity", screen(app.launch()));

        u.password = "changed";
        // Once the password changes, the stored session fails and the app shows the login screen.
        assertEquals("LoginActivity", screen(app.launch()));
    }

    @Test
    public void registerRecordsTheSignUpAndLeadsBackToLogin() {
        Activity login = app.launch();
        login.findViewById(R.id.registerButton).performClick();
        Activity a = app.follow();
        assertEquals("RegisterActivity", screen(a));
        type(a, R.id.input_phone, "9123456780");
        type(a, R.id.input_email, "new.user@example.com");
        type(a, R.id.input_required, "New User");
        a.findViewById(R.id.btn_register).performClick();
        // split(":")[0] keeps only the dialog title.
        assertEquals("Registration successful", awaitAlert().split(":")[0]);
        // The backend's first recorded sign-up has the mobile number that was typed.
        assertEquals("9123456780", LoginEndpoints.signups(app.server.backend).get(0).get("mobile"));
        // Confirming the success alert is what returns the app to the login screen.
        TestApp.dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals("LoginActivity", screen(app.follow()));
    }

    @Test
    public void registerChecksPhoneEmailAndNameInOrderAndShowsTheServersRefusal() {
        // Starts the register screen directly instead of going through the login screen.
        Activity a = app.start(new Intent(RuntimeEnvironment.getApplication(), com.midalia.activity.RegisterActivity.class));
        a.findViewById(R.id.btn_register).performClick();
        assertEquals(a.getString(R.string.invalid_phone), error(a, R.id.ti_phone));
        // Six digits pass the empty check but fail the digit-count check, giving
        // invalid_phone_digit.
        type(a, R.id.input_phone, "912345");
        a.findViewById(R.id.btn_register).performClick();
        assertEquals(a.getString(R.string.invalid_phone_digit), error(a, R.id.ti_phone));
        type(a, R.id.input_phone, MOBILE);
        type(a, R.id.input_email, "not-an-email");
        a.findViewById(R.id.btn_register).performClick();
        assertEquals(a.getString(R.string.invalid_email), error(a, R.id.ti_email));
        type(a, R.id.input_email, "ravi@example.com");
        a.findViewById(R.id.btn_register).performClick();
        assertEquals(a.getString(R.string.invalid_account), error(a, R.id.ti_required));
        type(a, R.id.input_required, "Ravi");
        a.findViewById(R.id.btn_register).performClick();
        // MOBILE already belongs to a user, so the server refuses the sign-up and the app shows
        // its message.
        assertEquals("Error: Mobile number already registered", awaitAlert());
    }

    @Test
    public void forgotPasswordSendsTheMobileAndShowsTheReply() {
        Activity login = app.launch();
        login.findViewById(R.id.forgotPasswordButton).performClick();
        Activity a = app.follow();
        assertEquals("ForgotActivity", screen(a));
        // A mobile number the backend does not know.
        type(a, R.id.mobileInput, "9000000099");
        a.findViewById(R.id.submitButton).performClick();
        assertEquals("Failed: Mobile number is not registered", awaitAlert());

        type(a, R.id.mobileInput, MOBILE);
        a.findViewById(R.id.submitButton).performClick();
        // Waits for the success text itself, since the first submit's alert could still be showing
        // and would satisfy a plain wait.
        TestApp.waitUntil("the reply", () -> dialogText().contains("new password"));
        assertNotEquals(PASSWORD, app.server.backend.users.get("1004").password);
        // The backend sets the new password to the last OTP issued for this mobile.
        assertEquals(app.server.backend.lastOtp(MOBILE), app.server.backend.users.get("1004").password);
    }
}
