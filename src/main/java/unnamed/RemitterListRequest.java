/*
 * Requests the RBL sender's beneficiary list through the shared RBLRequest machinery, used by
 * RemitterListFragment2.
 */
package unnamed;

import android.content.Context;

/**
 * The beneficiaries of the RBL sender (QueryBeneficiaryList, BDL0).
 */
public class RemitterListRequest extends RBLRequest {
    private static RemitterListRequest instance;

    private RemitterListRequest(Context context) {
        super(context);
    }

    public static RemitterListRequest getInstance(Context context) {
        if (instance == null) {
            instance = new RemitterListRequest(context);
        }
        // The context is replaced on every call, so the latest caller's context is the one used.
        instance.context = context;
        return instance;
    }
}
