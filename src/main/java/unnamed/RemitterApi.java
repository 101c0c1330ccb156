package unnamed;

import android.content.Context;

/**
 * The RBL sender registration (SR0), the history the transactions tab loads first (RGH0) and the
 * session ping of the lists and the add form.
 */
public class RemitterApi extends RBLRequest {
    private static RemitterApi instance;

    private RemitterApi(Context context) {
        super(context);
    }

    public static RemitterApi getInstance(Context context) {
        if (instance == null) {
            instance = new RemitterApi(context);
        }
        instance.context = context;
        return instance;
    }
}
