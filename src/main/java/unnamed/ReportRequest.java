package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

/**
 * The request side of the report and history loaders: posts the params, maps HTTP errors as the
 * other handlers do, and reads the reply envelope {"statuscode", "status", "data": ...}.
 * "SUCCESS" goes to the loader's parse, which publishes the rows and names the word the screen
 * waits for; an empty data list gives the loader's empty word (by default "ELSE") with the status, and
 * any other statuscode ("ERROR", status).
 * Each reply goes to the listener of its own request.
 */
public abstract class ReportRequest {

    private RequestQueue queue;
    private String tag;

    protected ReportRequest(Context context, String tag) {
        this.tag = tag;
        queue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Reads the "SUCCESS" reply, publishes what it holds and returns the word for the listener.
     */
    protected abstract String parse(JSONObject reply) throws Exception;

    public void send(final ResponseListener callback, String url, Map params) {
        final String requestLog = url + params;
        if (AppConstants.DEBUG) Log.e(tag, requestLog);
        MapRequest request = new MapRequest(url, params,
                response -> handleResponse(callback, params, requestLog, (String) response),
                error -> handleError(callback, requestLog, error));
        // 300 s timeout, one retry, no backoff growth
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
        queue.add(request);
    }

    private void handleError(ResponseListener callback, String requestLog, VolleyError error) {
        NetworkResponse response = error.networkResponse;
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
        ErrorLogger.log(new Exception(requestLog + " " + error));
    }

    private void handleResponse(ResponseListener callback, Map params, String requestLog, String response) {
        if (AppConstants.DEBUG) Log.e(tag, "Response  :: " + response);
        String word, message;
        try {
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                word = "ELSE";
                message = "Server not Responding!";
            } else {
                JSONObject reply = new JSONObject(response);
                message = reply.getString("status");
                if (!reply.getString("statuscode").equals("SUCCESS")) {
                    word = "ERROR";
                } else if (reply.optJSONArray("data") != null && reply.getJSONArray("data").length() == 0) {
                    word = empty(callback, params);
                } else {
                    word = parse(reply);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(new Exception(requestLog + " " + response));
            word = "ERROR";
            message = "Something wrong happening!!";
        }
        callback.onResult(word, message);
    }

    /**
     * The word for a "SUCCESS" reply with no rows; the reply's status goes with it.
     */
    protected String empty(ResponseListener callback, Map params) {
        return "ELSE";
    }

    /**
     * The rows of a "SUCCESS" reply.
     */
    protected static JSONArray rows(JSONObject reply) throws Exception {
        return reply.getJSONArray("data");
    }
}
