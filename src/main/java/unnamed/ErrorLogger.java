/*
 * Wraps FirebaseCrash in static methods. Each String overload goes to FirebaseCrash.log and each
 * Throwable overload to FirebaseCrash.report, so the many names do the same two things.
 */
package unnamed;

import com.google.firebase.crash.FirebaseCrash;

/**
 * The app's crash-reporting calls, handed on to FirebaseCrash.
 */
public class ErrorLogger {

    public static void log(String message) {
        FirebaseCrash.log(message);
    }

    public static void log(Throwable throwable) {
        FirebaseCrash.report(throwable);
    }

    public static void logTag(String tag) {
        FirebaseCrash.log(tag);
    }

    /**
     * Despite its name, it only writes the tag as a log line.
     */
    public static void setTag(String tag) {
        FirebaseCrash.log(tag);
    }

    public static void logMessage(String message) {
        FirebaseCrash.log(message);
    }

    public static void logException(Throwable throwable) {
        FirebaseCrash.report(throwable);
    }

    public static void logError(Throwable throwable) {
        FirebaseCrash.report(throwable);
    }

    public static void report(Throwable throwable) {
        FirebaseCrash.report(throwable);
    }
}
