/*
 * Fetches the package list with a form-posted request and publishes it under two AppData fields.
 * sendRequest records the listener and the request text, then queues a MapRequest that calls back
 * into this object. parsePackages turns each array element into a PackageItem with an id and a
 * name and reports "PK". onErrorResponse turns the HTTP status into an "ERROR" message and logs
 * the failure.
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

public class PackageLoader implements Response.ErrorListener, Response.Listener
{
    private static PackageLoader instance;
    /**
     * Overwritten by every sendRequest, so replies are routed to the most recently supplied
     * listener.
     */
    ResponseListener callback;
    Context context;

    RequestQueue queue;

    private static SessionManager localStore;

    /**
     * A new list is made for each parse. A failure halfway leaves partial contents here while the
     * AppData fields keep their previous list.
     */
    List items;

    public static final String logTag = "bgz";

    private PackageLoader(Context context)
    {
        this.context = context;
        queue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * Not synchronized. The first Context passed is kept as given and is also used for the static
     * SessionManager.
     */
    public static PackageLoader getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new PackageLoader(context);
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

        // One retry after a 300000 ms timeout; the 1.0 multiplier lets the retry wait up to 600000
        // ms.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));

        queue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        try
        {

            // When the error carries no response or body, the listener is told of a generic error.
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

            // Also runs if the listener throws above, so one failure may produce two "ERROR"
            // calls.
            callback.onResult("ERROR",AppConstants.MSG_GENERIC_ERROR);

        }
        ErrorLogger.log(new Exception(requestLog + " " + error.toString()));
    }
    @Override
    public void onResponse(Object obj)
    {
        String response = (String) obj;
        parsePackages(response);
    }

    public void parsePackages(String result)
    {

        try
        {
            JSONArray data;

            items = new ArrayList<PackageItem>();

            // An empty reply publishes an empty list and still reports "PK","Load", so the
            // listener can tell it from a loaded list only by its size.
            if (result.equals("null") || result.equals("") || result.equals("[]"))
            {
                // Chained assignment: packageList and packages refer to the same list object, so a
                // change made through one is visible through the other.
                AppData.packageList = AppData.packages = items;
                callback.onResult("PK","Load");
            }
            else
            {
                data = new JSONArray(result);

                for (int i = 0; i < data.length(); ++i)
                {
                    JSONObject obj = data.getJSONObject(i);
                    PackageItem newItem = new PackageItem();

                    // A missing id or name, or an element that is not an object, throws and sends
                    // the listener "ERROR".
                    newItem.setId(obj.getString("id"));
                    newItem.setName(obj.getString("name"));

                    items.add(newItem);
                }
                AppData.packageList = AppData.packages = items;

                callback.onResult("PK","Load");
            }
        }
        catch (Exception e)
        {
            callback.onResult("ERROR", "Something wrong happening!!");
            if (AppConstants.DEBUG)
            {
                Log.e(logTag, e.toString());
            }
            // Logs the raw body together with the request text, so the failing reply can be
            // matched to its request.
            ErrorLogger.log(new Exception( requestLog + " " + result));
        }
        if (AppConstants.DEBUG)
        {
            Log.e(logTag, "Response  :: " + result);
        }
    }
}
