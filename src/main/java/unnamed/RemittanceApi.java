package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * The IPay money transfer (rechargeipay): "SIPAY" when the bank paid it, "PIPAY" when it is
 * pending (data.status); a refused transfer comes back under the server's statuscode.
 */
public class RemittanceApi extends IPayRequest {
    private static RemittanceApi instance;

    private RemittanceApi(Context context) {
        super(context, "SIPAY");
    }

    public static RemittanceApi getInstance(Context context) {
        if (instance == null) {
            instance = new RemittanceApi(context);
        }
        return instance;
    }

    @Override
    String read(JSONObject reply) throws Exception {
        return reply.getJSONObject("data").getString("status").equals("PENDING") ? "PIPAY" : "SIPAY";
    }
}
