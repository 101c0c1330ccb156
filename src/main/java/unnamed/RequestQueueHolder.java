package unnamed;

import android.content.Context;

/**
 * One instance per process. getInstance is synchronized, but getRequestQueue is not.
 */
public class RequestQueueHolder {

    private static Context appContext;
    private static RequestQueueHolder instance;
    private bkt requestQueue;

    private RequestQueueHolder(Context context) {

        // Kept statically from the first caller. Contexts passed to later getInstance calls are
        // ignored.
        appContext = context;
        requestQueue = getRequestQueue();
    }

    public static synchronized RequestQueueHolder getInstance(Context context) {

        if (instance == null) {
            instance = new RequestQueueHolder(context);
        }
        return instance;
    }

    public bkt getRequestQueue() {

        if (requestQueue == null) {

            // Disk cache under the app cache dir, capped at 1024*1024*10 = 10,485,760 bytes.
            blk cache = new blk(appContext.getCacheDir(), 1024*1024*10);
            blh network = new blh(new blq());
            requestQueue = new bkt(cache, network);
            requestQueue.a();
        }

        return requestQueue;
    }
}
