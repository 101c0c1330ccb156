/*
 * Singleton that sends a bill request through the shared Volley queue, parses the JSON reply into
 * BillDetails and publishes the list to AppData. request clears AppData's bill lists and stores
 * the caller's listener; Volley then calls onResponse or onErrorResponse, which answer through
 * that listener with ("BILL", status) or ("ERROR", message). AppData.bills, billDetails and
 * bankAccountList are always set together and share one list object.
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
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class BillListResponseHandler implements Response.ErrorListener, Response.Listener {
    ResponseListener callback;
    Context context;
    RequestQueue requestQueue;
    private static SessionManager prefs;
    private static BillListResponseHandler instance;
    public static final String TAG = "bho";
    /**
     * URL plus params of the latest request, attached to error logs; "blank" until the first
     * request.
     */
    private String lastRequest = "blank";
    List bills;

    private BillListResponseHandler(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Creates the single instance on first use, holding the application context; later calls
     * ignore their argument and return the same object.
     */
    public static BillListResponseHandler getInstance(Context context) {
        if (instance == null) {
            instance = new BillListResponseHandler(context.getApplicationContext());
            prefs = new SessionManager(context);
        }
        return instance;
    }

    public void request(ResponseListener callback, String url, Map<String, String> params) {
        // All three are nulled before sending, so until a reply is parsed AppData holds no bills
        // from an earlier request.
        AppData.bills = AppData.billDetails = AppData.bankAccountList = null;
        this.callback = callback;
        MapRequest request = new MapRequest(url, params, this, this);
        if (AppConstants.DEBUG) Log.e(TAG, url.toString() + params.toString());
        lastRequest = url.toString() + params.toString();
        // 300 s timeout, one retry, no backoff growth
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
        requestQueue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse response = error.networkResponse;
            // Only errors that carry an HTTP response with a body are mapped by status code;
            // errors without a networkResponse get the generic message.
            if (error.networkResponse != null && response.data != null) {
                int code = 0;
                if (error != null) code = error.networkResponse.statusCode;
                // For example a 503 reply reaches the listener as ("ERROR", MSG_UNAVAILABLE); a
                // code not listed, such as 401, gets MSG_GENERIC_ERROR.
                if (code == 404) {
                    callback.onResult("ERROR", AppConstants.MSG_NOT_FOUND);
                } else if (code == 500) {
                    callback.onResult("ERROR", AppConstants.MSG_SERVER_ERROR);
                } else if (code == 503) {
                    callback.onResult("ERROR", AppConstants.MSG_UNAVAILABLE);
                } else if (code == 504) {
                    callback.onResult("ERROR", AppConstants.MSG_TIMEOUT);
                } else {
                    callback.onResult("ERROR", AppConstants.MSG_GENERIC_ERROR);
                }
                if (AppConstants.DEBUG) Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                callback.onResult("ERROR", AppConstants.MSG_GENERIC_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.MSG_GENERIC_ERROR);
        }
        ErrorLogger.log(new Exception(lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        try {
            bills = new ArrayList();
            // Literal "null", empty and "[]" bodies count as no bills and are reported as ("BILL",
            // "null") without touching AppData.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("BILL", "null");
            } else {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("success");
                // The flag is compared as text, so it must read exactly "true"; any other value
                // skips the data array but still publishes the empty list and passes that value on
                // as the status.
                if (status.equals("true")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        BillDetails bd = new BillDetails();
                        // Every listed key must be present in each item, or getString throws and
                        // the whole reply is reported as an error.
                        bd.setDueDate(object.getString("dueDate"));
                        bd.setBillAmount(object.getString("billAmount"));
                        bd.setStatusMessage(object.getString("statusMessage"));
                        bd.setAcceptPayment(object.getString("acceptPayment"));
                        bd.setAcceptPartPay(object.getString("acceptPartPay"));
                        bd.setMaxBillAmount(object.getString("maxBillAmount"));
                        bills.add(bd);
                    }
                }
                AppData.bills = AppData.billDetails = AppData.bankAccountList = bills;
                callback.onResult("BILL", status);
            }
        } catch (Exception ignored) {
            callback.onResult("ERROR", "Something wrong happening!!");
            if (AppConstants.DEBUG) Log.e(TAG, ignored.toString());
            ErrorLogger.log(new Exception(lastRequest + " " + response));
        }
        if (AppConstants.DEBUG) Log.e(TAG, "Response  :: " + response);
    }
}
