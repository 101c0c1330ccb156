/*
 * Lazily built singleton that owns one Volley request queue with a disk cache and a HurlStack
 * network, started once and shared by every getInstance caller.
 */
package unnamed;

import android.content.Context;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

public class RequestQueueHolder {

    private static Context appContext;
    private static RequestQueueHolder instance;
    private RequestQueue requestQueue;

    private RequestQueueHolder(Context context) {

        // Stores the application context, so the static field does not keep an activity alive.
        appContext = context.getApplicationContext();
        requestQueue = getRequestQueue();
    }

    public static synchronized RequestQueueHolder getInstance(Context context) {

        // Only the first caller's context is used; later arguments are ignored.
        if (instance == null) {
            instance = new RequestQueueHolder(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {

        if (requestQueue == null) {

            DiskBasedCache cache = new DiskBasedCache(appContext.getCacheDir(), 1024*1024*10);
            BasicNetwork network = new BasicNetwork(new HurlStack());
            requestQueue = new RequestQueue(cache, network);
            requestQueue.start();
        }

        return requestQueue;
    }
}
