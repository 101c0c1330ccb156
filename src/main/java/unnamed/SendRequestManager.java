/*
 * Posts a request through Volley and reports the server's outcome to one ResponseListener, turning
 * the status code "TXN" into the result "SEND". The shared instance stores the latest caller as
 * listener and queues a MapRequest that calls back here. The body goes to parseSendResponse, and
 * HTTP failures go to onErrorResponse as ERROR results. Because the listener is one field, a
 * second request before the first reply redirects that reply.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.util.Map;

import org.json.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SendRequestManager implements Response.ErrorListener, Response.Listener {
    public static final String TAG = "bbe";
    private static SendRequestManager instance = null;
    private static SessionManager prefs = null;
    ResponseListener listener;
    private RblSender resultHolder;
    private String lastRequestInfo = "blank";
    Context context;
    RequestQueue requestQueue;

    private SendRequestManager(Context context) {
        this.context = context;
        this.requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static SendRequestManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application Context, not the caller's, while prefs is built from the
            // Context passed in.
            instance = new SendRequestManager(context.getApplicationContext());
            prefs = new SessionManager(context);
        }
        return instance;
    }

    /**
     * Replaces the listener before queuing. For a URL like "pay/do?ref=9" only "pay/do" is kept
     * for crash reports.
     */
    public void request(ResponseListener activity, String url, Map<String, String> params) {
        this.listener = activity;
        MapRequest loginRequest = new MapRequest(url, params, this, this);
        if (AppConstants.DEBUG) {
            Log.e(TAG, url.toString() + params.toString());
        }
        // Read only by the crash reports, which therefore carry the URL path without query or parameters.
        this.lastRequestInfo = url.split("\\?")[0];
        // One retry after a 300000 ms timeout; the 1.0 multiplier gives the retry 600000 ms.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        this.requestQueue.add(loginRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse errorResponse = error.networkResponse;
            // A failure without a response or body is reported to the listener as a generic error.
            if (!(errorResponse == null || errorResponse.data == null)) {
                int statusCode = 0;
                if (errorResponse != null) {
                    statusCode = errorResponse.statusCode;
                }
                // Example: a 504 with a body gives onResult("ERROR", ERROR_TIMEOUT); statuses
                // outside 404, 500, 503 and 504 give ERROR_GENERIC.
                if (statusCode == 404) {
                    this.listener.onResult("ERROR", AppConstants.ERROR_NOT_FOUND);
                } else if (statusCode == 500) {
                    this.listener.onResult("ERROR", AppConstants.ERROR_SERVER);
                } else if (statusCode == 503) {
                    this.listener.onResult("ERROR", AppConstants.ERROR_UNAVAILABLE);
                } else if (statusCode == 504) {
                    this.listener.onResult("ERROR", AppConstants.ERROR_TIMEOUT);
                } else {
                    this.listener.onResult("ERROR", AppConstants.ERROR_GENERIC);
                }
                if (AppConstants.DEBUG) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                this.listener.onResult("ERROR", AppConstants.ERROR_GENERIC);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.listener.onResult("ERROR", AppConstants.ERROR_GENERIC);
        }
        // Reached after either branch, so the failure is also reported with the stripped URL.
        FirebaseCrash.report(new Exception(this.lastRequestInfo + " " + error.toString()));
    }

    @Override
    public void onResponse(Object response) {
        // The cast sits outside parseSendResponse's try, so a non-String body throws here.
        parseSendResponse((String) response);
    }

    public void parseSendResponse(String lookUpResponse) {
        try {
            this.resultHolder = new RblSender();
            JSONObject responseJSONObject = new JSONObject(lookUpResponse);
            if (!lookUpResponse.equals("null") && !lookUpResponse.equals("") && !lookUpResponse.equals("[]")) {
                String statuscodeLookUp = responseJSONObject.getString("statuscode");
                String statusLookUp = responseJSONObject.getString("status");
                // Example: {"statuscode":"TXN","status":"Done"} becomes onResult("SEND", "Done");
                // other codes pass through unchanged with their status.
                if (statuscodeLookUp.equals("TXN")) {
                    this.listener.onResult("SEND", statusLookUp);
                } else {
                    this.listener.onResult(statuscodeLookUp, statusLookUp);
                }
            }
        } catch (Exception e) {
            // Bodies that are not JSON objects, or lack "statuscode" or "status", end here; the
            // crash report carries the raw body.
            this.listener.onResult("ERROR", "Something wrong happening!!");
            FirebaseCrash.report(new Exception(this.lastRequestInfo + " " + lookUpResponse));
            if (AppConstants.DEBUG) {
                Log.e(TAG, e.toString());
            }
        }
        if (AppConstants.DEBUG) {
            Log.e(TAG, "Response  :: " + lookUpResponse);
        }
    }
}
