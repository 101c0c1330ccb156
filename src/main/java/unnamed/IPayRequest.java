package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.Map;

/**
 * The shared part of the IPay request singletons (RemitterLookupApi, RemitterDetailsApi, ApiClient,
 * RemittanceApi, TransferStatusRequest, KycSendRequest, KycUploadRequest), in the way of
 * TransactionRequestManager: the form goes to the url, the reply {"statuscode", "status", "data"}
 * comes back to the latest caller. A "TXN" reply is reported under the word read() gives, any other
 * statuscode as it is, with the status text; HTTP errors with a body as "ERROR".
 */
public class IPayRequest implements Response.ErrorListener, Response.Listener {
    public static final String TAG = "ipay";
    ResponseListener listener;
    Context context;
    RequestQueue requestQueue;
    private final String word;
    private String lastRequestInfo = "blank";

    IPayRequest(Context context, String word) {
        this.context = context;
        this.word = word;
        this.requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        this.listener = listener;
        MapRequest request = new MapRequest(url, params, this, this);
        if (AppConstants.DEBUG) {
            Log.e(TAG, url + params);
        }
        this.lastRequestInfo = url;
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));
        this.requestQueue.add(request);
    }

    /**
     * Reads what a "TXN" reply carries (into the session or BeneficiaryCache) and returns the word
     * the screen is told.
     */
    String read(JSONObject reply) throws Exception {
        return word;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse errorResponse = error.networkResponse;
        if (errorResponse != null && errorResponse.data != null) {
            int statusCode = errorResponse.statusCode;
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
        }
        ErrorLogger.log(new Exception(this.lastRequestInfo + " " + error));
    }

    @Override
    public void onResponse(Object response) {
        String code, status;
        try {
            JSONObject reply = new JSONObject((String) response);
            code = reply.getString("statuscode");
            status = reply.getString("status");
            if (code.equals("TXN")) {
                code = read(reply);
            }
        } catch (Exception e) {
            code = "ERROR";
            status = "Something wrong happening!!";
            ErrorLogger.log(new Exception(this.lastRequestInfo + " " + response, e));
        }
        this.listener.onResult(code, status);
    }
}
