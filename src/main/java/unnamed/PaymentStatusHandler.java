/*
 * Posts a payment request and reports its outcome from a JSON object reply, without storing
 * anything in AppData. sendRequest records the listener and the request text and queues a
 * MapRequest that reports back to this object. onErrorResponse maps the HTTP status to an "ERROR"
 * message. parsePaymentStatus reads statuscode and status and turns them into a result code and a
 * message for the listener.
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

public class PaymentStatusHandler implements Response.ErrorListener, Response.Listener
{
    private static PaymentStatusHandler instance;
    /**
     * Shared by all requests, so the listener from the most recent sendRequest receives every
     * pending reply.
     */
    ResponseListener callback;
    Context context;

    RequestQueue queue;

    private static SessionManager localStore;

    public static final String logTag = "bhb";

    private PaymentStatusHandler(Context context)
    {
        this.context = context;
        queue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Unsynchronized lazy creation; later Context arguments are ignored.
     */
    public static PaymentStatusHandler getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new PaymentStatusHandler(context);
            localStore = new SessionManager(context);
        }
        return instance;
    }

    private String requestLog = "blank";

    public void sendRequest(ResponseListener callback, String req_url, Map postParams)
    {
        this.callback = callback;

        MapRequest request = new MapRequest(req_url, postParams, this, this);
        if (AppConstants.DEBUG)
        {
            Log.e(logTag, req_url.toString() + postParams.toString());
        }
        requestLog = req_url.toString() + postParams.toString();

        // 300000 ms timeout with one retry, which may wait 600000 ms because the 1.0 multiplier
        // doubles the timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));

        queue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        try
        {
            // With no response or body the listener gets the generic error message.
            if (error.networkResponse != null && error.networkResponse.data != null)
            {
                int statusCode = error.networkResponse != null ? error.networkResponse.statusCode : 0;
                if (statusCode == 404)
                {
                    callback.onResult("ERROR",AppConstants.MSG_NOT_FOUND);
                }
                else if (statusCode == 500)
                {
                    callback.onResult("ERROR",AppConstants.MSG_SERVER_ERROR);
                }
                else if (statusCode == 503)
                {
                    callback.onResult("ERROR",AppConstants.MSG_SERVICE_UNAVAILABLE);
                }
                else if (statusCode == 504)
                {
                    callback.onResult("ERROR",AppConstants.MSG_GATEWAY_TIMEOUT);
                }
                else
                {
                    callback.onResult("ERROR",AppConstants.MSG_GENERIC_ERROR);
                }
                if (AppConstants.DEBUG)
                {
                    Log.e(logTag, "onErrorResponse  :: " + error.getMessage());
                }
            }
            else
            {
                callback.onResult("ERROR",AppConstants.MSG_GENERIC_ERROR);
            }
        }
        catch (Exception e)
        {

            e.printStackTrace();

            // Runs also when the listener throws, so the listener may be called twice for one
            // error.
            callback.onResult("ERROR",AppConstants.MSG_GENERIC_ERROR);

        }
        // Each error is logged with the request text, whichever message was sent.
        ErrorLogger.log(new Exception(requestLog + " " + error.toString()));
    }

    @Override
    public void onResponse(Object obj)
    {
        // The cast expects MapRequest to deliver a String body.
        String response = (String) obj;
        parsePaymentStatus(response);
    }

    public void parsePaymentStatus(String result)
    {
        String status = "";

        try
        {
            // The body is parsed first, so a body that is not a JSON object throws here and
            // reaches the catch before the content check runs.
            JSONObject data = new JSONObject(result);

            if (result.equals("null") || result.equals("") || result.equals("[]"))
            {
                callback.onResult("ELSE","Server not Responding!");
            }
            else
            {
                // Both keys are read before branching, so a missing status fails even when
                // statuscode is unknown.
                status = data.getString("statuscode");
                String message = data.getString("status");

                // Case-sensitive match. For example, {"statuscode":"SUCCESS","status":"Done"}
                // yields ("PAY","Done"), while "FAILED" passes both values through unchanged.
                if (status.equals("SUCCESS"))
                {
                    callback.onResult("PAY",message);
                }
                else if (status.equals("FAILED"))
                {
                    callback.onResult(status,message);
                }
                else
                {
                    // Any other code, such as "PENDING", is passed on as the result code, with a
                    // fixed message in place of the server's.
                    callback.onResult(status,"Server not Responding!");
                }
            }
        }
        catch (Exception e)
        {
            callback.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.log(new Exception(requestLog + " " + result));
            if (AppConstants.DEBUG)
            {
                Log.e(logTag, e.toString());
            }
        }
        if (AppConstants.DEBUG)
        {
            Log.e(logTag, "Response  :: " + result);
        }
    }
}
