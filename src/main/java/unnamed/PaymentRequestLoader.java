/*
 * Volley drives the flow: sendRequest stores the listener and the request text and queues a
 * MapRequest. onResponse passes the body to parsePaymentRequests, and onErrorResponse maps the
 * HTTP status to an "ERROR" message. A loaded list is reported as "REQ" and an empty reply as
 * "ELSE" with a message, both after AppData.paymentList is set. Failures go to ErrorLogger
 * together with the request text.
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
 * Singleton that posts one request and turns the JSON array reply into PaymentItem objects in
 * AppData.paymentList. It reports through a single ResponseListener.
 */
public class PaymentRequestLoader implements Response.ErrorListener, Response.Listener
{
    private static PaymentRequestLoader instance;
    /**
     * Held in one field, so a reply is delivered to whichever listener the latest sendRequest
     * supplied.
     */
    ResponseListener callback;
    Context context;

    RequestQueue queue;

    private static SessionManager localStore;

    /**
     * A fresh list for every parse. If a later element fails, this holds the elements read so far
     * while AppData.paymentList keeps its earlier value.
     */
    List items;

    public static final String logTag = "bgx";

    private PaymentRequestLoader(Context context)
    {
        this.context = context;
        queue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Not thread-safe. The first Context is kept by the static instance and by the static
     * SessionManager.
     */
    public static PaymentRequestLoader getInstance(Context context)
    {
        if (instance == null)
        {
            // Create the instance
            instance = new PaymentRequestLoader(context);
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

        // The first attempt times out after 300000 ms. The single retry allows 600000 ms, because
        // the 1.0 multiplier adds the timeout to itself.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));

        queue.add(request);
    }
    @Override
    public void onErrorResponse(VolleyError error)
    {
        try
        {
            // With no response or no body the listener gets the generic error message.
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

            // Also reached if the listener throws in the branch above, giving it a second "ERROR"
            // call.
            callback.onResult("ERROR",AppConstants.MSG_GENERIC_ERROR);
        }
        // Logged for every error, whichever branch ran.
        ErrorLogger.log(new Exception(requestLog + " " + error.toString()));
    }

    @Override
    public void onResponse(Object obj)
    {
        // Assumes MapRequest hands over a String; the cast is outside the parser's try.
        String response = (String) obj;
        parsePaymentRequests(response);
    }

    public void parsePaymentRequests(String result)
    {
        try
        {
            JSONArray data;

            items = new ArrayList<PaymentItem>();

            // An empty reply clears AppData.paymentList to an empty list, unlike a failed parse,
            // which leaves it as it was.
            if (result.equals("null") || result.equals("") || result.equals("[]"))
            {
                AppData.paymentList = items;
                callback.onResult("ELSE","No Payment Requests");
            }
            else
            {
                data = new JSONArray(result);

                for (int i = 0; i < data.length(); ++i)
                {
                    JSONObject obj = data.getJSONObject(i);
                    PaymentItem newItem = new PaymentItem();

                    // All eight keys are read with getString, which throws when one is absent, so
                    // a single incomplete element fails the whole reply.
                    newItem.setPrid(obj.getString("prid"));
                    newItem.setAmt(obj.getString("amt"));
                    newItem.setPaymentMode(obj.getString("paymentmode"));
                    newItem.setPaymentModeId(obj.getString("paymentmodeid"));
                    newItem.setPaymentInfo(obj.getString("paymentinfo"));
                    newItem.setTimestamp(obj.getString("timestamp"));
                    newItem.setType(obj.getString("type"));
                    newItem.setStatus(obj.getString("status"));

                    items.add(newItem);
                }
                // Assigned only after every element is read, so the listener is not handed a
                // half-filled AppData.paymentList.
                AppData.paymentList = items;

                callback.onResult("REQ","Load");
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
        // The raw body is logged in debug builds whatever the outcome.
        if (AppConstants.DEBUG)
        {
            Log.e(logTag, "Response  :: " + result);
        }
    }
}
