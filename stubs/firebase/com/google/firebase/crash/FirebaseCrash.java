// Stand-in for Firebase Crash Reporting, which no registry here serves: keeps what the app logs and
// reports in memory (and on the system log) instead of sending it to Firebase.
package com.google.firebase.crash;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrash {
    public static final List<String> logs = new ArrayList<>();
    public static final List<Throwable> reports = new ArrayList<>();

    public static synchronized void log(String message) {
        logs.add(message);
        Log.d("FirebaseCrash", String.valueOf(message));
    }

    public static synchronized void report(Throwable throwable) {
        reports.add(throwable);
        Log.w("FirebaseCrash", throwable);
    }
}
