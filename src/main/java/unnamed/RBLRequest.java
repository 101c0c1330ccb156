package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The shared part of the RBL request singletons (ws/rbldmr/*): the form goes to the url and the reply
 * {"statuscode", "status", ...} comes back to the listener of that request as (statuscode, status).
 * What a reply carries is stored first: L0 the "SessionID", QR0 the sender ("data", Gson
 * RblSender) with the amount "limits", BDL0 the beneficiaries ("data",
 * RemitterDetails), RGH0 the history ("data", TransactionRecord; RGH1 none), BR0 the registration
 * receipt ("data", RefundReceipt). The session ping's replies (KA0 alive, KA1 expired) tell no
 * screen: the screens ping again after every reply they get. HTTP errors with a body come as "ERROR".
 */
public class RBLRequest {
    public static final String TAG = "rbl";
    Context context;
    RequestQueue requestQueue;

    RBLRequest(Context context) {
        this.context = context;
        this.requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        Reply reply = new Reply(listener, url);
        MapRequest request = new MapRequest(url, params, reply, reply);
        if (AppConstants.DEBUG) {
            Log.e(TAG, url + params);
        }
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        this.requestQueue.add(request);
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        request(listener, url, params);
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        request(listener, url, params);
    }

    public void serverRequest(ResponseListener listener, String url, Map<String, String> params) {
        request(listener, url, params);
    }

    /**
     * Stores what the reply carries and returns the word the screen is told, or null for none.
     */
    String read(String code, JSONObject reply) throws Exception {
        Gson gson = new Gson();
        SessionManager session = new SessionManager(context);
        if (code.equals("KA0") || code.equals("KA1")) {
            return null;
        } else if (code.equals("L0")) {
            session.setSessionId(reply.getString("SessionID"));
        } else if (code.equals("QR0")) {
            RblSender sender = gson.fromJson(reply.getJSONObject("data").toString(), RblSender.class);
            session.put("remitterMobile", sender.getMobile());
            session.put("remitterCode", sender.getMobile());
            session.put("holderName", sender.getName());
            session.put("gender", sender.getGender());
            session.put("monthlyLimit", sender.getAvailLimit());
            JSONObject limits = reply.getJSONObject("limits");
            BeneficiaryCache.limits = new BeneficiaryCache.Limits(limits.getString("minamount"), limits.getString("maxamount"),
                    limits.getString("minamountmessage"), limits.getString("maxamountmessage"));
        } else if (code.equals("BDL0")) {
            List list = gson.fromJson(reply.getJSONArray("data").toString(), new TypeToken<List<RemitterDetails>>() {
            }.getType());
            // Refilled in place: the lists on screen hold this list.
            BeneficiaryCache.remitters.clear();
            BeneficiaryCache.remitters.addAll(list);
        } else if (code.equals("RGH0") || code.equals("RGH1")) {
            BeneficiaryCache.remitterPages.clear();
            if (code.equals("RGH0")) {
                BeneficiaryCache.remitterPages.addAll((List) gson.fromJson(reply.getJSONArray("data").toString(),
                        new TypeToken<List<TransactionRecord>>() {
                        }.getType()));
            }
        } else if (code.equals("BR0")) {
            BeneficiaryCache.beneficiaryReceipt = gson.fromJson(reply.getJSONObject("data").toString(), RefundReceipt.class);
        }
        return code;
    }

    /**
     * The answer to one request, told to the listener that sent it.
     */
    class Reply implements Response.Listener, Response.ErrorListener {
        final ResponseListener listener;
        final String requestInfo;

        Reply(ResponseListener listener, String requestInfo) {
            this.listener = listener;
            this.requestInfo = requestInfo;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            NetworkResponse errorResponse = error.networkResponse;
            if (errorResponse != null && errorResponse.data != null) {
                int statusCode = errorResponse.statusCode;
                if (statusCode == 404) {
                    listener.onResult("ERROR", AppConstants.ERROR_NOT_FOUND);
                } else if (statusCode == 500) {
                    listener.onResult("ERROR", AppConstants.ERROR_SERVER);
                } else if (statusCode == 503) {
                    listener.onResult("ERROR", AppConstants.ERROR_UNAVAILABLE);
                } else if (statusCode == 504) {
                    listener.onResult("ERROR", AppConstants.ERROR_TIMEOUT);
                } else {
                    listener.onResult("ERROR", AppConstants.ERROR_GENERIC);
                }
            }
            ErrorLogger.log(new Exception(requestInfo + " " + error));
        }

        @Override
        public void onResponse(Object response) {
            String code, status;
            try {
                JSONObject reply = new JSONObject((String) response);
                status = reply.getString("status");
                code = read(reply.getString("statuscode"), reply);
            } catch (Exception e) {
                code = "ERROR";
                status = "Something wrong happening!!";
                ErrorLogger.log(new Exception(requestInfo + " " + response, e));
            }
            if (code != null) {
                listener.onResult(code, status);
            }
        }
    }
}
