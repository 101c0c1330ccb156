package com.midalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.BackendServer;

/**
 * The host's part, shared by the launcher and the tests: the backend stand-in, the launch of the app
 * as a phone does it, the main looper pumped while Volley and timers answer on their own threads,
 * and each activity the app starts followed until a screen waits for the user.
 */
public class TestApp {
    public final BackendServer server;
    public final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    public TestApp() {
        try {
            server = BackendServer.shared();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        server.backend.reset();
        grantRequestedPermissions();
    }

    /** Grants every permission the manifest asks for, as a user tapping Allow would. */
    public static void grantRequestedPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) shadowOf(app).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts the launcher activity and follows the app until a screen waits for the user. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), "com.midalia.activity.SplashScreenActivity");
        start(main);
        // The splash screens move on by timers of a few seconds (AppConstants.SPLASH_DELAY).
        return follow(unnamed.AppConstants.SPLASH_DELAY + 2500L);
    }

    /**
     * Logs in from the program's start as a user would: fills the login form, clicks login, answers
     * the OTP from the stand-in's store on a new device, and returns the dashboard (CustomActivity).
     */
    public Activity loginToDashboard(String mobile, String password) {
        Activity a = launch();
        if (a.getClass().getSimpleName().equals("LoginActivity")) {
            ((EditText) a.findViewById(R.id.mobileInput)).setText(mobile);
            ((EditText) a.findViewById(R.id.passwordInput)).setText(password);
            a.findViewById(R.id.loginButton).performClick();
            a = follow();
        }
        if (a.getClass().getSimpleName().equals("OTPActivity")) {
            ((EditText) a.findViewById(R.id.smsInputText)).setText(server.backend.lastOtp(mobile));
            a.findViewById(R.id.verifyOtpButton).performClick();
            a = follow();
        }
        if (!a.getClass().getSimpleName().equals("CustomActivity")) {
            throw new AssertionError("not on the dashboard\n" + describe(a));
        }
        return a;
    }

    /** Starts the activity an intent names and follows the app from there. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
            started.add(c);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        return follow();
    }

    /** Pumps until the app stops starting activities and has been quiet for a while; returns the screen. */
    public Activity follow() {
        return follow(2500);
    }

    /** Pumps until the app has started no activity for the given quiet time; returns the screen. */
    public Activity follow(long quiet) {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 20000;
        while (System.currentTimeMillis() < end) {
            pump(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return start(next);
            }
            if (System.currentTimeMillis() - quietSince > quiet) break;
        }
        return current();
    }

    /** The newest started activity that isn't finishing. */
    public Activity current() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing()) return a;
        }
        return started.isEmpty() ? null : started.get(started.size() - 1).get();
    }

    /** Runs the main looper, its clock moving with real time, for about the given time. */
    public static void pump(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Pumps until the condition holds; fails after the time-out. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            pump(50);
        }
    }

    /** The dialog shown last, if it still shows. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The texts, hints and buttons of an activity (and of its dialog), one a line. */
    public static String describe(Activity a) {
        StringBuilder b = new StringBuilder("screen: " + a.getClass().getName() + "\n");
        if (a.getTitle() != null && a.getTitle().length() > 0) b.append("title: ").append(a.getTitle()).append('\n');
        walk(a.getWindow().getDecorView(), b);
        Dialog d = dialog();
        if (d != null) {
            b.append("dialog:\n");
            walk(d.getWindow().getDecorView(), b);
        }
        return b.toString();
    }

    private static void walk(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            CharSequence hint = e.getHint();
            for (android.view.ViewParent p = e.getParent(); hint == null && p != null; p = p.getParent()) {
                if (p instanceof android.support.design.widget.TextInputLayout) hint = ((android.support.design.widget.TextInputLayout) p).getHint();
            }
            b.append("field: ").append(hint == null ? "" : hint).append(" = ").append(e.getText()).append('\n');
        } else if (v instanceof Button) {
            b.append("button: ").append(((Button) v).getText()).append('\n');
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append("text: ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) walk(g.getChildAt(i), b);
        }
    }
}
