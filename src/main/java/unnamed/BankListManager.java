/*
 * Fetches the bank list over Volley and turns the JSON reply into BeneficiaryItem objects for
 * BeneficiaryCache. One shared instance serves all callers. request stores the caller as listener
 * and queues a MapRequest whose success and error callbacks both come back to this object.
 * onResponse hands the body to parseBanks, which tells the listener "LOAD" or "ERROR", while
 * onErrorResponse maps the HTTP status to a message. listener and lastRequestInfo are single
 * fields, so a newer request sends the answer to an older one still in flight to the newer
 * listener.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class BankListManager implements Response.ErrorListener, Response.Listener {
    public static final String TAG = "bbb";
    /**
     * Created on the first getInstance call and never replaced, so the Context from that first
     * call is the one this object keeps.
     */
    private static BankListManager instance = null;
    private static SessionManager prefs = null;
    ResponseListener listener;
    /**
     * Rebuilt on each parse; only a list whose items all parsed is handed to
     * BeneficiaryCache.banks.
     */
    List banks;
    /**
     * Holds the URL and parameters of the latest request so crash reports can name it; it reads
     * "blank" until the first request.
     */
    private String lastRequestInfo = "blank";
    Context context;
    RequestQueue requestQueue;

    private BankListManager(Context context) {
        this.context = context;
        this.requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static BankListManager getInstance(Context context) {
        if (instance == null) {
            instance = new BankListManager(context);
            prefs = new SessionManager(context);
        }
        return instance;
    }

    public void request(ResponseListener activity, String url, Map<String, String> params) {
        this.listener = activity;
        MapRequest loginRequest = new MapRequest(url, params, this, this);
        if (AppConstants.DEBUG) {
            Log.e(TAG, url.toString() + params.toString());
        }
        // The whole parameter map goes into this string and from there into crash reports from
        // both callbacks.
        this.lastRequestInfo = url.toString() + params.toString();
        // With Volley's DefaultRetryPolicy this is a 300000 ms first timeout and one retry; with
        // multiplier 1.0 the retry waits 300000 + 300000 × 1.0 = 600000 ms.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        this.requestQueue.add(loginRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse errorResponse = error.networkResponse;
            // A failure with no response or no body gets the generic message.
            if (errorResponse == null || errorResponse.data == null) {
                this.listener.onResult("ERROR", AppConstants.ERROR_GENERIC);
            } else {
                int statusCode = 0;
                if (errorResponse != null) {
                    statusCode = errorResponse.statusCode;
                }
                // Only 404, 500, 503 and 504 get their own messages; any other status with a body,
                // such as 401, falls to ERROR_GENERIC.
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
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.listener.onResult("ERROR", AppConstants.ERROR_GENERIC);
        }
        // Reached after either branch, so each failure is also reported together with the request
        // it belonged to.
        FirebaseCrash.report(new Exception(this.lastRequestInfo + " " + error.toString()));
    }

    @Override
    public void onResponse(Object response) {
        // The cast expects MapRequest to deliver a String; it sits outside parseBanks' try, so
        // another type throws here.
        parseBanks((String) response);
    }

    public void parseBanks(String lookUpResponse) {
        try {
            // Cleared before parsing, so after a failed parse this field holds only the items read
            // so far, while BeneficiaryCache keeps its previous list.
            this.banks = new ArrayList();
            JSONObject responseJSONObject = new JSONObject(lookUpResponse);
            if (lookUpResponse.equals("null") || lookUpResponse.equals("") || lookUpResponse.equals("[]")) {
                this.listener.onResult("ERROR", "Something wrong happening!!");
            } else {
                String statuscodeLookUp = responseJSONObject.getString("statuscode");
                String statusLookUp = responseJSONObject.getString("status");
                if (statuscodeLookUp.equals("TXN")) {
                    // getString returns "data" as text, whether it is a JSON array or a string
                    // holding one, and the text is then parsed again as an array.
                    JSONArray jsonArray = new JSONArray(responseJSONObject.getString("data"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject beneficiaryJsonObject = jsonArray.getJSONObject(i);
                        BeneficiaryItem item = new BeneficiaryItem();
                        // All nine keys must be present in every item; one missing key throws
                        // JSONException, the listener gets "Something wrong happening!!" and the
                        // cache stays as it was.
                        item.setId(beneficiaryJsonObject.getString("id"));
                        item.setBankName(beneficiaryJsonObject.getString("bank_name"));
                        item.setImpsEnabled(beneficiaryJsonObject.getString("imps_enabled"));
                        item.setAepsEnabled(beneficiaryJsonObject.getString("aeps_enabled"));
                        item.setBankSortName(beneficiaryJsonObject.getString("bank_sort_name"));
                        item.setBranchIfsc(beneficiaryJsonObject.getString("branch_ifsc"));
                        item.setIfscAlias(beneficiaryJsonObject.getString("ifsc_alias"));
                        item.setBankIin(beneficiaryJsonObject.getString("bank_iin"));
                        item.setIsDown(beneficiaryJsonObject.getString("is_down"));
                        this.banks.add(item);
                    }
                    // Example: a TXN reply whose data holds two banks replaces the cached list
                    // with those two items, then calls onResult("LOAD", status).
                    BeneficiaryCache.banks = this.banks;
                    this.listener.onResult("LOAD", statusLookUp);
                } else {
                    // Other codes keep the cached list and report the server's status.
                    this.listener.onResult("ERROR", statusLookUp);
                }
            }
        } catch (Exception e) {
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
