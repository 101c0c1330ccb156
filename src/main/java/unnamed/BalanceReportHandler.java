/*
 * Sends one form-posted request through the shared Volley queue and turns the reply into a
 * BalanceReport. sendRequest stores the listener and a text of the URL and parameters, then queues
 * a MapRequest whose success and error handlers are this object. Volley calls onResponse, which
 * hands the body to parseBalanceReport, or onErrorResponse, which maps the HTTP status to a
 * message. Each outcome reaches the listener through onResult with a result code first and a
 * message second. Failures are also passed to ErrorLogger with the stored request text.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Singleton that loads one balance report object into AppData.balanceReport. It reports through one
 * ResponseListener.
 */
public class BalanceReportHandler implements Response.ErrorListener, Response.Listener
{
    private static BalanceReportHandler instance;
    /**
     * One field serves every request, so a reply that arrives after a later sendRequest goes to
     * the later listener.
     */
    ResponseListener callback;
    Context context;

    RequestQueue queue;

    private static SessionManager localStore;

    /**
     * Reset to a blank report at the start of every parse. After a failure it is empty while
     * AppData.balanceReport keeps the last good report.
     */
    private BalanceReport report;

    public static final String logTag = "bhd";

    private BalanceReportHandler(Context context)
    {
        this.context = context;
        queue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Lazy and unsynchronized, and only the first caller's Context is used. The handler holds that
     * caller's application context, while the static SessionManager gets the Context as passed.
     */
    public static BalanceReportHandler getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new BalanceReportHandler(context.getApplicationContext());
            localStore = new SessionManager(context);
        }
        return instance;
    }

    /**
     * Holds the URL followed by the parameter map's text. Each sendRequest writes it, and it is
     * prefixed to every ErrorLogger entry.
     */
    private String requestLog = "blank";

    public void sendRequest(ResponseListener callback, String req_url, Map postParams)
    {
        this.callback = callback;

        MapRequest request = new MapRequest(req_url, postParams, this, this);
        if (AppConstants.DEBUG)
        {
            Log.e(logTag, req_url.toString() + postParams.toString());
        }
        // Built outside the debug check, so req_url and postParams must be non-null in every
        // build.
        requestLog = req_url.toString() + postParams.toString();

        // The first attempt times out after 300000 ms and one retry is allowed. The 1.0 multiplier
        // adds the current timeout to itself, so the retry may wait up to 600000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));

        queue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error)

    {
        try
        {
            // No response or no body gets the generic error, plus the log below.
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

            // Reached when the listener itself throws in the branch above, so the listener can be
            // called twice for one error.
            callback.onResult("ERROR",AppConstants.MSG_GENERIC_ERROR);

        }
        // Runs after every error, whichever message the listener received.
        ErrorLogger.log(new Exception(requestLog + " " + error.toString()));
    }

    @Override
    public void onResponse(Object obj)
    {
        // The cast relies on MapRequest delivering the body as a String, and it sits outside any
        // try block.
        String response = (String) obj;
        parseBalanceReport(response);
    }

    public void parseBalanceReport(String result)
    {
        try
        {
            JSONObject obj;
            report = new BalanceReport();

            // Parsing comes after the content check, so a body that is not a JSON object throws
            // there and the listener gets "ERROR".
            if (result.equals("null") || result.equals("") || result.equals("[]"))
            {
                callback.onResult("ELSE","Server not Responding!");
            }
            else
            {
                obj = new JSONObject(result);
                BalanceReport tmpObj = new BalanceReport();
                // getString throws when a key is absent, so all twelve keys are required and match
                // case-sensitively, "Rolename" included. Numeric values are coerced to text.
                tmpObj.setUser(obj.getString("user"));
                tmpObj.setRolename(obj.getString("Rolename"));
                tmpObj.setOpeningBal(obj.getString("openingbal"));
                tmpObj.setAddBalance(obj.getString("addbalance"));
                tmpObj.setBalTransfer(obj.getString("baltransfer"));
                tmpObj.setAddOldRefund(obj.getString("addoldrefund"));
                tmpObj.setCommission(obj.getString("commission"));
                tmpObj.setSurcharge(obj.getString("surcharge"));
                tmpObj.setTotalRecharge(obj.getString("totalrecharge"));
                tmpObj.setClosingBalance(obj.getString("closingbalance"));
                tmpObj.setExpectedClosing(obj.getString("expectedclosing"));
                tmpObj.setDiff(obj.getString("diff"));
                report = tmpObj;

                // Published before the callback. "RPD" carries an empty message, so the listener
                // must read AppData.balanceReport.
                AppData.balanceReport = report;

                callback.onResult("RPD", "");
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
        // The raw body is logged in debug builds after either outcome, the error path included.
        if (AppConstants.DEBUG)
        {
            Log.e(logTag, "Response  :: " + result);
        }
    }
}
