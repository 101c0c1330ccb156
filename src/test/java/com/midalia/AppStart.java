package com.midalia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start: launches the app as a phone would and prints the screen that waits for the
 * user. On a fresh install that is the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void freshInstallReachesLogin() {
        TestApp app = new TestApp();
        Activity screen = app.launch();
        System.out.println(TestApp.describe(screen));
        assertEquals("com.midalia.activity.LoginActivity", screen.getClass().getName());
    }
}
