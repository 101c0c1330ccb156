/*
 * Turns a transaction-search reply into ProviderReportRow objects and stores them as
 * AppData.operatorList. ReportRequest supplies the sending and the rows helper. This subclass adds
 * a tag passed to its constructor and the parse override that builds the list.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the recharges a transaction search found into AppData.operatorList (ProviderReportRow items,
 * as ProviderReportAdapter shows them) and answers "TRANS". Rows: {"provider", "mobile", "amount",
 * "opid", "status", "reqid", "txnid", "timestamp"}.
 */
public class TransactionResponseHandler extends ReportRequest {

    private static TransactionResponseHandler instance;

    private TransactionResponseHandler(Context context) {
        // "trh" is handed to ReportRequest as its second constructor argument.
        super(context, "trh");
    }

    public static TransactionResponseHandler getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding on to a screen.
            instance = new TransactionResponseHandler(context.getApplicationContext());
        }
        return instance;
    }

    public void request(ResponseListener callback, String url, Map params) {
        send(callback, url, params);
    }

    @Override
    protected String parse(JSONObject reply) throws Exception {
        JSONArray data = rows(reply);
        List items = new ArrayList();
        // Each row must carry all eight keys; one missing key throws out of parse before the
        // assignment below, so the previous AppData.operatorList stays in place.
        for (int i = 0; i < data.length(); i++) {
            JSONObject row = data.getJSONObject(i);
            ProviderReportRow item = new ProviderReportRow();
            item.setProvider(row.getString("provider"));
            item.setMobile(row.getString("mobile"));
            item.setAmount(row.getString("amount"));
            item.setOpId(row.getString("opid"));
            item.setTxnStatus(row.getString("status"));
            item.setRequestId(row.getString("reqid"));
            item.setTransactionId(row.getString("txnid"));
            item.setTimestamp(row.getString("timestamp"));
            items.add(item);
        }
        // The global list is replaced in one step, and an empty rows array leaves it empty rather
        // than unchanged.
        AppData.operatorList = items;
        return "TRANS";
    }
}
