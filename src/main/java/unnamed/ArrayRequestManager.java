package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton that fetches bank lists. A successful reply only updates OperatorCache.bankList and
 * never calls the listener, so only failures reach onResult.
 */
public class ArrayRequestManager implements bkw, bkx {

    public static final String TAG = ArrayRequestManager.class.getSimpleName();
    BeneficiaryCallback listener;
    List banks;
    private static ArrayRequestManager instance;
    private static UserSession session;
    bkt requestQueue;
    Context context;
    private String lastRequest = "blank";

    private ArrayRequestManager(Context context) {
        this.context = context;
        this.requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    /**
     * The first caller's context is kept for the singleton's lifetime, and later contexts are
     * ignored.
     */
    public static ArrayRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new ArrayRequestManager(context);
            session = new UserSession(context);
        }
        return instance;
    }

    public void sendRequest(BeneficiaryCallback listener, String url, Map params) {
        this.listener = listener;
        MapRequest mapReuest = new MapRequest(url, params, this, this);
        if (AppConstants.DEBUG) {
            Log.e(TAG, url.toString() + params.toString());
        }
        this.lastRequest = url.toString() + params.toString();
        mapReuest.a(new bkf(300000, 1, 1.0F));
        this.requestQueue.a(mapReuest);
    }

    @Override
    public void a(blc error) {
        try {
            bkn response = error.a;
            if (response != null && response.b != null) {
                if ((response != null ? response.a : 0) == 404) {
                    this.listener.onResult("ERROR", AppConstants.ERROR_NOT_FOUND);
                } else if ((response != null ? response.a : 0) == 500) {
                    this.listener.onResult("ERROR", AppConstants.ERROR_SERVER);
                } else if ((response != null ? response.a : 0) == 503) {
                    this.listener.onResult("ERROR", AppConstants.ERROR_UNAVAILABLE);
                } else if ((response != null ? response.a : 0) == 504) {
                    this.listener.onResult("ERROR", AppConstants.ERROR_TIMEOUT);
                } else {
                    this.listener.onResult("ERROR", AppConstants.ERROR_DEFAULT);
                }
                if (AppConstants.DEBUG) {
                    Log.e(TAG, "onErrorResponse " + " :: " + error.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.listener.onResult("ERROR", AppConstants.ERROR_DEFAULT);
        }
        ErrorLogger.logException(new Exception(this.lastRequest + " " + error.toString()));
    }

    @Override
    public void a(Object response) {
        handleJsonResponse((String) response);
    }

    public void handleJsonResponse(String response) {
        try {
            // banks is replaced on every reply. "", "null" or "[]" leave the previous
            // OperatorCache.bankList in place.
            this.banks = new ArrayList();
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                JSONObject jsonObject;
                // Every element needs string "bankname" and "ifsc" keys. One missing key aborts
                // the whole list, leaves bankList unchanged and reports ERROR.
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    BankItem route = new BankItem();
                    route.setBankName(jsonObject.getString("bankname"));
                    route.setIfsc(jsonObject.getString("ifsc"));
                    this.banks.add(route);
                }
                OperatorCache.bankList = this.banks;
            }
        } catch (Exception e) {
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
