/*
 * Posts a recharge request and turns its single JSON object reply into a RechargeResponse.
 * sendRequest captures the RechargeCallback and the current AppConstants.rechargeStatusCallback
 * for that request. The anonymous Volley handlers write them back into the shared fields before
 * calling onResponse or onErrorResponse. parseRechargeResponse reports "RECHARGE" with the request
 * id and the parsed object, then notifies the ActionCallback if one was set. Errors report "ERROR"
 * with a null object and are logged with the request text.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class RechargeHandler implements Response.ErrorListener, Response.Listener
{
    private static RechargeHandler instance;
    /**
     * A shared field, reset by each request's handlers just before dispatch, so replies reach the
     * callback passed with their own request.
     */
    RechargeCallback callback;
    /**
     * Copied from AppConstants.rechargeStatusCallback on each send. When it is null the extra
     * notification is skipped.
     */
    ActionCallback listener;
    Context context;

    RequestQueue queue;

    private static SessionManager localStore;

    /**
     * Replaced by a new object on each non-empty reply and handed to both the callback and the
     * listener.
     */
    RechargeResponse result;

    public static final String logTag = "bhc";

    private RechargeHandler(Context context)
    {
        this.context = context;
        queue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Unsynchronized. The first caller's Context backs both the instance and the static
     * SessionManager that is given to the listener.
     */
    public static RechargeHandler getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new RechargeHandler(context);
            localStore = new SessionManager(context);
        }
        return instance;
    }

    private String requestLog = "blank";

    public void sendRequest(RechargeCallback callback, String req_url, Map postParams)
    {
        this.callback = callback;
        this.listener = AppConstants.rechargeStatusCallback;
        // These finals hold this request's pair, since the fields may be overwritten by another
        // sendRequest before the reply arrives.
        final RechargeCallback requestCallback = callback;
        final ActionCallback requestListener = AppConstants.rechargeStatusCallback;

        MapRequest request = new MapRequest(req_url, postParams, new Response.Listener()
        {
            @Override
            public void onResponse(Object obj)
            {
                RechargeHandler.this.callback = requestCallback;
                RechargeHandler.this.listener = requestListener;
                RechargeHandler.this.onResponse(obj);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                RechargeHandler.this.callback = requestCallback;
                RechargeHandler.this.listener = requestListener;
                RechargeHandler.this.onErrorResponse(error);
            }
        });
        if (AppConstants.DEBUG)
        {
            Log.e(logTag, req_url.toString() + postParams.toString());
        }
        requestLog = req_url.toString() + postParams.toString();

        // Zero retries: one attempt that may wait up to 300000 ms, and a timeout is reported as an
        // error rather than resent.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0F));

        queue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        try
        {
            // Error results always carry null as the response object. With no response or body, the
            // generic error is reported.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                int statusCode = error.networkResponse != null ? error.networkResponse.statusCode : 0;
                if (statusCode == 404)
                {
                    callback.onResult("ERROR", AppConstants.MSG_NOT_FOUND, null);
                }
                else if (statusCode == 500)
                {
                    callback.onResult("ERROR", AppConstants.MSG_SERVER_ERROR, null);
                }
                else if (statusCode == 503)
                {
                    callback.onResult("ERROR", AppConstants.MSG_SERVICE_UNAVAILABLE, null);
                }
                else if (statusCode == 504)
                {
                    callback.onResult("ERROR", AppConstants.MSG_GATEWAY_TIMEOUT, null);
                }
                else
                {
                    callback.onResult("ERROR", AppConstants.MSG_GENERIC_ERROR, null);
                }
                if (AppConstants.DEBUG)
                {
                    Log.e(logTag, "onErrorResponse  :: " + error.getMessage());
                }
            }
            else
            {
                callback.onResult("ERROR", AppConstants.MSG_GENERIC_ERROR, null);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            // Also reached if the callback throws in the branch above, so it can receive two
            // "ERROR" results.
            callback.onResult("ERROR", AppConstants.MSG_GENERIC_ERROR, null);

        }
        // Logged with requestLog, which each sendRequest overwrites.
        ErrorLogger.log(new Exception(this.requestLog + " " + error.toString()));
    }

    @Override
    public void onResponse(Object obj)
    {
        String response = (String) obj;
        parseRechargeResponse(response);
    }

    public void parseRechargeResponse(String result)
    {
        try
        {
            JSONArray data;

            // An empty reply sends "ELSE" with a null object and does not notify the listener.
            if (result.equals("null") || result.equals("") || result.equals("[]"))
            {
                callback.onResult("ELSE", "Server not Responding!", null);
            }
            else
            {
                // Wrapping a single object in brackets lets it be read as a one-element array:
                // {"reqid":"7",...} becomes [{"reqid":"7",...}] with length 1. A reply that is
                // already an array becomes nested, and getJSONObject(0) then throws.
                StringBuffer response = new StringBuffer("[" + result + "]");
                data = new JSONArray(response.toString());
                this.result = new RechargeResponse();

                // If the reply holds several comma-separated objects, the loop writes each into
                // the same result, so the last one's values win.
                for (int i = 0; i < data.length(); ++i)
                {
                    JSONObject obj = data.getJSONObject(i);
                    // All seven keys are required. A missing one throws and leaves this.result
                    // partly filled while the callback gets "ERROR".
                    this.result.setReqId(obj.getString("reqid"));
                    this.result.setStatus(obj.getString("status"));
                    this.result.setRemark(obj.getString("remark"));
                    this.result.setBalance(obj.getString("balance"));
                    this.result.setMn(obj.getString("mn"));
                    this.result.setField1(obj.getString("field1"));
                    this.result.setEc(obj.getString("ec"));
                }
                callback.onResult("RECHARGE", this.result.getReqId(), this.result);
                // Skipped when no status callback was set, and also when the callback above
                // throws, since control then jumps to the catch.
                if (listener != null)
                {
                    listener.onAction(localStore, this.result, "1", "2");
                }
            }
        }
        catch (Exception e)
        {
            callback.onResult("ERROR", "Something wrong happening!!", null);
            ErrorLogger.log(new Exception(this.requestLog + " " + result));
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
