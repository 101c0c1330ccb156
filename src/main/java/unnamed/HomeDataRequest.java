/*
 * Sends the settings form as a MapRequest on the shared Volley queue and receives the outcome in
 * onResponse or onErrorResponse on this same object. callback and lastRequest are overwritten by
 * each request, so a reply reaches whoever called last. getInstance refreshes the static session
 * that onResponse writes into, so callers must go through it before request.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Singleton that loads the app settings (mobile length rule, logo, support details, header
 * texts) into the session. The reply {"statuscode": "SET", "status", "settings": {...}} is stored
 * without a callback, since the login and dashboard screens that ask for it branch only on their
 * own words; any other status word and the errors go to the listener.
 */
public class HomeDataRequest implements Response.ErrorListener, Response.Listener {

    public static final String TAG = "HomeDataRequest";
    private static HomeDataRequest instance;
    /**
     * Static and replaced on every getInstance call, so the settings land in the session of the
     * most recent caller's context.
     */
    private static SessionManager session;
    /**
     * Only one listener is held, so overlapping requests all report to the last one registered.
     */
    ResponseListener callback;
    Context context;
    RequestQueue queue;
    /**
     * Stays "blank" until the first request. After that it holds the url plus params, for the
     * crash log.
     */
    private String lastRequest = "blank";

    private HomeDataRequest(Context context) {
        this.context = context;
        queue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static HomeDataRequest getInstance(Context context) {
        if (instance == null) {
            instance = new HomeDataRequest(context.getApplicationContext());
        }
        // Taken from each caller, so the session is the one of the running application.
        session = new SessionManager(context);
        return instance;
    }

    public void request(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        MapRequest request = new MapRequest(url, params, this, this);
        if (AppConstants.DEBUG) Log.e(TAG, url + params);
        lastRequest = url + params;
        // Timeout of 300000 ms (five minutes) with one retry, so a dead connection can hold the
        // caller for a long time before onErrorResponse runs.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
        queue.add(request);
    }

    /**
     * Same as request, kept as a second name for callers.
     */
    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        request(callback, url, params);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Timeouts and lost connections come without a networkResponse and fall to the generic
            // message. Only a response that has a body is mapped by its HTTP code.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                int code = error.networkResponse.statusCode;
                if (code == 404) {
                    callback.onResult("ERROR", AppConstants.MSG_NOT_FOUND);
                } else if (code == 500) {
                    callback.onResult("ERROR", AppConstants.MSG_SERVER_ERROR);
                } else if (code == 503) {
                    callback.onResult("ERROR", AppConstants.MSG_SERVICE_UNAVAILABLE);
                } else if (code == 504) {
                    callback.onResult("ERROR", AppConstants.MSG_GATEWAY_TIMEOUT);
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
        // Logged after the callback in every branch, pairing the last url and params with the
        // Volley error.
        ErrorLogger.log(new Exception(lastRequest + " " + error));
    }

    @Override
    public void onResponse(Object response) {
        try {
            // The body arrives as a String, and the cast assumes MapRequest delivers it that way.
            JSONObject reply = new JSONObject((String) response);
            String code = reply.getString("statuscode");
            // A "SET" reply is stored and no callback is called, so the caller hears only about
            // errors and other status words.
            if (code.equals("SET")) {
                BalanceRequest.saveSession(session, "settings", reply.getJSONObject("settings"));
            } else {
                callback.onResult(code, reply.getString("status"));
            }
        } catch (Exception e) {
            // Reached on a non-JSON body, a missing statuscode, status or settings key, or a
            // settings value that is not an object.
            callback.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.log(new Exception(lastRequest + " " + response));
        }
    }
}
