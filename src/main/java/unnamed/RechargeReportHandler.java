/*
 * Turns a date-range summary reply into a RechargeDetails object and publishes it for the report
 * screen. ReportRequest does the posting and envelope checks, and calls parse only for a "SUCCESS"
 * reply whose data is not an empty array.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * Loads the recharge summary of a date range into AppData.rechargeDetails and answers "RPM". data:
 * {"balance", "totalrecharge" (amount), "pass" (success amount), "count" (recharges), "fail" (failed
 * amount), "totalamount" (amount deducted), "passcount", "failcount", "pendingcount"}.
 */
public class RechargeReportHandler extends ReportRequest {

    /**
     * There is one shared instance, built from the application context so that it does not keep an
     * activity alive.
     */
    private static RechargeReportHandler instance;

    private RechargeReportHandler(Context context) {
        super(context, "rrh");
    }

    public static RechargeReportHandler getInstance(Context context) {
        if (instance == null) {
            instance = new RechargeReportHandler(context.getApplicationContext());
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map params) {
        send(callback, url, params);
    }

    @Override
    protected String parse(JSONObject reply) throws Exception {
        // If a key below is missing, getString throws; ReportRequest then reports "ERROR" and the
        // old summary stays in AppData.
        JSONObject data = reply.getJSONObject("data");
        RechargeDetails report = new RechargeDetails();
        report.setBalanceAvailable(data.getString("balance"));
        report.setTotalRecharge(data.getString("totalrecharge"));
        report.setPass(data.getString("pass"));
        report.setCount(data.getString("count"));
        report.setFail(data.getString("fail"));
        report.setTotalAmount(data.getString("totalamount"));
        report.setPassCount(data.getString("passcount"));
        report.setFailCount(data.getString("failcount"));
        report.setPendingCount(data.getString("pendingcount"));
        // The summary is published before "RPM" returns, so a screen reacting to "RPM" already
        // finds the new data.
        AppData.rechargeDetails = report;
        return "RPM";
    }
}
