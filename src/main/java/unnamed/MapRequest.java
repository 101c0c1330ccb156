package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Request body params are the map given at construction. Priority is fixed at bks.HIGH.
 */
public class MapRequest extends blt {

    private bks   priority = bks.HIGH;
    Map           params;

    public MapRequest(String url, Map params, bkx listener, bkw responseListener) {

        super(1, url, listener, responseListener);
        this.params = params;
    }

    @Override
    protected Map a()
    {
        // Returns the caller's map itself, not a copy, so later edits to it are seen.
        return params;
    }

    @Override
    public  Map b()
    {
        // A new empty map on every call.
        return new HashMap();
    }

    @Override
    public bks c()
    {
        return priority;
    }
}
