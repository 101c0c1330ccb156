/*
 * Posts form parameters through the shared Volley queue and reports each reply to a
 * ResponseListener as a (code, message) pair. sendRequest stores the listener and a log line in
 * fields of the singleton and queues a MapRequest that uses this object for both success and
 * failure. onResponse reads the JSON body, and onErrorResponse maps the HTTP status to a fixed
 * message. Both handlers log failures with the stored request text.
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
 * Singleton that posts a balance move (credit, debit, a payment request's credit or its status
 * update) and hands the reply {"statuscode","status"} to the listener as (statuscode, status), for
 * every word: CRDR, ACCEPT, REJECT, FAILED, ... An empty body gives "ELSE".
 */
public class TransactionRequest implements Response.ErrorListener, Response.Listener
{
    private static TransactionRequest instance;
    /**
     * Replaced by each request, so replies reach only the latest listener.
     */
    ResponseListener callback;
    Context context;

    RequestQueue queue;

    public static final String logTag = "bhr";

    private String requestLog = "blank";

    private TransactionRequest(Context context)
    {
        this.context = context;
        // The queue comes from RequestQueueHolder, so this sender shares one Volley queue with the
        // other request classes built from it.
        queue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static TransactionRequest getInstance(Context context)
    {
        if (instance == null)
        {
            // Only the application context is stored, so the singleton never keeps hold of the
            // activity that first asked for it.
            instance = new TransactionRequest(context.getApplicationContext());
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String req_url, Map postParams)
    {
        this.callback = callback;

        MapRequest request = new MapRequest(req_url, postParams, this, this);
        if (AppConstants.DEBUG)
        {
            Log.e(logTag, req_url + postParams.toString());
        }
        // This is kept whether or not DEBUG is on, because both reply handlers add it to their
        // ErrorLogger entries.
        requestLog = req_url + postParams.toString();

        // Volley's DefaultRetryPolicy(timeoutMs, maxRetries, backoff): a 300000 ms (five-minute)
        // timeout and zero retries, so Volley never sends a balance move a second time on its own.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0F));

        queue.add(request);
    }

    public void send(ResponseListener callback, String req_url, Map postParams)
    {
        sendRequest(callback, req_url, postParams);
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        try
        {
            // A timeout or lost connection has no networkResponse, so the status switch is reached
            // only when the server actually answered with a body.
            if (error.networkResponse != null && error.networkResponse.data != null)
            {
                int statusCode = error.networkResponse.statusCode;
                if (statusCode == 404)
                {
                    callback.onResult("ERROR", AppConstants.MSG_NOT_FOUND);
                }
                else if (statusCode == 500)
                {
                    callback.onResult("ERROR", AppConstants.MSG_SERVER_ERROR);
                }
                else if (statusCode == 503)
                {
                    callback.onResult("ERROR", AppConstants.MSG_SERVICE_UNAVAILABLE);
                }
                else if (statusCode == 504)
                {
                    callback.onResult("ERROR", AppConstants.MSG_GATEWAY_TIMEOUT);
                }
                else
                {
                    callback.onResult("ERROR", AppConstants.MSG_GENERIC_ERROR);
                }
            }
            else
            {
                callback.onResult("ERROR", AppConstants.MSG_GENERIC_ERROR);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.MSG_GENERIC_ERROR);
        }
        // Every failure is logged, whichever branch produced the message.
        ErrorLogger.log(new Exception(requestLog + " " + error.toString()));
    }

    @Override
    public void onResponse(Object obj)
    {
        String result = (String) obj;
        try
        {
            // Three literal empty replies are treated alike; for example, a body of "[]" gives
            // ("ELSE", "Server not Responding!").
            if (result.equals("null") || result.equals("") || result.equals("[]"))
            {
                callback.onResult("ELSE", "Server not Responding!");
            }
            else
            {
                JSONObject data = new JSONObject(result);
                // For example, {"statuscode":"ACCEPT","status":"Done"} gives ("ACCEPT", "Done"); a
                // missing key makes getString throw, which leads to the catch below.
                callback.onResult(data.getString("statuscode"), data.getString("status"));
            }
        }
        catch (Exception e)
        {
            // This also covers a null body, because result.equals throws before any comparison
            // succeeds.
            callback.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.log(new Exception(requestLog + " " + result));
        }
        if (AppConstants.DEBUG)
        {
            Log.e(logTag, "Response  :: " + result);
        }
    }
}
