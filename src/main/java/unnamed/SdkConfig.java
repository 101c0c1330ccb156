package unnamed;

import com.android.volley.VolleyLog;

/**
 * Switches the network library's own logging with the app's mode.
 */
public class SdkConfig {

    public static void setMode(boolean mode) {
        VolleyLog.DEBUG = mode;
    }
}
