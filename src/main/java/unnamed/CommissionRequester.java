package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the commission table of the caller into AppData.commissionGroups and answers "COMM".
 * Rows: {"name", "slabs": [{"name", "percent" ("true"|"false"), "value", "ranges": [{"from", "to",
 * "percent", "value"}]}]}. The slabs of all groups go into one list and the ranges of all slabs into
 * another, in order, as the commission screen counts through them.
 */
public class CommissionRequester extends ReportRequest {

    private static CommissionRequester instance;

    private CommissionRequester(Context context) {
        super(context, "cmr");
    }

    public static CommissionRequester getInstance(Context context) {
        if (instance == null) {
            instance = new CommissionRequester(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    protected String parse(JSONObject reply) throws Exception {
        JSONArray data = rows(reply);
        List groups = new ArrayList();
        List slabs = new ArrayList();
        List pages = new ArrayList();
        for (int i = 0; i < data.length(); i++) {
            JSONObject group = data.getJSONObject(i);
            JSONArray groupSlabs = group.getJSONArray("slabs");
            for (int j = 0; j < groupSlabs.length(); j++) {
                JSONObject slab = groupSlabs.getJSONObject(j);
                JSONArray ranges = slab.getJSONArray("ranges");
                for (int k = 0; k < ranges.length(); k++) {
                    JSONObject range = ranges.getJSONObject(k);
                    CommissionRange page = new CommissionRange();
                    page.setFrom(range.getInt("from"));
                    page.setTo(range.getInt("to"));
                    page.setPercent(range.getString("percent").equals("true"));
                    page.setValue(range.getString("value"));
                    pages.add(page);
                }
                slabs.add(new CommissionSlab(slab.getString("name"), slab.getString("percent").equals("true"),
                        slab.getString("value"), ranges.length(), pages));
            }
            groups.add(new CommissionGroup(group.getString("name"), String.valueOf(groupSlabs.length()),
                    groupSlabs.length(), slabs));
        }
        AppData.commissionGroups = groups;
        return "COMM";
    }

    /**
     * No commission set: the screen shows the server's status.
     */
    @Override
    protected String empty(ResponseListener callback, Map params) {
        return "ERROR";
    }
}
