/*
 * Reads the IPay sender's transfers from the "data" array into TransactionItems and publishes them
 * for the history screen.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The IPay sender's transfer history (gethistoryipaydmr) into BeneficiaryCache.transactions:
 * "IPAYH0" when it lists transfers, "IPAYH1" (with the server's text) when there are none.
 */
public class RemitterDetailsApi extends IPayRequest {
    private static RemitterDetailsApi instance;

    private RemitterDetailsApi(Context context) {
        super(context, "IPAYH0");
    }

    public static RemitterDetailsApi getInstance(Context context) {
        if (instance == null) {
            instance = new RemitterDetailsApi(context);
        }
        return instance;
    }

    @Override
    String read(JSONObject reply) throws Exception {
        // A missing key here or below throws, and the existing history is left as it was.
        JSONArray list = reply.getJSONArray("data");
        List transactions = new ArrayList();
        for (int i = 0; i < list.length(); i++) {
            JSONObject t = list.getJSONObject(i);
            transactions.add(new TransactionItem(t.getString("name"), t.getString("mobile"),
                    t.getString("account"), t.getString("amount"), t.getString("reference"), t.getString("status"),
                    t.getString("date")));
        }
        // A new list object is assigned on each reply rather than refilling the old one.
        BeneficiaryCache.transactions = transactions;
        // With an empty array the stored list is empty and the word is IPAYH1.
        return list.length() > 0 ? "IPAYH0" : "IPAYH1";
    }
}
