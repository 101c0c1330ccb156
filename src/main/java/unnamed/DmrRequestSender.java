package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a page of a wallet statement (account fills) into AppData.accountItems, and the same rows
 * into AppData.paymentItems for the adapter that pages, and answers "PAYMENT". Rows: {"amount",
 * "balance", "fee", "status", "timestamp"}, amounts as numbers in text.
 */
public class DmrRequestSender extends ReportRequest {

    private static DmrRequestSender instance;

    private DmrRequestSender(Context context) {
        super(context, "drs");
    }

    public static DmrRequestSender with(Context context) {
        if (instance == null) {
            instance = new DmrRequestSender(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    protected String parse(JSONObject reply) throws Exception {
        JSONArray data = rows(reply);
        List items = new ArrayList();
        for (int i = 0; i < data.length(); i++) {
            JSONObject row = data.getJSONObject(i);
            PaymentItem item = new PaymentItem();
            item.setAmt(row.getString("amount"));
            item.setBalance(row.getString("balance"));
            item.setFee(row.getString("fee"));
            item.setStatus(row.getString("status"));
            item.setTimestamp(row.getString("timestamp"));
            items.add(item);
        }
        AppData.accountItems = items;
        AppData.paymentItems = items;
        return "PAYMENT";
    }
}
