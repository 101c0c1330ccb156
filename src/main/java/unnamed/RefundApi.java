package unnamed;

import android.content.Context;

/**
 * Starts the refund of an RBL transfer (RefundTransaction, RT0: the OTP is sent) or claims back an
 * account check (ValidateRefundTransactionAcVerify, VRTAV0).
 */
public class RefundApi extends RBLRequest {
    private static RefundApi instance;

    private RefundApi(Context context) {
        super(context);
    }

    public static RefundApi getInstance(Context context) {
        if (instance == null) {
            instance = new RefundApi(context);
        }
        instance.context = context;
        return instance;
    }
}
