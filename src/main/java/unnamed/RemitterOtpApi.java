package unnamed;

import android.content.Context;

/**
 * Looks the RBL sender up (QueryRegistration): QR0 stores the sender, QR1 is an unknown one. The
 * entry, the refund, the transfer and the account check of the add form ask it.
 */
public class RemitterOtpApi extends RBLRequest {
    private static RemitterOtpApi instance;

    private RemitterOtpApi(Context context) {
        super(context);
    }

    public static RemitterOtpApi getInstance(Context context) {
        if (instance == null) {
            instance = new RemitterOtpApi(context);
        }
        instance.context = context;
        return instance;
    }
}
