/*
 * Turns a downline-user report reply into NameIdPair entries stored in AppData.operatorIds.
 * ReportRequest does the sending and provides the rows helper. This subclass passes the "uls" tag
 * and builds the pairs.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the downline users of the caller into AppData.operatorIds (name to user id) and answers
 * "DOWNUSER". Rows: {"userid", "name"}.
 */
public class UserListRequester extends ReportRequest {

    private static UserListRequester instance;

    private UserListRequester(Context context) {
        super(context, "uls");
    }

    public static UserListRequester getInstance(Context context) {
        if (instance == null) {
            instance = new UserListRequester(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    protected String parse(JSONObject reply) throws Exception {
        JSONArray data = rows(reply);
        List<NameIdPair> users = new ArrayList<NameIdPair>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject row = data.getJSONObject(i);
            // Each pair is built with userid first and name second; a row missing either key
            // throws out of parse and leaves the old list in place.
            users.add(new NameIdPair(row.getString("userid"), row.getString("name")));
        }
        // The whole list is replaced at once, and an empty rows array clears it.
        AppData.operatorIds = users;
        return "DOWNUSER";
    }
}
