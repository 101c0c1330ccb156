package unnamed;

import android.content.Context;

/**
 * The IPay sender KYC, step one (kyc_remitter): "SEND" once the OTP for the Aadhaar number is sent.
 */
public class KycSendRequest extends IPayRequest {
    private static KycSendRequest instance;

    private KycSendRequest(Context context) {
        super(context, "SEND");
    }

    public static KycSendRequest getInstance(Context context) {
        if (instance == null) {
            instance = new KycSendRequest(context);
        }
        return instance;
    }
}
