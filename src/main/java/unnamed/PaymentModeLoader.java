/*
 * Loads payment modes from a form-posted request, publishes them to AppData.paymentModes and
 * stores them through SessionManager. sendRequest records the listener and the request text before
 * queueing a MapRequest that reports to this object. parsePaymentModes builds one PaymentMode per
 * array element and reports "MODE". An empty reply reports "ELSE" instead, and onErrorResponse
 * maps the HTTP status to an "ERROR" message.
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

public class PaymentModeLoader implements Response.ErrorListener, Response.Listener
{
    private static PaymentModeLoader instance;
    /**
     * A single field shared across requests, so the latest sendRequest decides who gets every
     * pending reply.
     */
    ResponseListener callback;
    Context context;

    RequestQueue queue;

    /**
     * Static and created with the first Context; parsePaymentModes saves each loaded list through
     * it.
     */
    private static SessionManager localStore;

    /**
     * Replaced only on a non-empty reply, so after an empty one it still holds the previous list.
     */
    List items;

    public static final String logTag = "bha";

    private PaymentModeLoader(Context context)
    {
        this.context = context;
        queue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static PaymentModeLoader getInstance(Context context)
    {
        if (instance == null)
        {
            // Create the instance
            instance = new PaymentModeLoader(context);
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

        // The first timeout is 300000 ms, and one retry is allowed whose timeout doubles to 600000
        // ms under the 1.0 multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));

        queue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        try
        {
            // No response or no body gets the generic error, and is logged below.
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

            // Also reached when the listener throws, which calls it again with the generic
            // message.
            callback.onResult("ERROR",AppConstants.MSG_GENERIC_ERROR);

        }
        ErrorLogger.log(new Exception(requestLog + " " + error.toString()));
    }
    @Override
    public void onResponse(Object obj)
    {
        String response = (String) obj;

        parsePaymentModes(response);
    }

    public void parsePaymentModes(String result)
    {

        try
        {
            JSONArray data;

            // An empty reply is reported as "ELSE" and leaves AppData.paymentModes and the saved
            // list untouched.
            if (result.equals("null") || result.equals("") || result.equals("[]"))
            {
                callback.onResult("ELSE","Server not Responding!");
            }
            else
            {
                items = new ArrayList<PaymentMode>();
                data = new JSONArray(result);

                for (int i = 0; i < data.length(); ++i)
                {
                    JSONObject obj = data.getJSONObject(i);
                    // Each element needs id and paymentmode. A missing key or an element that is
                    // not an object sends "ERROR" before anything is published.
                    PaymentMode newItem = new PaymentMode();

                    newItem.setId(obj.getString("id"));
                    newItem.setPaymentMode(obj.getString("paymentmode"));

                    items.add(newItem);
                }

                // Published before it is saved, so if savePaymentModes throws, AppData already
                // holds the new list while the listener receives "ERROR".
                AppData.paymentModes = items;
                localStore.savePaymentModes(items);

                // Sent only after both the in-memory copy and the stored copy are updated.
                callback.onResult("MODE","Load");
            }
        }
        catch (Exception e)
        {
            callback.onResult("ERROR", "Something wrong happening!!");

            ErrorLogger.log(new Exception( requestLog + " " + result));
            if (AppConstants.DEBUG)
            {
                Log.e(logTag, e.toString());
            }
        }
        // The raw body is logged in debug builds after either outcome.
        if (AppConstants.DEBUG)
        {
            Log.e(logTag, "Response  :: " + result);
        }
    }
}
