package unnamed;

/**
 * The callback of every request singleton: the status word of the reply (for example "SUCCESS",
 * "FAILED", "ERROR") and its message.
 */
public interface ResponseListener {

    /**
     * For the session ping: its reply needs no dialog and no further ping.
     */
    ResponseListener NONE = new ResponseListener() {
        @Override
        public void onResult(String code, String message) {
        }
    };

    void onResult(String code, String message);
}
