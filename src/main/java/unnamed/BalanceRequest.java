/*
 * Every entry point ends in post, which queues a MapRequest on the shared Volley queue with this
 * object as both the success and the error listener. A reply goes through onResponse and
 * parseResponse, which copies reply fields into the session through saveSession and SESSION_NAMES
 * before calling the listener. The entry points differ only in whether a password is kept for
 * storing. callback, password and lastRequest are single fields, so each new request replaces them
 * for any reply that is still pending.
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
 * Singleton for the login and its re-logins (splash, home refresh, profile screens), and for the
 * login OTP. The reply is {"statuscode", "status", ...}; the listener gets the status word and the
 * message. A login reply also fills the session: its "user", "balance", "flags" and "lasttxn"
 * objects are stored through SESSION_NAMES; a LOGINOTP reply keeps its userid, mobile and token.
 */
public class BalanceRequest implements Response.ErrorListener, Response.Listener {

    /**
     * Log tag used only when AppConstants.DEBUG is set.
     */
    public static final String TAG = "BalanceRequest";
    private static BalanceRequest instance;
    /**
     * Static, and replaced on every getInstance call, so replies are stored in the session created
     * by the latest caller.
     */
    private static SessionManager session;
    ResponseListener callback;
    Context context;
    RequestQueue queue;
    /**
     * The URL of the latest request, added to error logs; it reads "blank" until the first
     * request.
     */
    private String lastRequest = "blank";
    /**
     * The password typed on the login screen, stored once the login goes through; null for the
     * re-logins, which send what the session already holds.
     */
    private String password;
    /**
     * Set only by login, and read only when a password is held, which also happens only after
     * login.
     */
    private boolean remember;

    /**
     * Reply object, field, then the session names it is stored under.
     */
    static final String[][] SESSION_NAMES = {
            {"user", "userid", "userId", "agentId", "accountId", "loginId", "primaryToken"},
            {"user", "username", "username", "userName"},
            {"user", "mobile", "mobile", "mobileNumber", "userMobile"},
            {"user", "name", "name", "profileName"},
            {"user", "firstname", "firstName"},
            {"user", "lastname", "lastName"},
            {"user", "email", "email", "profileEmail"},
            {"user", "address", "profileAddress", "address"},
            {"user", "role", "userRole"},
            {"user", "token", "token", "authKey", "authToken", "accessToken", "deviceToken"},
            {"user", "lastlogin", "lastLogin"},
            {"user", "registered", "registered"},
            {"user", "verified", "verified"},
            {"user", "dob", "pincode"},
            {"user", "aadhaarnumber", "phone"},
            {"user", "aadhaarverified", "phoneVerified"},
            {"user", "aadhaarcopy", "firstPhotoPath"},
            {"user", "pancard", "secondaryPhone"},
            {"user", "panverified", "secondaryPhoneVerified"},
            {"user", "pancopy", "secondPhotoPath"},
            {"user", "gstin", "tertiaryPhone"},
            {"user", "gstinverified", "tertiaryPhoneVerified"},
            {"balance", "main", "balance", "mainBalance"},
            {"balance", "dmr", "dmrBalance", "availableBalance"},
            {"lasttxn", "amount", "amount"},
            {"lasttxn", "date", "date"},
            {"lasttxn", "status", "status"},
            {"flags", "prepaid", "prepaidEnabled"},
            {"flags", "postpaid", "postpaidEnabled"},
            {"flags", "datacard", "dataCardEnabled"},
            {"flags", "dth", "dthEnabled"},
            {"flags", "electricity", "electricityEnabled"},
            {"flags", "gas", "gasEnabled"},
            {"flags", "dmr", "dmrEnabled", "dmrStatus", "amountType"},
            {"flags", "mainwallet", "mainWalletEnabled"},
            {"flags", "paymentrequest", "paymentRequestStatus", "paymentEnabled"},
            {"flags", "userpaymentrequest", "userPaymentRequestStatus"},
            {"flags", "detailreport", "detailReportEnabled"},
            {"flags", "mobilerequired", "mobileRequired"},
            {"flags", "mobilenumberlogin", "mobileNumberLogin"},
            {"flags", "accountflag", "accountFlag"},
            {"flags", "contactvisibility", "contactVisibility"},
            {"flags", "deleteenabled", "deleteEnabled"},
            {"flags", "accountstatus", "accountStatus"},
            {"flags", "skipenabled", "skipEnabled"},
            {"flags", "verificationrequired", "verificationRequired"},
            {"flags", "profilecheck", "profileCheck", "profileRequired"},
            {"flags", "profileupdate", "profileUpdate"},
            {"flags", "profilestrict", "strictProfileCheck", "profileStrict"},
            {"flags", "profilestatus", "profileStatus", "photoStatus", "firstPhotoStatus"},
            {"flags", "profileupdatestatus", "profileUpdateStatus", "phoneStatus", "secondPhotoStatus"},
            {"flags", "createuser", "createUserVisible"},
            {"flags", "userlist", "userListEnabled"},
            {"flags", "creditdebit", "creditDebitAllowed"},
            {"flags", "creditdebitrestricted", "creditDebitRestricted"},
            {"flags", "credit", "creditEnabled"},
            {"flags", "debit", "debitEnabled"},
            {"flags", "topup", "topupEnabled", "topupAllowed"},
            {"flags", "vendorrole", "retailerFlag"},
            {"flags", "dealerrole", "distributorFlag"},
            {"flags", "mdealerrole", "masterDistributorFlag"},
            {"flags", "sdealerrole", "superDistributorFlag"},
            {"flags", "vendorlist", "vendorListEnabled", "vendorVisible"},
            {"flags", "dealerlist", "dealerListEnabled", "dealerVisible"},
            {"flags", "mdealerlist", "mDealerListEnabled", "mDealerVisible"},
            {"flags", "vendorpackage", "vendorPackageId"},
            {"flags", "dealerpackage", "dealerPackageId"},
            {"flags", "mdealerpackage", "mDealerPackageId"},
            {"settings", "mobilelengthcheck", "mobileLengthCheck"},
            {"settings", "customlogo", "customLogoEnabled"},
            {"settings", "logopath", "logoPath"},
            {"settings", "customercare", "customerCare"},
            {"settings", "supporthours", "supportHours"},
            {"settings", "supportemail", "supportEmail"},
            {"settings", "companyname", "companyName"},
            {"settings", "companyaddress", "companyAddress"},
            {"settings", "headerhtml", "headerHtml"},
            {"settings", "welcomehtml", "welcomeHtml"},
            {"settings", "noticetext", "noticeText"},
            {"settings", "tickertext", "tickerText"},
    };

    /**
     * Keeps the application context, not the caller's activity, and uses the queue shared through
     * RequestQueueHolder.
     */
    private BalanceRequest(Context context) {
        this.context = context.getApplicationContext();
        queue = RequestQueueHolder.getInstance(this.context).getRequestQueue();
    }

    /**
     * The first call creates the object; every call, including the first, also replaces the static
     * session.
     */
    public static BalanceRequest getInstance(Context context) {
        if (instance == null) {
            instance = new BalanceRequest(context);
        }
        // Taken from each caller, so the session is the one of the running application.
        session = new SessionManager(context);
        return instance;
    }

    /**
     * Stores the fields of one reply object under their session names.
     */
    public static void saveSession(SessionManager session, String part, JSONObject values) {
        // Scans every row. A null object stores nothing, and a field missing from the reply leaves
        // that key's earlier session value in place. Present values are stored as text through
        // optString.
        for (String[] names : SESSION_NAMES) {
            if (values != null && names[0].equals(part) && values.has(names[1])) {
                for (int i = 2; i < names.length; i++) {
                    session.put(names[i], values.optString(names[1]));
                }
            }
        }
    }

    /**
     * The login screen's request: the password is stored when the login goes through, and with
     * remember set the splash screen logs in again on the next start.
     */
    public void login(ResponseListener callback, String user, String password, boolean remember, String url, Map<String, String> params) {
        // Only this path keeps a password, so only a login from the login screen updates the
        // stored password and login status.
        this.password = password;
        this.remember = remember;
        post(callback, url, params);
    }

    public void send(ResponseListener callback, String user, String password, boolean remember, String url, Map<String, String> params) {
        // Clears the password so the reply to a re-login does not overwrite the stored one;
        // remember keeps its old value but is not read without a password.
        this.password = null;
        post(callback, url, params);
    }

    /**
     * The user, password and remember arguments are ignored; this is the same as send.
     */
    public void request(ResponseListener callback, String user, String password, boolean remember, String url, Map<String, String> params) {
        send(callback, user, password, remember, url, params);
    }

    /**
     * The same as request: every variant without a password ends in the same send.
     */
    public void serverRequest(ResponseListener callback, String user, String password, boolean remember, String url, Map<String, String> params) {
        send(callback, user, password, remember, url, params);
    }

    /**
     * Shorthand with no user or password.
     */
    public void send(ResponseListener callback, String url, Map<String, String> params) {
        send(callback, null, null, true, url, params);
    }

    /**
     * The listener is replaced before queuing, so the reply goes to the latest caller.
     */
    private void post(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        MapRequest request = new MapRequest(url, params, this, this);
        // Logs the URL and parameters only in debug builds.
        if (AppConstants.DEBUG) Log.e(TAG, url + params);
        lastRequest = url;
        // A 300000 ms (five minute) timeout with one retry and a backoff multiplier of 1.0, so a
        // request gets at most two attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
        queue.add(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Status codes 404, 500, 503 and 504 each get their own message; any other status, or no
        // response or body at all, gets the generic one.
        try {
            // No response or no body gets the generic error message.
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
        // Logged after the listener is called, in every error case, with the URL of the latest
        // request.
        ErrorLogger.log(new Exception(lastRequest + " " + error));
    }

    @Override
    public void onResponse(Object response) {
        // The body must arrive as a String; this cast runs outside parseResponse's try.
        parseResponse((String) response);
    }

    public void parseResponse(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            // A missing "statuscode" or "status" throws and ends in the catch below with "ERROR".
            String code = reply.getString("statuscode");
            String message = reply.getString("status");
            // Only these two codes change the session; every other code is passed to the listener
            // untouched.
            if (code.equals("SUCCESS") || code.equals("LOGINOTP")) {
                for (String part : new String[]{"user", "balance", "flags", "lasttxn"}) {
                    // A part missing from the reply gives null and is skipped. The "settings" rows
                    // are stored only when a caller passes that part to saveSession itself.
                    saveSession(session, part, reply.optJSONObject(part));
                }
                if (code.equals("LOGINOTP")) {
                    // The top-level reply is read as a "user" object after the nested one, so
                    // top-level fields overwrite nested values stored under the same keys.
                    saveSession(session, "user", reply);
                }
                // A password is held only when this reply answers a login() call.
                if (password != null) {
                    // The device key the login was sent with identifies this session.
                    session.put("sessionId", session.getDeviceKey());
                    // The re-logins send it back (getPassword, getPin, getUserKey, ...).
                    session.put("password", password);
                    // Without remember, the session does not get the "login" status.
                    if (remember) {
                        session.put("loginStatus", "login");
                    }
                }
            }
            // Reached for every code that parses, so the listener also gets failure codes with the
            // server's message.
            callback.onResult(code, message);
        } catch (Exception e) {
            // Any parse failure gives "ERROR" with a fixed message, and the raw reply is logged
            // with the URL.
            callback.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.log(new Exception(lastRequest + " " + response));
            if (AppConstants.DEBUG) Log.e(TAG, e.toString());
        }
    }
}
