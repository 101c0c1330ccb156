package unnamed;

import android.content.Context;

/**
 * The IPay sender KYC, step two (kyc_remitter_validate, with the OTP and the photo): "KYC" once uploaded.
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
        return instance;
    }
}
