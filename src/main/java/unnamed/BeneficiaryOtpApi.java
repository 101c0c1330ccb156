/*
 * Keeps one shared instance on top of RBLRequest; getInstance builds it on the first call and
 * points its context at the newest caller every time.
 */
package unnamed;

import android.content.Context;

/**
 * Removes an RBL beneficiary with its OTP (ValidateDeactivateBeneficiary, VDB0).
 */
public class BeneficiaryOtpApi extends RBLRequest {
    private static BeneficiaryOtpApi instance;

    private BeneficiaryOtpApi(Context context) {
        super(context);
    }

    public static BeneficiaryOtpApi getInstance(Context context) {
        if (instance == null) {
            instance = new BeneficiaryOtpApi(context);
        }
        instance.context = context;
        return instance;
    }
}
