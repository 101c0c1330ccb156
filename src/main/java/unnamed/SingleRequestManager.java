/*
 * Singleton that queues one MapRequest on the shared Volley queue and turns the reply into a
 * single onResult call carrying a code and a message. Control runs from sendRequest to the queue,
 * then back to onResponse and handleJsonResponse on success, or to onErrorResponse on failure. The
 * instance registers itself as Volley's listener and keeps only the latest caller in its listener
 * field. Replies to overlapping requests therefore all go to whoever called sendRequest last.
 * lastRequest is shared the same way and is appended to every logged failure.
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

public class SingleRequestManager implements Response.ErrorListener, Response.Listener {

    public static final String TAG = SingleRequestManager.class.getSimpleName();
    ResponseListener listener;
    private static SingleRequestManager instance;
    /**
     * Created once, together with the instance, from the first caller's context.
     */
    private static SessionManager session;
    RequestQueue requestQueue;
    Context context;
    private String lastRequest = "blank";

    private SingleRequestManager(Context context) {
        this.context = context;
        this.requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static SingleRequestManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the long-lived singleton
            // does not hold an Activity.
            instance = new SingleRequestManager(context.getApplicationContext());
            session = new SessionManager(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener listener, String url, Map params) {
        // Overwritten on every call and never captured per request, unlike in ArrayRequestManager.
        this.listener = listener;
        MapRequest mapReuest = new MapRequest(url, params, this, this);
        if (AppConstants.DEBUG) {
            Log.e(TAG, url.toString() + params.toString());
        }
        this.lastRequest = url.toString() + params.toString();
        // Uses the same Volley policy as the other managers: a five minute timeout, one retry and
        // a flat backoff.
        mapReuest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
        this.requestQueue.add(mapReuest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse response = error.networkResponse;
            // Without a network response or body, as on a timeout or no connection, the listener
            // gets ERROR_DEFAULT.
            if (response != null && response.data != null) {
                // Maps status codes to messages: 404, 500, 503 and 504 each have their own
                // message, and any other status with a body gets ERROR_DEFAULT.
                if ((response != null ? response.statusCode : 0) == 404) {
                    this.listener.onResult("ERROR", AppConstants.ERROR_NOT_FOUND);
                } else if ((response != null ? response.statusCode : 0) == 500) {
                    this.listener.onResult("ERROR", AppConstants.ERROR_SERVER);
                } else if ((response != null ? response.statusCode : 0) == 503) {
                    this.listener.onResult("ERROR", AppConstants.ERROR_UNAVAILABLE);
                } else if ((response != null ? response.statusCode : 0) == 504) {
                    this.listener.onResult("ERROR", AppConstants.ERROR_TIMEOUT);
                } else {
                    this.listener.onResult("ERROR", AppConstants.ERROR_DEFAULT);
                }
                if (AppConstants.DEBUG) {
                    Log.e(TAG, "onErrorResponse " + " :: " + error.getMessage());
                }
            } else {
                this.listener.onResult("ERROR", AppConstants.ERROR_DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.listener.onResult("ERROR", AppConstants.ERROR_DEFAULT);
        }
        // Logs every error with the last request, whichever branch ran above.
        ErrorLogger.logException(new Exception(this.lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(Object response) {
        // The String cast is outside handleJsonResponse's try, so a reply of another type throws
        // uncaught.
        handleJsonResponse((String) response);
    }

    public void handleJsonResponse(String response) {
        String responseCode;
        String responseMessage;
        try {
            // These three bodies mean no data. They get the code "ELSE", which
            // TransferListFragment treats as a reload of its cached list. A null reply throws
            // instead and reaches the catch.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                this.listener.onResult("ELSE", "Server not Responding!");
            } else {
                JSONObject jsonObj = new JSONObject(response);
                // getString throws when a key is missing, so a reply without statuscode or status
                // goes to the catch and yields "ERROR".
                responseCode = jsonObj.getString("statuscode");
                responseMessage = jsonObj.getString("status");
                // Code "0" swaps the status text for the reference code. For example,
                // {"statuscode":"0","status":"ok","OTCReferenceCode":"R1"} yields
                // onResult("0","R1"), and a missing OTCReferenceCode yields "ERROR".
                if (responseCode.equals("0")) {
                    String refCode = jsonObj.getString("OTCReferenceCode");
                    this.listener.onResult(responseCode, refCode);
                } else {
                    // Any other code is passed on with the status text, for example onResult("1",
                    // status).
                    this.listener.onResult(responseCode, responseMessage);
                }
            }
        } catch (Exception e) {
            // Every parse failure collapses to this one code and fixed message. The raw reply is
            // logged below.
            this.listener.onResult("ERROR", "Something wrong happening!!");
            if (AppConstants.DEBUG) {
                Log.e(TAG, e.toString());
            }
            ErrorLogger.logException(new Exception(this.lastRequest + " " + response));
        }
        if (AppConstants.DEBUG) {
            Log.e(TAG, "Response " + " :: " + response);
        }
    }
}
