package unnamed;

import android.content.Context;

/**
 * Completes the refund of an RBL transfer with its OTP (ValidateRefundTransaction, VRT0).
 */
public class RefundOtpApi extends RBLRequest {
    private static RefundOtpApi instance;

    private RefundOtpApi(Context context) {
        super(context);
    }

    public static RefundOtpApi getInstance(Context context) {
        if (instance == null) {
            instance = new RefundOtpApi(context);
        }
        instance.context = context;
        return instance;
    }
}
