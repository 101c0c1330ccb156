/*
 * Loads a list of notifications from a form-posted request into AppData.notifications. sendRequest
 * keeps the listener and the request text, then queues a MapRequest that reports back to this
 * object. onResponse passes the body to parseNotifications, which builds a SenderModel per array
 * element and signals "ND". onErrorResponse maps the HTTP status to an "ERROR" message and logs
 * it.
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

public class NotificationLoader implements Response.ErrorListener, Response.Listener
{
    private static NotificationLoader instance;
    /**
     * Shared by all requests, so a pending reply is delivered to whichever listener was passed
     * last.
     */
    ResponseListener callback;
    Context context;

    RequestQueue queue;

    private static SessionManager localStore;

    /**
     * Rebuilt as a new list at the start of each parse, then published to AppData.notifications. A
     * parse that fails midway leaves a partial list here but leaves AppData untouched.
     */
    List items;

    public static final String logTag = "bgy";

    private NotificationLoader(Context context)
    {
        this.context = context;
        queue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * The first caller's Context is stored as given and kept by the static instance; later calls
     * ignore their argument.
     */
    public static NotificationLoader getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new NotificationLoader(context);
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

        // 300000 ms timeout with one retry; under the 1.0 multiplier the retry's timeout doubles
        // to 600000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));

        queue.add(request);
    }
    @Override
    public void onErrorResponse(VolleyError error)
    {
        try
        {

            // No response or no body gets the generic error, then the log at the end.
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

            // Also reached when the listener throws, which gives it a second "ERROR" call.
            callback.onResult("ERROR",AppConstants.MSG_GENERIC_ERROR);

        }
        // Logged on every error path, with the last request text.
        ErrorLogger.log(new Exception(requestLog + " " + error.toString()));
    }

    @Override
    public void onResponse(Object obj)
    {
        String response = (String) obj;
        parseNotifications(response);
    }

    public void parseNotifications(String result)
    {
        try
        {
            JSONArray data;

            items = new ArrayList<SenderModel>();

            // An empty reply is not treated as an error here: it publishes the empty list and
            // sends the same "ND","Load" as a loaded one.
            if (result.equals("null") || result.equals("") || result.equals("[]"))
            {
                AppData.notifications = items;
                callback.onResult("ND","Load");
            }
            else
            {
                data = new JSONArray(result);

                for (int i = 0; i < data.length(); ++i)
                {
                    // getJSONObject throws if an element is not an object, and getString throws if
                    // id, message or timestamp is missing; either case ends in "ERROR".
                    JSONObject obj = data.getJSONObject(i);
                    SenderModel newItem = new SenderModel();

                    newItem.setId(obj.getString("id"));
                    newItem.setMessage(obj.getString("message"));
                    // The JSON key timestamp feeds the created date.
                    newItem.setCreatedDate(obj.getString("timestamp"));

                    items.add(newItem);
                }
                // Each parse publishes its own new list object, so this loader does not change a
                // list after handing it out.
                AppData.notifications = items;

                callback.onResult("ND","Load");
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
        if (AppConstants.DEBUG)
        {
            Log.e(logTag, "Response  :: " + result);
        }
    }

}
