package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * The IPay sender KYC, step two (kyc_remitter_validate, with the OTP and the photo): "KYC" once
 * uploaded, with the sender's new KYC status (data.kycdocs) in the session.
 */
public class KycUploadRequest extends IPayRequest {
    private static KycUploadRequest instance;

    private KycUploadRequest(Context context) {
        super(context, "KYC");
    }

    public static KycUploadRequest getInstance(Context context) {
        if (instance == null) {
            instance = new KycUploadRequest(context);
        }
        instance.context = context;
        return instance;
    }

    @Override
    String read(JSONObject reply) throws Exception {
        new SessionManager(context).put("kycStatus", reply.getJSONObject("data").getString("kycdocs"));
        return "KYC";
    }
}
