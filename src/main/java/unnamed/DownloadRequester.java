package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a page of a downline user's recharges into AppData.transactions (and downloadItems and
 * downloadList, which the paging adapter reads) and answers "DOWN". Rows: {"name", "amount",
 * "number", "charged", "status", "provider", "type", "txnid", "reqid", "opid", "timestamp"}.
 */
public class DownloadRequester extends ReportRequest {

    private static DownloadRequester instance;

    private DownloadRequester(Context context) {
        super(context, "dls");
    }

    public static DownloadRequester getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadRequester(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    protected String parse(JSONObject reply) throws Exception {
        JSONArray data = rows(reply);
        List items = new ArrayList();
        for (int i = 0; i < data.length(); i++) {
            JSONObject row = data.getJSONObject(i);
            items.add(new RechargeItem(row.getString("name"), row.getString("amount"), row.getString("number"),
                    row.getString("charged"), row.getString("status"), row.getString("provider"),
                    row.getString("type"), row.getString("txnid"), row.getString("reqid"),
                    row.getString("opid"), row.getString("timestamp")));
        }
        AppData.transactions = items;
        AppData.downloadItems = items;
        AppData.downloadList = items;
        return "DOWN";
    }
}
