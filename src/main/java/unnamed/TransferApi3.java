/*
 * Posts a transfer form through the shared Volley queue and passes the reply's statuscode and
 * status to a ResponseListener, with the success code "0" renamed to "TRANS". send stores the
 * listener and URL in fields of the singleton, and the two Volley handlers read them. HTTP errors
 * that are not mapped, and failures without a body, report AppConstants.MSG_DEFAULT.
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

/**
 * The SP transfer (remit), in the way of RetransferApi: statuscode "0" is reported as "TRANS" with
 * the status text; any other statuscode ("PENDING", a refusal) passes through with the text.
 */
public class TransferApi3 implements Response.ErrorListener, Response.Listener {

    public static final String TAG = "TransferApi3";
    private static TransferApi3 instance;
    private String lastRequest = "blank";
    RequestQueue queue;
    ResponseListener listener;

    public static TransferApi3 getInstance(Context context) {
        if (instance == null) {
            instance = new TransferApi3(context);
        }
        return instance;
    }

    private TransferApi3(Context context) {
        // No context is kept; the constructor only picks up the shared queue.
        queue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        this.listener = listener;
        MapRequest req = new MapRequest(url, params, this, this);
        // Only the URL is recorded, and that is what appears in the error log lines.
        lastRequest = url;
        if (AppConstants.DEBUG)
            Log.e(TAG, lastRequest);
        // A 300000 ms timeout with no retries, so a transfer is never resent by Volley.
        req.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0F));
        queue.add(req);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        // The status code is read only when the server answered with a body; otherwise the default
        // message is used.
        if (response != null && response.data != null) {
            if (response.statusCode == 404)
                listener.onResult("ERROR", AppConstants.MSG_NOT_FOUND);
            else if (response.statusCode == 500)
                listener.onResult("ERROR", AppConstants.MSG_SERVER_ERROR);
            else if (response.statusCode == 503)
                listener.onResult("ERROR", AppConstants.MSG_SERVICE_UNAVAILABLE);
            else if (response.statusCode == 504)
                listener.onResult("ERROR", AppConstants.MSG_GATEWAY_TIMEOUT);
            else
                listener.onResult("ERROR", AppConstants.MSG_DEFAULT);
        } else {
            listener.onResult("ERROR", AppConstants.MSG_DEFAULT);
        }
        ErrorLogger.log(new Exception(lastRequest + " " + error));
    }

    @Override
    public void onResponse(Object obj) {
        String response = (String) obj;
        try {
            JSONObject jObj = new JSONObject(response);
            String status = jObj.getString("statuscode");
            String message = jObj.getString("status");
            // For example, {"statuscode":"0","status":"Transferred"} gives ("TRANS",
            // "Transferred"), and {"statuscode":"PENDING","status":"Bank down"} gives ("PENDING",
            // "Bank down").
            listener.onResult(status.equals("0") ? "TRANS" : status, message);
        } catch (Exception e) {
            // A body that is not JSON, or lacks either key, is logged before the listener hears
            // "ERROR".
            ErrorLogger.log(new Exception(lastRequest + " " + response));
            listener.onResult("ERROR", "Something wrong happening!!");
        }
    }
}
