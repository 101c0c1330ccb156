/*
 * Posts a request through Volley and passes the server's statuscode and status back to one
 * ResponseListener. A single shared instance is used. request records the listener and queues a
 * MapRequest that calls back into this object. onResponse feeds the body to parseGenericResponse,
 * and onErrorResponse turns HTTP failures into ERROR results. Each request replaces the listener,
 * so replies go to whoever called last.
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

public class GenericRequestManager implements Response.ErrorListener, Response.Listener {
    public static final String TAG = "bbf";
    /**
     * Built once from the first Context passed; later calls get the same object, whatever Context
     * they pass.
     */
    private static GenericRequestManager instance = null;
    private static SessionManager prefs = null;
    ResponseListener listener;
    private RblSender resultHolder;
    private String lastRequestInfo = "blank";
    Context context;
    RequestQueue requestQueue;

    private GenericRequestManager(Context context) {
        this.context = context;
        this.requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static GenericRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new GenericRequestManager(context);
            prefs = new SessionManager(context);
        }
        return instance;
    }

    /**
     * Replaces the listener before queuing. For a URL such as "api/x?id=7" the stored request info
     * becomes "api/x", and a URL without '?' is kept whole.
     */
    public void request(ResponseListener activity, String url, Map<String, String> params) {
        this.listener = activity;
        MapRequest loginRequest = new MapRequest(url, params, this, this);
        if (AppConstants.DEBUG) {
            Log.e(TAG, url.toString() + params.toString());
        }
        // Used only in crash reports, which thus include the URL without its query or parameters.
        this.lastRequestInfo = url.split("\\?")[0];
        // Allows up to two attempts: the first times out after 300000 ms, and the single retry,
        // grown by the 1.0 multiplier, after 600000 ms.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        this.requestQueue.add(loginRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse errorResponse = error.networkResponse;
            // Without a response or body the listener gets the generic error.
            if (!(errorResponse == null || errorResponse.data == null)) {
                int statusCode = 0;
                if (errorResponse != null) {
                    statusCode = errorResponse.statusCode;
                }
                // Only 404, 500, 503 and 504 have their own messages; any other status with a
                // body, such as 400, is reported as ERROR_GENERIC.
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
        // The body must be a String; the cast is outside parseGenericResponse's try, so another
        // type throws here.
        parseGenericResponse((String) response);
    }

    public void parseGenericResponse(String lookUpResponse) {
        try {
            this.resultHolder = new RblSender();
            JSONObject responseJSONObject = new JSONObject(lookUpResponse);
            if (!lookUpResponse.equals("null") && !lookUpResponse.equals("") && !lookUpResponse.equals("[]")) {
                String statuscodeLookUp = responseJSONObject.getString("statuscode");
                String statusLookUp = responseJSONObject.getString("status");
                // Success is passed as "TXN", and any other statuscode is passed on unchanged, so
                // the listener must know the server's own codes. Example:
                // {"statuscode":"ERR","status":"Low balance"} gives onResult("ERR", "Low
                // balance").
                if (statuscodeLookUp.equals("TXN")) {
                    this.listener.onResult("TXN", statusLookUp);
                } else {
                    this.listener.onResult(statuscodeLookUp, statusLookUp);
                }
            }
        } catch (Exception e) {
            // A body that is not a JSON object, or lacks "statuscode" or "status", ends here; the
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
