/*
 * Singleton that requests the downline user list through the shared Volley queue, parses the reply
 * into DownlineUser objects and publishes them as AppData.users. The caller's ResponseListener
 * gets ("USER", "Load") once the list is stored, ("ELSE", ...) for an empty reply, or ("ERROR",
 * message) for HTTP and parse failures. The callback is stored per request, so only the most
 * recent caller receives the result.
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

public class UserListResponseHandler implements Response.ErrorListener, Response.Listener {
    ResponseListener callback;
    Context context;
    RequestQueue requestQueue;
    private static SessionManager prefs;
    private static UserListResponseHandler instance;
    public static final String TAG = "bhm";
    /**
     * URL plus params of the latest request, prefixed to logged errors.
     */
    private String lastRequest = "blank";
    /**
     * Recreated on each reply; AppData.users points at this same list after a successful parse.
     */
    List users;

    private UserListResponseHandler(Context context) {
        this.context = context;
        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static UserListResponseHandler getInstance(Context context) {
        if (instance == null) {
            // Keeps the first caller's context as given; later calls return this instance
            // unchanged.
            instance = new UserListResponseHandler(context);
            prefs = new SessionManager(context);
        }
        return instance;
    }

    public void request(ResponseListener callback, String url, Map<String, String> params) {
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
            // Only errors carrying a response body are mapped by status code; the rest get
            // MSG_GENERIC_ERROR.
            if (error.networkResponse != null && response.data != null) {
                int code = 0;
                if (error != null) code = error.networkResponse.statusCode;
                // For example a 404 becomes ("ERROR", MSG_NOT_FOUND).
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
            // A fresh list per reply, so a failed parse never adds to users already in AppData.
            users = new ArrayList();
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ELSE", "Server not Responding!");
            } else {
                // The body must be a top-level JSON array, unlike the object replies of the status
                // handlers.
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    DownlineUser downlineUser = new DownlineUser();
                    // Each item needs all four keys; one missing key throws and the whole list is
                    // dropped, leaving AppData.users as it was.
                    downlineUser.setUsername(jsonObject.getString("username"));
                    downlineUser.setName(jsonObject.getString("name"));
                    downlineUser.setBalance(jsonObject.getString("balance"));
                    downlineUser.setUserId(jsonObject.getString("userid"));
                    users.add(downlineUser);
                }
                // Set only after every item parsed, so a partial list is never published.
                AppData.users = users;
                callback.onResult("USER", "Load");
            }
        } catch (Exception ignored) {
            // Parse errors are reported as ERROR and the raw reply is logged with the request
            // text.
            callback.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.log(new Exception(lastRequest + " " + response));
            if (AppConstants.DEBUG) Log.e(TAG, ignored.toString());
        }
        if (AppConstants.DEBUG) Log.e(TAG, "Response  :: " + response);
    }
}
