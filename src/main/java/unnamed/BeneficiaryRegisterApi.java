package unnamed;

import android.content.Context;

/**
 * Registers an RBL beneficiary (BeneficiaryRegistration, BR0 with the receipt of its OTP).
 */
public class BeneficiaryRegisterApi extends RBLRequest {
    private static BeneficiaryRegisterApi instance;

    private BeneficiaryRegisterApi(Context context) {
        super(context);
    }

    public static BeneficiaryRegisterApi getInstance(Context context) {
        if (instance == null) {
            instance = new BeneficiaryRegisterApi(context);
        }
        instance.context = context;
        return instance;
    }
}
