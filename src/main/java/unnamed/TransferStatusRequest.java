package unnamed;

import android.content.Context;

/**
 * The beneficiary OTP sent again (IPay beneficiary_resend_otp, or beneficiary_remove for a
 * removal): "SEND" once sent.
 */
public class TransferStatusRequest extends IPayRequest {
    private static TransferStatusRequest instance;

    private TransferStatusRequest(Context context) {
        super(context, "SEND");
    }

    public static TransferStatusRequest getInstance(Context context) {
        if (instance == null) {
            instance = new TransferStatusRequest(context);
        }
        return instance;
    }
}
