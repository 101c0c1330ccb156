package unnamed;

import android.content.Context;

/**
 * The RBL session calls: the login of the money-transfer entry (L0, the SessionID) and the session
 * ping the screens send (KeepAlive).
 */
public class SessionApi extends RBLRequest {
    private static SessionApi instance;

    private SessionApi(Context context) {
        super(context);
    }

    public static SessionApi getInstance(Context context) {
        if (instance == null) {
            instance = new SessionApi(context);
        }
        instance.context = context;
        return instance;
    }
}
