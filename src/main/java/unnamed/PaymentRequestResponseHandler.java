/*
 * Sends a form POST through the shared Volley queue and turns a JSON array reply into
 * PaymentRequestRow objects before telling the caller's listener. A single instance serves every
 * caller. request() overwrites the stored callback and request text, which onResponse and
 * onErrorResponse then use. If a second request is made before the first answers, the first reply
 * goes to the second caller's listener. Error replies are sorted by HTTP status into fixed
 * messages.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Singleton that loads the pending payment requests of the user's downline
 * ([{"prid","username","name","paymentmode","amt","type","bank","accountno","timestamp","reference"}])
 * into AppData.paymentRequests, as the PaymentRequestRow rows FundRequestAdapter binds. It reports
 * ("REQ", "Load"), or ("ELSE", ...) with the list emptied when there are none.
 */
public class PaymentRequestResponseHandler implements Response.ErrorListener, Response.Listener
{
    /**
     * Created once by getInstance, which keeps the Context of that first call; later calls ignore
     * their context.
     */
    private static PaymentRequestResponseHandler instance;
    ResponseListener callback;
    Context context;

    RequestQueue queue;

    public static final String logTag = "bhk";

    /**
     * Holds the last request's url plus its parameters and is attached to logged failures; it
     * reads "blank" until the first request.
     */
    private String requestLog = "blank";

    private PaymentRequestResponseHandler(Context context)
    {
        this.context = context;
        queue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static PaymentRequestResponseHandler getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new PaymentRequestResponseHandler(context);
        }
        return instance;
    }

    public void request(ResponseListener callback, String req_url, Map postParams)
    {
        this.callback = callback;

        MapRequest request = new MapRequest(req_url, postParams, this, this);
        if (AppConstants.DEBUG)
        {
            Log.e(logTag, req_url + postParams.toString());
        }
        requestLog = req_url + postParams.toString();

        // Sets a 300000 ms (five-minute) timeout, one retry and a backoff multiplier of 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));

        queue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        try
        {
            // Only errors that carry a response body are sorted by status code. Timeouts and
            // connection failures have no networkResponse and get the generic message.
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
        // Logged for every error, after the listener has already been told.
        ErrorLogger.log(new Exception(requestLog + " " + error.toString()));
    }

    @Override
    public void onResponse(Object obj)
    {
        String result = (String) obj;
        try
        {
            List items = new ArrayList<PaymentRequestRow>();
            // The text "null", empty text and "[]" all count as no requests. The list is replaced
            // with an empty one, so the screen shows nothing rather than the old rows.
            if (result.equals("null") || result.equals("") || result.equals("[]"))
            {
                AppData.paymentRequests = items;
                callback.onResult("ELSE", "No Payment Requests");
            }
            else
            {
                // Malformed JSON or a missing key throws into the catch below.
                // AppData.paymentRequests then keeps its previous value and the caller receives
                // "ERROR".
                JSONArray data = new JSONArray(result);
                for (int i = 0; i < data.length(); ++i)
                {
                    JSONObject item = data.getJSONObject(i);
                    PaymentRequestRow row = new PaymentRequestRow();
                    row.setRequestId(item.getString("prid"));
                    row.setUsername(item.getString("username"));
                    row.setName(item.getString("name"));
                    row.setPaymentMode(item.getString("paymentmode"));
                    row.setAmount(item.getString("amt"));
                    row.setType(item.getString("type"));
                    row.setBank(item.getString("bank"));
                    row.setAccountNo(item.getString("accountno"));
                    row.setTimestamp(item.getString("timestamp"));
                    row.setReference(item.getString("reference"));
                    items.add(row);
                }
                // Published only after every element has parsed, so a partly built list is never
                // stored.
                AppData.paymentRequests = items;
                callback.onResult("REQ", "Load");
            }
        }
        catch (Exception e)
        {
            callback.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.log(new Exception(requestLog + " " + result));
        }
        // Debug logging runs after the callback, whether parsing succeeded or failed.
        if (AppConstants.DEBUG)
        {
            Log.e(logTag, "Response  :: " + result);
        }
    }
}
