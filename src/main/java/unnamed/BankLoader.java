/*
 * Fetches the company's bank accounts through one shared Volley queue and turns the reply into the
 * two AppData lists. sendRequest stores the listener and queues a MapRequest whose answer comes
 * back to this same object through onResponse or onErrorResponse, and both report to that
 * listener. Only one listener is held at a time, shared by every request in flight.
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
 * Singleton that loads the company's bank accounts
 * ([{"code","name","ifsc","accountname","accountno","branch"}]) into AppData.banks, and each bank's
 * name and code into AppData.bankItems for RechargeUtils.findCircleCode. It reports ("BANK", "Load");
 * an empty reply gives "ELSE" and leaves both lists as they were.
 */
public class BankLoader implements Response.ErrorListener, Response.Listener
{
    private static BankLoader instance;
    /**
     * Set by each sendRequest and read by both reply handlers, so a reply goes to whichever
     * listener was passed last.
     */
    ResponseListener callback;
    Context context;

    RequestQueue queue;

    public static final String logTag = "bgy";

    /**
     * URL and parameters of the latest request, written into every error log; "blank" until the
     * first send.
     */
    private String requestLog = "blank";

    private BankLoader(Context context)
    {
        this.context = context;
        queue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Creates the loader on the first call only; later calls return it and ignore their context.
     */
    public static BankLoader getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new BankLoader(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String req_url, Map postParams)
    {
        this.callback = callback;

        MapRequest request = new MapRequest(req_url, postParams, this, this);
        if (AppConstants.DEBUG)
        {
            Log.e(logTag, req_url + postParams.toString());
        }
        requestLog = req_url + postParams.toString();

        // Volley initial timeout of 300000 ms (five minutes) with at most one retry.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));

        queue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        try
        {
            // Only an HTTP reply with a body is sorted by status; no reply or an empty body gives
            // the generic message. For example 503 gives MSG_SERVICE_UNAVAILABLE and 401 gives
            // MSG_GENERIC_ERROR.
            if (error.networkResponse != null && error.networkResponse.data != null)
            {
                int statusCode = error.networkResponse.statusCode;
                if (statusCode == 404)
                {
                    callback.onResult("ERROR", AppConstants.MSG_NOT_FOUND);
                }
                else if (statusCode == 500)
                {
                    callback.onResult("ERROR", AppConstants.MSG_SERVER_ERROR);
                }
                else if (statusCode == 503)
                {
                    callback.onResult("ERROR", AppConstants.MSG_SERVICE_UNAVAILABLE);
                }
                else if (statusCode == 504)
                {
                    callback.onResult("ERROR", AppConstants.MSG_GATEWAY_TIMEOUT);
                }
                else
                {
                    callback.onResult("ERROR", AppConstants.MSG_GENERIC_ERROR);
                }
            }
            else
            {
                callback.onResult("ERROR", AppConstants.MSG_GENERIC_ERROR);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.MSG_GENERIC_ERROR);
        }
        // Logged after the listener has been told, whatever the status.
        ErrorLogger.log(new Exception(requestLog + " " + error.toString()));
    }

    @Override
    public void onResponse(Object obj)
    {
        String result = (String) obj;
        try
        {
            // The literal strings "null", "" and "[]" count as no banks, and the AppData lists
            // keep their old content.
            if (result.equals("null") || result.equals("") || result.equals("[]"))
            {
                callback.onResult("ELSE", "No Banks");
            }
            else
            {
                JSONArray data = new JSONArray(result);
                // Both lists are filled locally and published only after every entry parses, so a
                // missing key or a non-array reply throws before AppData changes and the listener
                // gets ERROR instead.
                List<BankItem> banks = new ArrayList<BankItem>();
                List<NameIdPair> codes = new ArrayList<NameIdPair>();
                for (int i = 0; i < data.length(); ++i)
                {
                    JSONObject item = data.getJSONObject(i);
                    BankItem bank = new BankItem();
                    bank.setBankName(item.getString("name"));
                    bank.setIfsc(item.getString("ifsc"));
                    bank.setAccountName(item.getString("accountname"));
                    bank.setAccountNo(item.getString("accountno"));
                    bank.setBranch(item.getString("branch"));
                    banks.add(bank);
                    // Code first, name second, added in step with banks, so index i of both lists
                    // is the same entry.
                    codes.add(new NameIdPair(item.getString("code"), item.getString("name")));
                }
                // Replaced as whole new lists, not merged, before the listener is called so it
                // reads the new data.
                AppData.banks = banks;
                AppData.bankItems = codes;
                callback.onResult("BANK", "Load");
            }
        }
        catch (Exception e)
        {
            callback.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.log(new Exception(requestLog + " " + result));
        }
        // Debug builds log every raw reply, after the listener has run.
        if (AppConstants.DEBUG)
        {
            Log.e(logTag, "Response  :: " + result);
        }
    }
}
