/*
 * Singleton that sends a form request on the shared Volley queue and reports a status reply to the
 * caller's ResponseListener. request records the listener and URL; Volley then calls onResponse or
 * onErrorResponse. Replies are JSON objects whose "statuscode" and "status" fields become the
 * listener's type and message; HTTP failures arrive as ("ERROR", message).
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class StatusResponseHandler implements Response.ErrorListener, Response.Listener {
    ResponseListener callback;
    Context context;
    RequestQueue requestQueue;
    private static SessionManager prefs;
    private static StatusResponseHandler instance;
    public static final String TAG = "bhl";
    /**
     * Holds only the URL of the latest request, without params, and is prefixed to error logs.
     */
    private String lastRequest = "blank";

    private StatusResponseHandler(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static StatusResponseHandler getInstance(Context context) {
        // Built once from the application context; prefs is created with the first caller's
        // context and later arguments are ignored.
        if (instance == null) {
            instance = new StatusResponseHandler(context.getApplicationContext());
            prefs = new SessionManager(context);
        }
        return instance;
    }

    public void request(ResponseListener callback, String url, Map<String, String> params) {
        // A later request replaces this listener, so a reply still pending goes to the newer
        // caller.
        this.callback = callback;
        MapRequest request = new MapRequest(url, params, this, this);
        if (AppConstants.DEBUG) Log.e(TAG, url.toString() + params.toString());
        lastRequest = url;
        // 300 s timeout, one retry, no backoff growth
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
        requestQueue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse response = error.networkResponse;
            // A status code is only read when the error carries a network response with a body;
            // otherwise the generic message is sent.
            if (error.networkResponse != null && response.data != null) {
                int code = 0;
                if (error != null) code = error.networkResponse.statusCode;
                // Example: a 504 reply yields ("ERROR", MSG_TIMEOUT); a 401 falls through to
                // MSG_GENERIC_ERROR.
                if (code == 404) {
                    callback.onResult("ERROR", AppConstants.MSG_NOT_FOUND);
                } else if (code == 500) {
                    callback.onResult("ERROR", AppConstants.MSG_SERVER_ERROR);
                } else if (code == 503) {
                    callback.onResult("ERROR", AppConstants.MSG_UNAVAILABLE);
                } else if (code == 504) {
                    callback.onResult("ERROR", AppConstants.MSG_TIMEOUT);
                } else {
                    callback.onResult("ERROR", AppConstants.MSG_GENERIC_ERROR);
                }
                if (AppConstants.DEBUG) Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                callback.onResult("ERROR", AppConstants.MSG_GENERIC_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.MSG_GENERIC_ERROR);
        }
        ErrorLogger.log(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        try {
            // An empty, "null" or "[]" body is treated as no answer and reported with type ELSE.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ELSE", "Server not Responding!");
            } else {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("statuscode");
                String message = jsonObject.getString("status");
                // SUCCESS and FAILED pass the server message through unchanged; any other
                // statuscode is kept as the type but its message is replaced.
                if (status.equals("SUCCESS")) {
                    callback.onResult(status, message);
                } else if (status.equals("FAILED")) {
                    callback.onResult(status, message);
                } else {
                    callback.onResult(status, "Server not Responding!");
                }
            }
        } catch (Exception ignored) {
            // Invalid JSON or a missing field ends here; the raw body is logged with the URL.
            callback.onResult("ERROR", "Something wrong happening!!");
            if (AppConstants.DEBUG) Log.e(TAG, ignored.toString());
            ErrorLogger.log(new Exception(lastRequest + " " + response));
        }
        if (AppConstants.DEBUG) Log.e(TAG, "Response  :: " + response);
    }

}
