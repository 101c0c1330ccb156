package unnamed;

/**
 * The callback of every request singleton: the status word of the reply (for example "SUCCESS",
 * "FAILED", "ERROR") and its message.
 */
public interface ResponseListener {

    void onResult(String code, String message);
}
