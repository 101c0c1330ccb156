package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The IPay sender lookup (remitter_details): "TXN" stores the sender in the session (remitterId,
 * name, mobile, the remaining monthly limit as monthlyLimit and the consumed amount as
 * walletBalance, both whole rupees, kycFlag, kycStatus, capFlag) and fills
 * BeneficiaryCache.beneficiaries and limits; "RNF" is an unknown sender.
 */
public class RemitterLookupApi extends IPayRequest {
    private static RemitterLookupApi instance;

    private RemitterLookupApi(Context context) {
        super(context, "TXN");
    }

    public static RemitterLookupApi getInstance(Context context) {
        if (instance == null) {
            instance = new RemitterLookupApi(context);
        }
        // The sender goes into the session of the latest caller.
        instance.context = context;
        return instance;
    }

    public void lookup(ResponseListener listener, String url, Map<String, String> params) {
        request(listener, url, params);
    }

    @Override
    String read(JSONObject reply) throws Exception {
        JSONObject data = reply.getJSONObject("data");
        JSONObject remitter = data.getJSONObject("remitter");
        SessionManager session = new SessionManager(context);
        session.put("remitterId", remitter.getString("id"));
        session.put("name", remitter.getString("name"));
        session.put("mobile", remitter.getString("mobile"));
        session.put("monthlyLimit", remitter.getString("remaininglimit"));
        session.put("walletBalance", remitter.getString("consumedlimit"));
        session.put("kycFlag", remitter.getString("kycstatus"));
        session.put("kycStatus", remitter.getString("kycdocs"));
        session.put("capFlag", remitter.getString("capflag"));
        JSONObject limits = data.getJSONObject("limits");
        BeneficiaryCache.limits = new BeneficiaryCache.Limits(limits.getString("minamount"), limits.getString("maxamount"),
                limits.getString("minamountmessage"), limits.getString("maxamountmessage"));
        JSONArray list = data.getJSONArray("beneficiary");
        // Refilled in place: the beneficiary list adapter holds this list.
        BeneficiaryCache.beneficiaries.clear();
        for (int i = 0; i < list.length(); i++) {
            JSONObject b = list.getJSONObject(i);
            BeneficiaryCache.beneficiaries.add(new BeneficiaryModel(b.getString("id"), b.getString("name"),
                    b.getString("account"), b.getString("ifsc"), b.getString("bank"), b.getString("status")));
        }
        return "TXN";
    }
}
