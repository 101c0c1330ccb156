/*
 * Sends an operator lookup form through the shared Volley queue and hands the outcome to the
 * latest caller's ResponseListener. callback and lastRequest are replaced on each sendRequest, so
 * overlapping lookups all report to the last caller. handleResponse screens out empty bodies
 * before any JSON parsing.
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
 * Operator lookup of a number (or its first four digits). The reply {"statuscode": "OPCODE",
 * "status": "<operator code>"} is reported as ("OPCODE", code); any other statuscode is passed on
 * with its status text.
 */
public class LookupRequestSender implements Response.ErrorListener, Response.Listener {
    /**
     * Holds one listener, overwritten by every sendRequest.
     */
    ResponseListener callback;
    Context context;
    RequestQueue requestQueue;
    private static LookupRequestSender instance;
    public static final String TAG = "bhl";
    /**
     * "blank" until the first request. It then holds url plus params for the crash report.
     */
    private String lastRequest = "blank";

    private LookupRequestSender(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static LookupRequestSender getInstance(Context context) {
        if (instance == null) {
            // Keeps the first caller's context as it is given, without taking its application
            // context.
            instance = new LookupRequestSender(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        MapRequest request = new MapRequest(url, params, this, this);
        if (AppConstants.DEBUG) Log.e(TAG, url.toString() + params.toString());
        lastRequest = url.toString() + params.toString();
        // Five-minute (300000 ms) timeout with one retry, the same policy as the settings request.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
        requestQueue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse response = error.networkResponse;
            // A missing networkResponse, such as on a timeout or no connection, skips the code
            // mapping and gives the generic message.
            if (response != null && response.data != null) {
                int code = response.statusCode;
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
            } else {
                callback.onResult("ERROR", AppConstants.MSG_GENERIC_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.MSG_GENERIC_ERROR);
        }
        // Reported after the listener has been told, whichever branch ran.
        ErrorLogger.log(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(Object response) {
        // Casts the reply to a String, which assumes MapRequest delivers bodies as text.
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        try {
            // The bodies "null", "" and "[]" are treated as no answer and reported as "ELSE"
            // without parsing. Any other body must be a JSON object with both statuscode and
            // status.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ELSE", "Server not Responding!");
            } else {
                JSONObject jsonObject = new JSONObject(response);
                callback.onResult(jsonObject.getString("statuscode"), jsonObject.getString("status"));
            }
        } catch (Exception e) {
            // Covers bodies that are not JSON objects and objects missing statuscode or status.
            callback.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.log(new Exception(lastRequest + " " + response));
        }
        // Logs the raw body only in debug builds, after the listener has already run.
        if (AppConstants.DEBUG) Log.e(TAG, "Response  :: " + response);
    }
}
