/*
 * Posts a settings request through the shared Volley queue and turns the reply into a (code,
 * message) callback. On a "SET" reply it first copies five support fields from the reply into the
 * session store. One instance serves every caller. Each request() replaces the stored callback and
 * the last request text, so replies and error logs go to the most recent call. HTTP failures
 * become "ERROR" with a message that depends on the status code, and each of them is also logged.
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
 * Loads the app settings and keeps the support details of the reply in SessionManager: the reply
 * {"statuscode": "SET", "status": "...", "settings": {"customercare", "supporthours",
 * "supportemail", "companyname", "companyaddress", ...}} is reported as ("SET", status) once they
 * are stored.
 */
public class SupportLoader implements Response.ErrorListener, Response.Listener {
    /**
     * Replaced by every request(), so a reply that arrives late is reported to the listener of the
     * latest call.
     */
    ResponseListener callback;
    Context context;
    RequestQueue requestQueue;
    /**
     * Static and rebuilt on each getInstance, so replies write through the session store of the
     * most recent caller.
     */
    private static SessionManager prefs;
    private static SupportLoader instance;
    public static final String TAG = "SupportLoader";
    /**
     * Holds "blank" until the first request; afterwards it is the url and params text that error
     * logs carry.
     */
    private String lastRequest = "blank";

    private SupportLoader(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static SupportLoader getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton does not hold on to the first
            // activity that asked for it.
            instance = new SupportLoader(context.getApplicationContext());
        }
        // Taken from each caller, so the session is the one of the running application.
        prefs = new SessionManager(context);
        return instance;
    }

    public void request(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        MapRequest request = new MapRequest(url, params, this, this);
        if (AppConstants.DEBUG) Log.e(TAG, url.toString() + params.toString());
        lastRequest = url.toString() + params.toString();
        // 300000 ms timeout with one retry and backoff multiplier 1.0. Volley grows the timeout by
        // timeout × multiplier, so the retry waits up to 600000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
        requestQueue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse response = error.networkResponse;
            // A timeout or a lost connection has no network response and falls through to the
            // generic message.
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
        // Runs for every error, after the callback has already been told.
        ErrorLogger.log(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(Object response) {
        // handleResponse expects the body as text; any other type fails this cast.
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        try {
            // "null", "" and "[]" are caught before parsing and reported as "ELSE".
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ELSE", "Server not Responding!");
            } else {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("statuscode");
                String message = jsonObject.getString("status");
                // If any of the five fields is missing, getString throws and the catch reports
                // "ERROR". The fields already put stay stored, since each put is its own write.
                if (status.equals("SET")) {
                    JSONObject settings = jsonObject.getJSONObject("settings");
                    prefs.put("customerCare", settings.getString("customercare"));
                    prefs.put("supportHours", settings.getString("supporthours"));
                    prefs.put("supportEmail", settings.getString("supportemail"));
                    prefs.put("companyName", settings.getString("companyname"));
                    prefs.put("companyAddress", settings.getString("companyaddress"));
                    callback.onResult(status, message);
                } else if (status.equals("FAILED")) {
                    callback.onResult(status, message);
                } else {
                    // Any other status code is passed on as it came, but its message is replaced.
                    callback.onResult(status, "Server not Responding!");
                }
            }
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.log(new Exception(lastRequest + " " + response));
        }
        // Logged after the callback, also when parsing failed.
        if (AppConstants.DEBUG) Log.e(TAG, "Response  :: " + response);
    }
}
