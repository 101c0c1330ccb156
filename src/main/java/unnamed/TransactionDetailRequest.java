/*
 * Sends a complaint on a transaction through ReportRequest's send and maps every reply that
 * reaches parse to the code "COMP". execute and sendRequest are interchangeable entry points over
 * one shared instance.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * Raises a complaint on one transaction and answers "COMP" with the reply's message.
 */
public class TransactionDetailRequest extends ReportRequest {

    private static TransactionDetailRequest instance;

    private TransactionDetailRequest(Context context) {
        super(context, "tdr");
    }

    public static TransactionDetailRequest getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, so the shared instance does not keep an activity
            // alive.
            instance = new TransactionDetailRequest(context.getApplicationContext());
        }
        return instance;
    }

    public void execute(ResponseListener callback, String url, Map params) {
        send(callback, url, params);
    }

    public void sendRequest(ResponseListener callback, String url, Map params) {
        send(callback, url, params);
    }

    @Override
    protected String parse(JSONObject reply) {
        // The reply content is not read; the code is the same for every parsed reply.
        return "COMP";
    }
}
