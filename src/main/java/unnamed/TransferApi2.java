package unnamed;

import android.content.Context;

/**
 * A new activation OTP for an RBL beneficiary (ReSendBeneficiaryRegistrationOTP, RSBR0).
 */
public class TransferApi2 extends RBLRequest {
    private static TransferApi2 instance;

    private TransferApi2(Context context) {
        super(context);
    }

    public static TransferApi2 getInstance(Context context) {
        if (instance == null) {
            instance = new TransferApi2(context);
        }
        instance.context = context;
        return instance;
    }
}
