package unnamed;

/**
 * Tells a screen that the session has changed after a transaction (for example a new balance), so
 * that it redraws its header. Parent screens register themselves in AppConstants statics and the
 * child screens call them with (session, response or null, "1", "2").
 * The default methods are the other names the callers use for onAction.
 */
public interface ActionCallback {

    void onAction(SessionManager session, RechargeResponse response, String type, String message);

    default void execute(SessionManager session, RechargeResponse response, String type, String message) {
        onAction(session, response, type, message);
    }

    default void refresh(SessionManager session, RechargeResponse response, String type, String message) {
        onAction(session, response, type, message);
    }

    default void onUpdate(SessionManager session, RechargeResponse response, String type, String message) {
        onAction(session, response, type, message);
    }

    default void onDataUpdated(SessionManager session, RechargeResponse response, String type, String message) {
        onAction(session, response, type, message);
    }

    default void onBalanceUpdate(SessionManager session, RechargeResponse response, String type, String message) {
        onAction(session, response, type, message);
    }

    default void onBalanceUpdated(SessionManager session, RechargeResponse response, String type, String message) {
        onAction(session, response, type, message);
    }

    default void updateBalanceInfo(SessionManager session, RechargeResponse response, String type, String message) {
        onAction(session, response, type, message);
    }

    default void onResult(SessionManager session, RechargeResponse response, String type, String message) {
        onAction(session, response, type, message);
    }
}
