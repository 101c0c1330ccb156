/*
 * Posts a registration request through Volley and, on success, reports the new beneficiary's id to
 * one ResponseListener. The shared instance keeps the latest caller as listener and queues a
 * MapRequest that calls back here. The body goes to parseRegistrationResponse and a failure goes
 * to onErrorResponse. Success needs a "data" object holding both "remitter" and "beneficiary"
 * objects, each with an "id".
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

public class RemitterRegistrationManager implements Response.ErrorListener, Response.Listener {
    public static final String TAG = "bbd";
    private static RemitterRegistrationManager instance = null;
    private static SessionManager prefs = null;
    ResponseListener listener;
    private RblSender resultHolder;
    private String lastRequestInfo = "blank";
    Context context;
    RequestQueue requestQueue;

    private RemitterRegistrationManager(Context context) {
        this.context = context;
        this.requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static RemitterRegistrationManager getInstance(Context context) {
        if (instance == null) {
            // Holds the application Context rather than the caller's, while prefs is still built
            // from the Context passed in.
            instance = new RemitterRegistrationManager(context.getApplicationContext());
            prefs = new SessionManager(context);
        }
        return instance;
    }

    /**
     * Each call replaces the listener, so a reply still in flight is delivered to the newest
     * caller.
     */
    public void request(ResponseListener activity, String url, Map<String, String> params) {
        this.listener = activity;
        MapRequest loginRequest = new MapRequest(url, params, this, this);
        if (AppConstants.DEBUG) {
            Log.e(TAG, url.toString() + params.toString());
        }
        // The full URL and parameter map are stored and later attached to crash reports from both
        // callbacks.
        this.lastRequestInfo = url.toString() + params.toString();
        // 300000 ms timeout and one retry; with multiplier 1.0 the retry's timeout is 600000 ms.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        this.requestQueue.add(loginRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse errorResponse = error.networkResponse;
            // If there is no response or no body, the listener is told of a generic error; the crash
            // report below runs as well.
            if (!(errorResponse == null || errorResponse.data == null)) {
                int statusCode = 0;
                if (errorResponse != null) {
                    statusCode = errorResponse.statusCode;
                }
                // Example: a 503 with a body gives onResult("ERROR", ERROR_UNAVAILABLE), while a
                // 401 gives ERROR_GENERIC.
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
            // An exception while choosing the message still sends ERROR_GENERIC.
            e.printStackTrace();
            this.listener.onResult("ERROR", AppConstants.ERROR_GENERIC);
        }
        FirebaseCrash.report(new Exception(this.lastRequestInfo + " " + error.toString()));
    }

    @Override
    public void onResponse(Object response) {
        // The String cast is outside the parser's try, so a body of another type throws here.
        parseRegistrationResponse((String) response);
    }

    public void parseRegistrationResponse(String lookUpResponse) {
        try {
            this.resultHolder = new RblSender();
            JSONObject responseJSONObject = new JSONObject(lookUpResponse);
            if (!lookUpResponse.equals("null") && !lookUpResponse.equals("") && !lookUpResponse.equals("[]")) {
                String statuscodeLookUp = responseJSONObject.getString("statuscode");
                String statusLookUp = responseJSONObject.getString("status");
                if (statuscodeLookUp.equals("TXN")) {
                    // "data", "remitter" and "beneficiary" are read as text and parsed again, so
                    // each may be an object or a string holding one; a missing key throws and ends
                    // in the catch below.
                    JSONObject dataJsonObject = new JSONObject(responseJSONObject.getString("data"));
                    JSONObject remitterJsonObject = new JSONObject(dataJsonObject.getString("remitter"));
                    JSONObject beneficiaryJsonObject = new JSONObject(dataJsonObject.getString("beneficiary"));
                    // Throws when the remitter carries no id.
                    remitterJsonObject.getString("id");
                    String beneficiaryId = beneficiaryJsonObject.getString("id");
                    // The result "ADD" carries the beneficiary id as its message instead of the
                    // server's status text.
                    this.listener.onResult("ADD", beneficiaryId);
                } else {
                    // Codes other than "TXN" go to the listener unchanged, together with the
                    // status text.
                    this.listener.onResult(statuscodeLookUp, statusLookUp);
                }
            }
        } catch (Exception e) {
            // Covers malformed bodies and missing keys; the crash report joins the raw body to the
            // request info.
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
