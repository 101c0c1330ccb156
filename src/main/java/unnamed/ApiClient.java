/*
 * Provides one shared IPay request object for sender registration; the IPayRequest base does the
 * sending, and post only forwards to request.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Sender registration (IPay remitter): "TXN" when the sender is registered.
 */
public class ApiClient extends IPayRequest {
    /**
     * Created on the first getInstance call; later calls return it and their context is not used.
     */
    private static ApiClient instance;

    private ApiClient(Context context) {
        super(context, "TXN");
    }

    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    public void post(ResponseListener listener, String url, Map<String, String> params) {
        request(listener, url, params);
    }
}
