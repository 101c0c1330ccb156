/*
 * Sends a form request through the shared Volley queue and turns the JSON reply into a
 * RechargeResponse handed to a RechargeCallback. The callback and the last URL live in fields of
 * the singleton: request sets them, and both Volley handlers read them. The six-argument overloads
 * do not use this queue at all and forward to BalanceRequest. request and serverRequest with three
 * arguments behave the same.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.Map;

/**
 * The account verification of the IPay add form (a one-rupee deposit sent as a recharge): the
 * recharge reply {"reqid", "status", "remark", "balance", "mn", "field1" (the holder's name), "ec"}
 * reaches the callback as ("RVB0", remark, RechargeResponse); errors as ("ERROR", message, null).
 * The six-argument request is the balance refresh of BalanceRequest.
 */
public class TransferApi implements Response.ErrorListener, Response.Listener {
    public static final String TAG = "TransferApi";
    private static TransferApi instance;
    RechargeCallback callback;
    Context context;
    RequestQueue queue;
    private String lastRequest = "blank";

    private TransferApi(Context context) {
        this.context = context;
        // The queue is chosen from the context given at first creation, even though later calls
        // replace the context field.
        queue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static TransferApi getInstance(Context context) {
        if (instance == null) {
            instance = new TransferApi(context);
        }
        // The balance refresh fills the session of the caller's application.
        instance.context = context;
        return instance;
    }

    public void request(RechargeCallback callback, String url, Map<String, String> params) {
        this.callback = callback;
        MapRequest request = new MapRequest(url, params, this, this);
        if (AppConstants.DEBUG) Log.e(TAG, url + params);
        // Only the URL is kept, so the error log lines below carry no form parameters.
        lastRequest = url;
        // A 300000 ms timeout with zero retries, so Volley sends each verification only once.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0F));
        queue.add(request);
    }

    public void request(ResponseListener callback, String user, String password, boolean remember, String url, Map<String, String> params) {
        // BalanceRequest is obtained with whatever context the latest getInstance call stored.
        BalanceRequest.getInstance(context).request(callback, user, password, remember, url, params);
    }

    public void sendRequest(ResponseListener callback, String user, String password, boolean remember, String url, Map<String, String> params) {
        request(callback, user, password, remember, url, params);
    }

    public void serverRequest(RechargeCallback callback, String url, Map<String, String> params) {
        request(callback, url, params);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failure without a response body, such as a timeout, always falls to the generic
        // message.
        if (error.networkResponse != null && error.networkResponse.data != null) {
            int code = error.networkResponse.statusCode;
            if (code == 404) {
                callback.onResult("ERROR", AppConstants.MSG_NOT_FOUND, null);
            } else if (code == 500) {
                callback.onResult("ERROR", AppConstants.MSG_SERVER_ERROR, null);
            } else if (code == 503) {
                callback.onResult("ERROR", AppConstants.MSG_SERVICE_UNAVAILABLE, null);
            } else if (code == 504) {
                callback.onResult("ERROR", AppConstants.MSG_GATEWAY_TIMEOUT, null);
            } else {
                callback.onResult("ERROR", AppConstants.MSG_GENERIC_ERROR, null);
            }
        } else {
            callback.onResult("ERROR", AppConstants.MSG_GENERIC_ERROR, null);
        }
        // Each error is logged after the callback runs, whatever the status code was.
        ErrorLogger.log(new Exception(lastRequest + " " + error));
    }

    @Override
    public void onResponse(Object response) {
        RechargeResponse result = new RechargeResponse();
        try {
            // All seven keys are required; if one is missing, getString throws and the callback
            // receives ("ERROR", message, null) instead of a partly filled result.
            JSONObject reply = new JSONObject((String) response);
            result.setReqId(reply.getString("reqid"));
            result.setStatus(reply.getString("status"));
            result.setRemark(reply.getString("remark"));
            result.setBalance(reply.getString("balance"));
            result.setMn(reply.getString("mn"));
            result.setField1(reply.getString("field1"));
            result.setEc(reply.getString("ec"));
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!", null);
            ErrorLogger.log(new Exception(lastRequest + " " + response));
            // Returning here stops the success call below, so the callback fires exactly once for
            // each reply.
            return;
        }
        // "RVB0" is sent for every parsed reply, whatever its status field says; the caller must
        // read getStatus on the RechargeResponse to tell success from refusal.
        callback.onResult("RVB0", result.getMessage(), result);
    }
}
