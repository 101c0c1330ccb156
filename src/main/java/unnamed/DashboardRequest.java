/*
 * Posts the operator-catalogue request through the shared Volley queue. For a reply whose
 * statuscode is "OP", it parses operators and bill-field options into AppData, then calls the
 * callback from the latest sendRequest. Any other statuscode reaches the callback with its status
 * text and leaves AppData unchanged. Network errors map known HTTP codes to fixed messages, and
 * every failure is also passed to ErrorLogger with the last URL and parameters.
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
 * Singleton that loads the operator catalogue for the recharge screens. The reply is
 * {"statuscode": "OP", "status", "operators": [{id, name, code, servicetype, active, icon, label,
 * hasfirst, firsttype, firstdefault, hassecond, secondtype, seconddefault}], "options":
 * [{operatorid, field ("1" or "2"), value}]}. The operators go to AppData.operators (also
 * operatorInfos and operatorList, and name to code in operatorIds), the options of the bill
 * fields to AppData.firstOptions and secondOptions; then the listener gets ("OP", status).
 */
public class DashboardRequest implements Response.ErrorListener, Response.Listener {

    public static final String TAG = "DashboardRequest";
    private static DashboardRequest instance;
    ResponseListener callback;
    Context context;
    RequestQueue queue;
    private String lastRequest = "blank";

    /**
     * Only the first getInstance call builds this, so its context is kept and the contexts passed
     * on later calls are ignored.
     */
    private DashboardRequest(Context context) {
        this.context = context;
        queue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static DashboardRequest getInstance(Context context) {
        if (instance == null) {
            instance = new DashboardRequest(context);
        }
        return instance;
    }

    /**
     * The callback is overwritten here, so a reply to an earlier request goes to whichever
     * callback was set last.
     */
    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        MapRequest request = new MapRequest(url, params, this, this);
        if (AppConstants.DEBUG) Log.e(TAG, url + params);
        lastRequest = url + params;
        // Allows up to 300000 ms per attempt with one retry; a multiplier of 1.0 keeps the timeout
        // the same on the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
        queue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // If the callback itself throws, the catch calls it a second time with the generic
        // message.
        try {
            if (error.networkResponse != null && error.networkResponse.data != null) {
                int code = error.networkResponse.statusCode;
                if (code == 404) {
                    callback.onResult("ERROR", AppConstants.MSG_NOT_FOUND);
                } else if (code == 500) {
                    callback.onResult("ERROR", AppConstants.MSG_SERVER_ERROR);
                } else if (code == 503) {
                    callback.onResult("ERROR", AppConstants.MSG_SERVICE_UNAVAILABLE);
                } else if (code == 504) {
                    callback.onResult("ERROR", AppConstants.MSG_GATEWAY_TIMEOUT);
                } else {
                    callback.onResult("ERROR", AppConstants.MSG_GENERIC_ERROR);
                }
            } else {
                callback.onResult("ERROR", AppConstants.MSG_GENERIC_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.MSG_GENERIC_ERROR);
        }
        ErrorLogger.log(new Exception(lastRequest + " " + error));
    }

    @Override
    public void onResponse(Object response) {
        try {
            JSONObject reply = new JSONObject((String) response);
            String code = reply.getString("statuscode");
            if (code.equals("OP")) {
                JSONArray list = reply.getJSONArray("operators");
                List<OperatorEntry> operators = new ArrayList<OperatorEntry>();
                List<NameIdPair> ids = new ArrayList<NameIdPair>();
                // Each operator needs all twelve string keys; one missing key throws, so the whole
                // reply is reported as ERROR.
                for (int i = 0; i < list.length(); i++) {
                    JSONObject o = list.getJSONObject(i);
                    operators.add(new OperatorEntry(o.getString("code"), o.getString("name"), o.getString("servicetype"),
                            o.getString("active"), o.getString("icon"), o.getString("label"), o.getString("hasfirst"),
                            o.getString("firsttype"), o.getString("firstdefault"), o.getString("hassecond"),
                            o.getString("secondtype"), o.getString("seconddefault")));
                    // Built in the same loop as operators, so index i in both lists refers to the
                    // same operator, paired as code then name.
                    ids.add(new NameIdPair(o.getString("code"), o.getString("name")));
                }
                List<OperatorOption> first = new ArrayList<OperatorOption>();
                List<OperatorOption> second = new ArrayList<OperatorOption>();
                JSONArray options = reply.getJSONArray("options");
                // Only field "1" goes to the first list; "2" or any other value goes to the
                // second.
                for (int i = 0; i < options.length(); i++) {
                    JSONObject o = options.getJSONObject(i);
                    (o.getString("field").equals("1") ? first : second).add(new OperatorOption(o.getString("operatorid"), o.getString("value")));
                }
                // AppData is assigned only after both arrays parse, so a failure partway through
                // keeps the previous catalogue. These three fields share one list object, so a
                // change made through one shows through the others.
                AppData.operators = operators;
                AppData.operatorInfos = operators;
                AppData.operatorList = operators;
                AppData.operatorIds = ids;
                AppData.firstOptions = first;
                AppData.secondOptions = second;
            }
            // This call is inside the try, so an exception from the callback leads to a second
            // call with ERROR.
            callback.onResult(code, reply.getString("status"));
        } catch (Exception e) {
            callback.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.log(new Exception(lastRequest + " " + response));
        }
    }
}
