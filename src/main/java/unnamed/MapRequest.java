/*
 * Volley string request that posts the map given at construction as form parameters, with no
 * custom headers.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Request body params are the map given at construction. Priority is fixed at Request.Priority.HIGH.
 */
public class MapRequest extends StringRequest {

    private Request.Priority   priority = Request.Priority.HIGH;
    Map           params;

    public MapRequest(String url, Map params, Response.Listener listener, Response.ErrorListener responseListener) {

        // Method 1 is Volley's Request.Method.POST, which makes Volley read getParams for the
        // body.
        super(1, url, listener, responseListener);
        this.params = params;
    }

    @Override
    protected Map getParams()
    {
        return params;
    }

    @Override
    public  Map getHeaders()
    {
        // A fresh empty map on each call, so no custom headers are sent.
        return new HashMap();
    }

    @Override
    public Request.Priority getPriority()
    {
        return priority;
    }
}
