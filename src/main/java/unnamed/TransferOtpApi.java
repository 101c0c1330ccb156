/*
 * A singleton RBLRequest whose getInstance replaces the inherited context field on every call, so
 * that field holds the latest caller's context.
 */
package unnamed;

import android.content.Context;

/**
 * Activates an RBL beneficiary with its OTP (ValidateBeneficiaryRegistration, VBR0).
 */
public class TransferOtpApi extends RBLRequest {
    private static TransferOtpApi instance;

    private TransferOtpApi(Context context) {
        super(context);
    }

    public static TransferOtpApi getInstance(Context context) {
        if (instance == null) {
            instance = new TransferOtpApi(context);
        }
        instance.context = context;
        return instance;
    }
}
