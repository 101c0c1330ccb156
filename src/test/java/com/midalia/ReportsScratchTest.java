package com.midalia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import stub.Backend;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class ReportsScratchTest {
    final TestApp app = new TestApp();
    final Backend b = app.server.backend;

    Activity start(String cls, String user) {
        SessionManager s = new SessionManager(RuntimeEnvironment.getApplication());
        Backend.User u = b.users.get(user);
        u.token = "tok" + user;
        s.put("userId", u.id);
        s.put("token", u.token);
        s.put("userMobile", u.mobile);
        s.put("detailReportEnabled", "true");
        return app.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.midalia.activity." + cls));
    }

    @Test
    public void screens() {
        System.setProperty("stub.log", "true");
        System.out.println("ROOT " + unnamed.AppConstants.BASE_URL);
        for (int i = 0; i < 3; i++) b.book(b.users.get("1004"), "main", "RECHARGE", new BigDecimal("10"), new BigDecimal("-10"), "98100000" + (10 + i), "1", "SUCCESS");
        b.book(b.users.get("1004"), "main", "CREDIT", new BigDecimal("500"), new BigDecimal("500"), "9000000003", "", "SUCCESS");
        b.book(b.users.get("1004"), "dmr", "CREDIT", new BigDecimal("500"), new BigDecimal("500"), "9000000003", "", "SUCCESS");
        for (String c : new String[]{"HistoryActivity", "ReportActivity", "DMRHistoryActivity", "AccountFillsActivity", "DMRAccountFillsActivity", "TransactionActivity", "ExpandableSocialListViewActivity"}) {
            Activity a = start(c, "1004");
            TestApp.pump(1500);
            System.out.println("=== " + c + "\n" + TestApp.describe(a));
        }
        Activity d = start("DownActivity", "1003");
        TestApp.pump(1500);
        System.out.println("=== Down\n" + TestApp.describe(d));
    }
}
