/*
 * Callback reporting a request code together with a status and message.
 */
package unnamed;

public interface ResultListener {
    void onResult(int requestCode, String status, String message);
}
