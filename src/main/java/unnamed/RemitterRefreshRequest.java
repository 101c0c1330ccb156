package unnamed;

import android.content.Context;

/**
 * The transfer history of the RBL sender (gethistory: RGH0, or RGH1 when there is none).
 */
public class RemitterRefreshRequest extends RBLRequest {
    private static RemitterRefreshRequest instance;

    private RemitterRefreshRequest(Context context) {
        super(context);
    }

    public static RemitterRefreshRequest getInstance(Context context) {
        if (instance == null) {
            instance = new RemitterRefreshRequest(context);
        }
        instance.context = context;
        return instance;
    }
}
