package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a page of wallet history (recharge or DMR) into AppData.historyItems and answers
 * "HISTORY". Rows: {"txnid", "summary", "amount" (signed), "balance", "status", "timestamp",
 * "complain"}.
 */
public class DmrHistoryRequestSender extends ReportRequest {

    private static DmrHistoryRequestSender instance;

    private DmrHistoryRequestSender(Context context) {
        super(context, "dhs");
    }

    public static DmrHistoryRequestSender with(Context context) {
        if (instance == null) {
            instance = new DmrHistoryRequestSender(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    protected String parse(JSONObject reply) throws Exception {
        JSONArray data = rows(reply);
        List items = new ArrayList();
        for (int i = 0; i < data.length(); i++) {
            JSONObject row = data.getJSONObject(i);
            TransactionItem2 item = new TransactionItem2();
            item.setTransactionId(row.getString("txnid"));
            item.setSummary(row.getString("summary"));
            item.setAmount(row.getString("amount"));
            item.setBalance(row.getString("balance"));
            item.setStatus(row.getString("status"));
            item.setDateTime(row.getString("timestamp"));
            item.setComplainText(row.getString("complain"));
            items.add(item);
        }
        AppData.historyItems = items;
        return "HISTORY";
    }

    /**
     * An empty later page ends the paging ("ELSE"). An empty first page clears the rows ("HISTORY"
     * with none) and then shows the server's status ("ERROR").
     */
    @Override
    protected String empty(ResponseListener callback, Map params) {
        if (!"0".equals(params.getOrDefault(AppConstants.KEY_OFFSET, "0"))) {
            return "ELSE";
        }
        AppData.historyItems = new ArrayList();
        callback.onResult("HISTORY", "");
        return "ERROR";
    }
}
