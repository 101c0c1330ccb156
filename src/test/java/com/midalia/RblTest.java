package com.midalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Backend;

/** The RBL money transfer: the entry, senders, beneficiaries with their OTPs, transfers, history, refunds. */
@RunWith(RobolectricTestRunner.class)
public class RblTest {

    final TestApp app = new TestApp();
    final Backend b = app.server.backend;
    /** The retailer 1004 (DMR wallet 500) and the seeded sender Ramesh Gupta. */
    static final String AGENT = "9000000004", SENDER = "9876500001";

    /** From the program's start to the RBL entry screen: More, then RBL Money Transfer. */
    Activity entry() {
        DashboardTest.tap(DashboardTest.more(app.loginToDashboard(AGENT, "4444")), "RBL Money Transfer");
        return app.follow();
    }

    Activity lookup(String mobile) {
        Activity a = entry();
        PaymentTest.type(a, R.id.input_mobile, mobile);
        a.findViewById(R.id.button_submit).performClick();
        return app.follow();
    }

    @Test
    public void smoke() {
        Activity tabs = lookup(SENDER);
        System.err.println(TestApp.describe(tabs));
        assertEquals("RBLTabsActivity", tabs.getClass().getSimpleName());
    }
}
