package unnamed;

/**
 * Asks a list screen to load its rows again after a row's request has finished (a payment request
 * approved or rejected, a notification cleared).
 */
public interface PaymentListener {

    void onReload(String type, String message, String request);
}
