/*
 * Maps an operation status code string to a fixed upper-case message using exact, case-sensitive
 * comparisons, and returns null for any code not listed, such as 1001 or 1012.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public class StatusCodeMessages extends Activity {

    /**
     * Static, so callers need no instance. A null code throws NullPointerException because equals
     * is called on it. For example, "1015" returns "INSUFFICIENT BALANCE", while " 1015" with a
     * leading space returns null.
     */
    public static String getResponseMessage(Context context, String aOpStatusCode) {

        if (aOpStatusCode.equals("1000")) {
            return "SUCCESS";
        } else if (aOpStatusCode.equals("1002")) {
            return "LOGIN FAILED";
        } else if (aOpStatusCode.equals("1003")) {
            return "ACCESS DENIED";
        } else if (aOpStatusCode.equals("1004")) {
            return "API NOT ASSIGNED";
        } else if (aOpStatusCode.equals("1005")) {
            return "INVALID MOBILE NUMBER";
        } else if (aOpStatusCode.equals("1006")) {
            return "INVALID AMOUNT";
        } else if (aOpStatusCode.equals("1007")) {
            return "DUPLICATE REQID";
        } else if (aOpStatusCode.equals("1008")) {
            return "NETWORK ERROR";
        } else if (aOpStatusCode.equals("1009")) {
            return "FREQUEST RECHARGE";
        } else if (aOpStatusCode.equals("1010")) {
            return "RECHARGE PENDING";
        } else if (aOpStatusCode.equals("1011")) {
            return "INTERNAL ERROR";
        } else if (aOpStatusCode.equals("1013")) {
            return "OPERATOR DOWN";
        } else if (aOpStatusCode.equals("1014")) {
            return "REFUND";
        } else if (aOpStatusCode.equals("1015")) {
            return "INSUFFICIENT BALANCE";
        } else if (aOpStatusCode.equals("1016")) {
            return "INSUFFICIENT MINIMUM BALANCE";
        } else if (aOpStatusCode.equals("1017")) {
            return "REFUND DECLINED";
        } else {
            return null;
        }
    }

}
