package unnamed;

/**
 * Tells a screen that the session has changed after a transaction (for example a new balance), so
 * that it redraws its header. Parent screens register themselves in AppConstants statics and the
 * child screens call them with (session, response or null, "1", "2").
 */
public interface ActionCallback {

    void onAction(SessionManager session, RechargeResponse response, String type, String message);
}
