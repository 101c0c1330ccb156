/*
 * Sends RBL beneficiary calls on the inherited request queue. getInstance keeps one instance but
 * rebinds its context to each caller; sendRequest wraps every request in its own Transfer, which
 * holds that request's callback and URL, so each reply reaches the callback and log label of its
 * own request.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.Map;

/**
 * Asks the OTP that removes an RBL beneficiary (DeactivateBeneficiary, DB0), and sends the RBL
 * transfer (Rechargerbl): its recharge reply {"reqid", "status", "remark", "balance", "mn", "field1",
 * "ec"} reaches the callback as ("TRANSFER", remark, RechargeResponse); errors as ("ERROR", message,
 * null).
 */
public class BeneficiaryApi extends RBLRequest {
    private static BeneficiaryApi instance;

    private BeneficiaryApi(Context context) {
        super(context);
    }

    public static BeneficiaryApi getInstance(Context context) {
        if (instance == null) {
            instance = new BeneficiaryApi(context);
        }
        // Rebound on every call, unlike the instance itself, so context always refers to the
        // latest caller.
        instance.context = context;
        return instance;
    }

    public void sendRequest(RechargeCallback callback, String url, Map<String, String> params) {
        // The URL doubles as the log label; the parameters are not part of it.
        Transfer reply = new Transfer(callback, url);
        MapRequest request = new MapRequest(url, params, reply, reply);
        if (AppConstants.DEBUG) {
            Log.e(TAG, url + params);
        }
        // No retries and a 300000 ms timeout, so Volley sends the transfer at most once.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));
        this.requestQueue.add(request);
    }

    /**
     * The answer to one transfer.
     */
    static class Transfer implements Response.Listener, Response.ErrorListener {
        final RechargeCallback callback;
        final String requestInfo;

        Transfer(RechargeCallback callback, String requestInfo) {
            this.callback = callback;
            this.requestInfo = requestInfo;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            NetworkResponse errorResponse = error.networkResponse;
            // With no HTTP reply or no body the status is not looked at and the generic message is
            // sent. For example 504 gives ERROR_TIMEOUT and 401 gives ERROR_GENERIC.
            if (errorResponse != null && errorResponse.data != null) {
                int statusCode = errorResponse.statusCode;
                if (statusCode == 404) {
                    callback.onResult("ERROR", AppConstants.ERROR_NOT_FOUND, null);
                } else if (statusCode == 500) {
                    callback.onResult("ERROR", AppConstants.ERROR_SERVER, null);
                } else if (statusCode == 503) {
                    callback.onResult("ERROR", AppConstants.ERROR_UNAVAILABLE, null);
                } else if (statusCode == 504) {
                    callback.onResult("ERROR", AppConstants.ERROR_TIMEOUT, null);
                } else {
                    callback.onResult("ERROR", AppConstants.ERROR_GENERIC, null);
                }
            } else {
                callback.onResult("ERROR", AppConstants.ERROR_GENERIC, null);
            }
            // Logged after the callback for every error, with the URL and the Volley error text.
            ErrorLogger.log(new Exception(requestInfo + " " + error));
        }

        @Override
        public void onResponse(Object response) {
            RechargeResponse result = new RechargeResponse();
            try {
                // All seven keys are required: a non-JSON reply or any missing key throws, the
                // callback gets ERROR with null, and the log carries the raw reply with the cause.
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
                ErrorLogger.log(new Exception(requestInfo + " " + response, e));
                // Returns here so a failed parse never also reports TRANSFER.
                return;
            }
            // Outside the try, so an exception thrown by the callback is not reported as a parse
            // error.
            callback.onResult("TRANSFER", result.getMessage(), result);
        }
    }
}
