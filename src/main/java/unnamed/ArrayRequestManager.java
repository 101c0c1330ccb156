/*
 * Sends one bank-list request through the shared Volley queue and turns the outcome into either a
 * new AppData.bankList or an error result for the listener. Control runs from sendRequest to the
 * anonymous callbacks, then to onResponse and handleJsonResponse on success, or to onErrorResponse
 * on failure. The single instance keeps listener and lastRequest in fields. A later sendRequest
 * overwrites both, which is why each callback restores its own listener before delegating.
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

/**
 * Singleton that fetches bank lists. A successful reply only updates AppData.bankList and
 * never calls the listener, so only failures reach onResult.
 */
public class ArrayRequestManager implements Response.ErrorListener, Response.Listener {

    public static final String TAG = ArrayRequestManager.class.getSimpleName();
    ResponseListener listener;
    /**
     * Built fresh for every reply. It becomes AppData.bankList only after a complete parse.
     */
    List banks;
    private static ArrayRequestManager instance;
    private static SessionManager session;
    RequestQueue requestQueue;
    Context context;
    /**
     * Holds the URL plus params of the most recent send, and is appended to every logged failure.
     * It reads "blank" until the first request.
     */
    private String lastRequest = "blank";

    private ArrayRequestManager(Context context) {
        this.context = context;
        // Both the queue and the context come from the first caller of getInstance. Later callers
        // share them.
        this.requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static ArrayRequestManager getInstance(Context context) {
        // Lazy creation with no locking. The context passed on the first call is the one kept for
        // the instance's lifetime, and later contexts are ignored.
        if (instance == null) {
            instance = new ArrayRequestManager(context);
            session = new SessionManager(context);
        }
        return instance;
    }

    public void sendRequest(final ResponseListener listener, String url, Map params) {
        this.listener = listener;
        MapRequest mapReuest = new MapRequest(url, params, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // Another sendRequest may have replaced this.listener while this request was in
                // flight. Setting it back from the captured parameter routes this reply to the
                // caller that made it.
                ArrayRequestManager.this.listener = listener;
                ArrayRequestManager.this.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ArrayRequestManager.this.listener = listener;
                ArrayRequestManager.this.onErrorResponse(error);
            }
        });
        if (AppConstants.DEBUG) {
            // The params.toString() on the next line always runs, so a null url or params throws
            // from sendRequest before anything is queued.
            Log.e(TAG, url.toString() + params.toString());
        }
        this.lastRequest = url.toString() + params.toString();
        // Volley's policy with a 300000 ms (five minute) socket timeout and one retry. The backoff
        // multiplier of 1.0 keeps the same timeout for the retry.
        mapReuest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
        this.requestQueue.add(mapReuest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse response = error.networkResponse;
            // An error with no network response, such as a timeout or no connection, has no status
            // to map, so it gets ERROR_DEFAULT.
            if (response != null && response.data != null) {
                // Maps the status code to a message. For example, a 503 that carries a body yields
                // onResult("ERROR", ERROR_UNAVAILABLE), while a 503 with null data goes to the
                // else below and yields ERROR_DEFAULT.
                if ((response != null ? response.statusCode : 0) == 404) {
                    this.listener.onResult("ERROR", AppConstants.ERROR_NOT_FOUND);
                } else if ((response != null ? response.statusCode : 0) == 500) {
                    this.listener.onResult("ERROR", AppConstants.ERROR_SERVER);
                } else if ((response != null ? response.statusCode : 0) == 503) {
                    this.listener.onResult("ERROR", AppConstants.ERROR_UNAVAILABLE);
                } else if ((response != null ? response.statusCode : 0) == 504) {
                    this.listener.onResult("ERROR", AppConstants.ERROR_TIMEOUT);
                } else {
                    this.listener.onResult("ERROR", AppConstants.ERROR_DEFAULT);
                }
                if (AppConstants.DEBUG) {
                    Log.e(TAG, "onErrorResponse " + " :: " + error.getMessage());
                }
            } else {
                this.listener.onResult("ERROR", AppConstants.ERROR_DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.listener.onResult("ERROR", AppConstants.ERROR_DEFAULT);
        }
        // Runs on every error path, whichever message the listener received, so each failure is
        // logged with the request that caused it.
        ErrorLogger.logException(new Exception(this.lastRequest + " " + error.toString()));
    }

    @Override
    public void onResponse(Object response) {
        // The cast sits outside handleJsonResponse's try, so a reply that is not a String throws
        // here uncaught.
        handleJsonResponse((String) response);
    }

    public void handleJsonResponse(String response) {
        try {
            // banks is replaced on every reply. "", "null" or "[]" leave the previous
            // AppData.bankList in place.
            this.banks = new ArrayList();
            // A null reply throws on equals and reaches the catch. An empty reply is only logged,
            // and neither the listener nor AppData changes.
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                JSONObject jsonObject;
                // Expects a top-level array. For example, [{"bankname":"A","ifsc":"B"}] gives one
                // BankItem, while a top-level object throws and reaches the catch.
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    BankItem route = new BankItem();
                    // getString throws when a key is missing, so one bad entry fails the whole
                    // reply and the earlier bank list stays.
                    route.setBankName(jsonObject.getString("bankname"));
                    route.setIfsc(jsonObject.getString("ifsc"));
                    this.banks.add(route);
                }
                // Assigned only after every entry has parsed, so AppData never sees a partly built
                // list.
                AppData.bankList = this.banks;
            }
        } catch (Exception e) {
            // Parse failures are the only case in which a successful HTTP reply reaches the
            // listener.
            this.listener.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.logException(new Exception(this.lastRequest + " " + response));
            if (AppConstants.DEBUG) {
                Log.e(TAG, e.toString());
            }
        }
        if (AppConstants.DEBUG) {
            Log.e(TAG, "Response " + " :: " + response);
        }
    }
}
