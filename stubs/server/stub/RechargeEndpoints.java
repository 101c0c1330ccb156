package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the backend's recharge and bill area: getoperator (ws/mobile/v5/), recharge
 * (ws/mobile/v5/) and viewbill (ws/viewbill, outside mobile/v5).
 *
 * getoperator  apiToken (or any Backend.ID_KEYS), number (4-digit prefix or the whole number): the operator
 *              of the prefix in prefixes.json, {"statuscode": "OPCODE", "status": "<operator code>",
 *              "circle"}; the postpaid inquiry (it sends the key "type") answers the network's postpaid code.
 *              Unknown prefix or caller: FAILED.
 * recharge     the caller (uid, apiToken or session), number, op (operator code), amt; for bills
 *              the number is "bill|mobile". Answers the object RechargeHandler reads, all strings:
 *              {reqid, status (SUCCESS|FAILED), remark, balance (main wallet after), mn, field1, ec}.
 *              ec 1000 success (amount deducted, a RECHARGE row booked with the reqid), 1002 unknown
 *              caller, 1013 unknown or inactive operator, 1005 bad number for the operator's service,
 *              1006 bad amount (not 10 to 10000, or for a fetched bill above its maximum or short of it
 *              when part payment is not accepted), 1015 insufficient balance (a FAILED row is booked,
 *              nothing deducted). A paid bill's amount due goes down by the amount.
 * viewbill     uid (or any Backend.ID_KEYS), number, op: the bill of bills.json for that
 *              operator and number, {"success": "true", "data": [{dueDate, billAmount (still due),
 *              statusMessage, acceptPayment, acceptPartPay, maxBillAmount}]}; else {"success": "false",
 *              "data": []}.
 */
public class RechargeEndpoints {

    static final String NUMBER = "number", OPERATOR = "op", AMOUNT = "amt";

    public static void register(BackendServer s) {
        s.on(BackendServer.V5 + "getoperator", RechargeEndpoints::lookup);
        s.on(BackendServer.V5 + "recharge", RechargeEndpoints::recharge);
        s.on("ws/viewbill", RechargeEndpoints::viewBill);
    }

    static String lookup(Backend b, Map<String, String> p) throws Exception {
        String number = LoginEndpoints.arg(p, NUMBER);
        if (b.user(p) == null) return BackendServer.reply("FAILED", "Invalid user").toString();
        JSONObject net = number == null || number.length() < 4 ? null
                : ((JSONObject) b.data("prefixes")).optJSONObject(number.substring(0, 4));
        if (net == null) return BackendServer.reply("FAILED", "Operator not found").toString();
        // The postpaid inquiry carries the key "type" (AppConstants.KEY_REQUEST_TYPE); the prepaid
        // lookup does not.
        String code = net.optString(p.containsKey("type") ? "postpaid" : "operator");
        if (code.isEmpty()) return BackendServer.reply("FAILED", "Operator not found").toString();
        return BackendServer.reply("OPCODE", code).put("circle", net.optString("circle")).toString();
    }

    /** The operator of operators.json with this code, or null. */
    static JSONObject operator(Backend b, String code) {
        JSONArray ops = ((JSONObject) b.data("operators")).optJSONArray("operators");
        for (int i = 0; code != null && i < ops.length(); i++) {
            if (ops.optJSONObject(i).optString("code").equals(code)) return ops.optJSONObject(i);
        }
        return null;
    }

    /** The bill of bills.json for the operator and number, with the amount still due; null if none. */
    static JSONObject bill(Backend b, String operator, String number) throws Exception {
        JSONArray bills = (JSONArray) b.data("bills");
        Map<String, BigDecimal> due = b.area("bills.due", HashMap::new);
        for (int i = 0; i < bills.length(); i++) {
            JSONObject o = bills.getJSONObject(i);
            if (o.optString("operator").equals(operator) && o.optString("number").equals(number)) {
                JSONObject r = new JSONObject(o.toString());
                String key = operator + "/" + number;
                r.put("billAmount", Backend.fmt(due.getOrDefault(key, Backend.money(o.optString("billAmount")))));
                return r;
            }
        }
        return null;
    }

    static String recharge(Backend b, Map<String, String> p) throws Exception {
        Backend.User u = b.user(p);
        String number = LoginEndpoints.arg(p, NUMBER), code = LoginEndpoints.arg(p, OPERATOR);
        String amount = LoginEndpoints.arg(p, AMOUNT);
        String reqid = b.nextId("R");
        String mn = number == null ? "" : number;
        if (u == null || !u.active) return result(reqid, "FAILED", "Login failed", u, mn, "", "1002");
        JSONObject op = operator(b, code);
        if (op == null || "false".equals(op.optString("active")))
            return result(reqid, "FAILED", "Operator is not available", u, mn, "", "1013");
        String service = op.optString("servicetype");
        String[] parts = mn.split("\\|", -1);
        String account = parts[0];
        boolean billPay = service.equals("Electricity") || service.equals("Gas");
        boolean okNumber;
        if (billPay) {
            okNumber = account.matches("[A-Za-z0-9]{4,20}") && (parts.length < 2 || parts[1].isEmpty() || parts[1].matches("[6-9]\\d{9}"));
        } else if (service.equals("DTH")) {
            okNumber = account.matches("\\d{6,15}");
        } else {
            okNumber = account.matches("[6-9]\\d{9}");
        }
        if (!okNumber) return result(reqid, "FAILED", "Invalid number " + mn, u, mn, "", "1005");
        BigDecimal amt = amount != null && amount.matches("\\d+(\\.\\d{1,2})?") ? Backend.money(amount) : null;
        JSONObject bill = billPay ? bill(b, code, account) : null;
        boolean okAmount = amt != null && amt.compareTo(BigDecimal.TEN) >= 0
                && amt.compareTo(billPay ? new BigDecimal("50000") : new BigDecimal("10000")) <= 0;
        if (okAmount && bill != null) {
            BigDecimal dueNow = Backend.money(bill.getString("billAmount"));
            okAmount = amt.compareTo(Backend.money(bill.optString("maxBillAmount", "50000"))) <= 0
                    && ("true".equals(bill.optString("acceptPartPay")) || amt.compareTo(dueNow) >= 0);
        }
        if (!okAmount) return result(reqid, "FAILED", "Invalid amount " + amount, u, mn, "", "1006");
        if (u.main.compareTo(amt) < 0) {
            Backend.Txn t = b.book(u, "main", "RECHARGE", amt, BigDecimal.ZERO, mn, code, "FAILED");
            t.reqid = reqid;
            t.remark = "Insufficient balance";
            t.extra.put("service", service);
            return result(reqid, "FAILED", t.remark, u, mn, "", "1015");
        }
        Backend.Txn t = b.book(u, "main", "RECHARGE", amt, amt.negate(), mn, code, "SUCCESS");
        t.reqid = reqid;
        t.opid = b.nextId("OP");
        t.remark = op.optString("name") + " " + (billPay ? "bill of " : "recharge of ") + Backend.fmt(amt) + " for " + account + " successful";
        t.extra.put("service", service);
        if (bill != null) {
            Map<String, BigDecimal> due = b.area("bills.due", HashMap::new);
            BigDecimal left = Backend.money(bill.getString("billAmount")).subtract(amt);
            due.put(code + "/" + account, left.signum() < 0 ? BigDecimal.ZERO : left);
        }
        return result(reqid, "SUCCESS", t.remark, u, mn, t.opid, "1000");
    }

    static String result(String reqid, String status, String remark, Backend.User u, String mn, String field1, String ec) throws Exception {
        return new JSONObject().put("reqid", reqid).put("status", status).put("remark", remark)
                .put("balance", u == null ? "0.00" : Backend.fmt(u.main)).put("mn", mn).put("field1", field1)
                .put("ec", ec).toString();
    }

    static String viewBill(Backend b, Map<String, String> p) throws Exception {
        JSONObject bill = b.user(p) == null ? null
                : bill(b, LoginEndpoints.arg(p, OPERATOR), LoginEndpoints.arg(p, NUMBER));
        if (bill == null) return new JSONObject().put("success", "false").put("data", new JSONArray()).toString();
        JSONObject row = new JSONObject().put("dueDate", bill.optString("dueDate"))
                .put("billAmount", bill.getString("billAmount"))
                .put("statusMessage", "Bill of " + bill.optString("name"))
                .put("acceptPayment", bill.optString("acceptPayment"))
                .put("acceptPartPay", bill.optString("acceptPartPay"))
                .put("maxBillAmount", bill.optString("maxBillAmount"));
        return new JSONObject().put("success", "true").put("data", new JSONArray().put(row)).toString();
    }
}
