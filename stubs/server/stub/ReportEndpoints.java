package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stands in for the backend's reports and histories (all under ws/mobile/v5/), computed from the
 * ledger (Backend.ledger: RECHARGE, CREDIT, DEBIT and the DMR areas' rows) and filtered by the dates
 * "dt1".."dt2" (yyyy-mm-dd, both days included; today when absent). The caller is any Backend.ID_KEYS
 * value (uid, mobile, apiToken ...). List replies are {"statuscode": "SUCCESS", "status", "data": [...]},
 * newest row first, 50 rows from "offset" ("rows" may ask fewer); no rows: SUCCESS with an empty data
 * list and a "No ... found" status. Unknown caller, bad date or refused request: FAILED + message.
 *
 * transactions       main wallet history. Filters: status, account, type, reference (each, when not
 *                    empty, must equal the row's status or kind (DMR, RBL and TRANSFER rows are also
 *                    TRANSFER), or occur in its ids or number).
 *                    Rows {txnid, summary, amount (signed change), balance, status, timestamp,
 *                    complain ("Complain", or "Complained" once a complaint is registered)}.
 * transactionsdmr    the same for the DMR wallet.
 * complaint          apiToken (caller), tranid: a SUCCESS or PENDING row of the caller's gets one complaint
 *                    (complaints(backend)); SUCCESS, or FAILED when unknown, not eligible or already raised.
 * mystatementnew     account fills of the main wallet: its CREDIT and DEBIT rows, {amount (signed),
 *                    balance, fee, status, timestamp}.
 * mystatementnewdmr  the same for the DMR wallet. A page request (with "offset") continues the statement
 *                    the caller opened last, main or DMR (the app pages both through this path).
 * todaysreport       the caller's recharges: data {balance (main now), totalrecharge (amount of all),
 *                    pass / fail (amount of SUCCESS / FAILED), count, totalamount (amount deducted),
 *                    passcount, failcount, pendingcount}.
 * mystatement        the main wallet over the dates, as BalanceReportHandler reads it (top level):
 *                    user, Rolename, openingbal, addbalance (credits), baltransfer (debits), addoldrefund
 *                    (refunds), commission, surcharge, totalrecharge (deducted by recharges),
 *                    closingbalance, expectedclosing (opening + add - transfer + refund + commission -
 *                    surcharge - recharge), diff (closing - expected).
 * getdownlineusers   the caller's downline, all levels: data [{userid, name}].
 * getdownlinetransactions  the recharges of one downline user ("id", or "status" on a page request):
 *                    {name ("Name ( id )"), amount, number, charged, status, provider, type (service),
 *                    txnid, reqid, opid, timestamp}; a user outside the caller's downline: FAILED.
 * tranSearch         "input": the caller's recharges whose number, id, request id or operator id holds
 *                    it: {provider, mobile, amount, opid, status, reqid, txnid, timestamp}.
 * commission         the commission table of the caller's package (commission.json): data [{name,
 *                    slabs: [{name (operator), percent, value, ranges: [{from, to, percent, value}]}]}].
 */
public class ReportEndpoints {

    static final int PAGE = 50;
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");

    public static void register(BackendServer s) {
        String v5 = BackendServer.V5;
        s.on(v5 + "transactions", (b, p) -> history(b, p, "main"));
        s.on(v5 + "transactionsdmr", (b, p) -> history(b, p, "dmr"));
        s.on(v5 + "complaint", ReportEndpoints::complaint);
        s.on(v5 + "mystatementnew", (b, p) -> statement(b, p, "main"));
        s.on(v5 + "mystatementnewdmr", (b, p) -> statement(b, p, "dmr"));
        s.on(v5 + "todaysreport", ReportEndpoints::summary);
        s.on(v5 + "mystatement", ReportEndpoints::balanceReport);
        s.on(v5 + "getdownlineusers", ReportEndpoints::downlineUsers);
        s.on(v5 + "getdownlinetransactions", ReportEndpoints::downlineTransactions);
        s.on(v5 + "tranSearch", ReportEndpoints::search);
        s.on(v5 + "commission", ReportEndpoints::commission);
    }

    /** Transaction id to the id of the user who raised the complaint, in the order raised. */
    public static Map<String, String> complaints(Backend b) {
        return b.area("reports.complaints", LinkedHashMap::new);
    }

    /** Refusal carried up from a check. */
    static class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    static String failed(String message) {
        return BackendServer.reply("FAILED", message).toString();
    }

    static Backend.User caller(Backend b, Map<String, String> p) throws Refused {
        Backend.User u = b.user(p);
        if (u == null || !u.active) throw new Refused("Invalid user");
        return u;
    }

    static LocalDate day(Backend b, Map<String, String> p, String key) throws Refused {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) return b.now().toLocalDate();
        try {
            return LocalDate.parse(v.trim(), DAY);
        } catch (Exception e) {
            throw new Refused("Invalid date " + v);
        }
    }

    /** The user's rows of the wallet within dt1..dt2 that pass the filter, newest first. */
    static List<Backend.Txn> rows(Backend b, Map<String, String> p, Backend.User u, String wallet, Predicate<Backend.Txn> keep) throws Refused {
        LocalDateTime from = day(b, p, "dt1").atStartOfDay(), to = day(b, p, "dt2").plusDays(1).atStartOfDay();
        List<Backend.Txn> r = new ArrayList<>();
        for (Backend.Txn t : b.txns(u)) {
            if ((wallet == null || wallet.equalsIgnoreCase(t.wallet)) && !t.time.isBefore(from) && t.time.isBefore(to) && keep.test(t)) r.add(t);
        }
        Collections.reverse(r);
        return r;
    }

    /** The page asked for by "offset" and "rows". */
    static List<Backend.Txn> page(List<Backend.Txn> all, Map<String, String> p) {
        int offset = number(p.get("offset"), 0), size = Math.min(PAGE, number(p.get("rows"), PAGE));
        if (size <= 0) size = PAGE;
        return offset >= all.size() ? List.of() : all.subList(offset, Math.min(all.size(), offset + size));
    }

    static int number(String v, int otherwise) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }

    static String kind(Backend.Txn t) {
        return t.type == null ? "" : t.type.toUpperCase(Locale.ROOT);
    }

    /** The kind a history's type filter names: the DMR modules' transfers (DMR, RBL, TRANSFER) are TRANSFER. */
    static String category(Backend.Txn t) {
        return List.of("DMR", "RBL", "TRANSFER").contains(kind(t)) ? "TRANSFER" : kind(t);
    }

    static boolean recharge(Backend.Txn t) {
        return kind(t).equals("RECHARGE");
    }

    /** A filter value matches the row's status or kind, or occurs in its ids or number. */
    static boolean matches(Backend.Txn t, String v) {
        if (v == null || v.trim().isEmpty()) return true;
        String s = v.trim().toLowerCase(Locale.ROOT);
        return t.status.equalsIgnoreCase(s) || kind(t).equalsIgnoreCase(s) || category(t).equalsIgnoreCase(s)
                || (t.id + " " + t.number + " " + (t.reqid == null ? "" : t.reqid) + " " + t.opid).toLowerCase(Locale.ROOT).contains(s);
    }

    static String list(String none, JSONArray data) throws Exception {
        return BackendServer.reply("SUCCESS", data.length() == 0 ? none : data.length() + " found").put("data", data).toString();
    }

    static String operatorName(Backend b, String code) {
        JSONObject op = RechargeEndpoints.operator(b, code);
        return op == null ? code : op.optString("name");
    }

    static String describe(Backend b, Backend.Txn t) {
        if (!t.remark.isEmpty()) return t.remark;
        if (recharge(t)) return operatorName(b, t.operator) + " recharge of " + Backend.fmt(t.amount) + " for " + t.number;
        return kind(t).charAt(0) + kind(t).substring(1).toLowerCase(Locale.ROOT) + " " + Backend.fmt(t.amount)
                + (t.number.isEmpty() ? "" : " (" + t.number + ")");
    }

    // ---- histories and complaints

    static String history(Backend b, Map<String, String> p, String wallet) throws Exception {
        try {
            Backend.User u = caller(b, p);
            List<Backend.Txn> all = rows(b, p, u, wallet, t -> matches(t, p.get("status")) && matches(t, p.get("account"))
                    && matches(t, p.get("type")) && matches(t, p.get("reference")));
            Map<String, String> complained = complaints(b);
            JSONArray data = new JSONArray();
            for (Backend.Txn t : page(all, p)) {
                data.put(new JSONObject().put("txnid", t.id).put("summary", describe(b, t))
                        .put("amount", Backend.fmt(t.charged)).put("balance", Backend.fmt(t.balance))
                        .put("status", t.status).put("timestamp", Backend.iso(t.time))
                        .put("complain", complained.containsKey(t.id) ? "Complained" : "Complain"));
            }
            return list("No transactions found", data);
        } catch (Refused e) {
            return failed(e.getMessage());
        }
    }

    static String complaint(Backend b, Map<String, String> p) throws Exception {
        try {
            Backend.User u = caller(b, p);
            String id = LoginEndpoints.arg(p, "tranid", "id");
            Backend.Txn found = null;
            for (Backend.Txn t : b.txns(u)) if (t.id.equals(id)) found = t;
            if (found == null) return failed("Transaction not found");
            if (!found.status.equals("SUCCESS") && !found.status.equals("PENDING"))
                return failed("No complaint can be raised on a " + found.status.toLowerCase(Locale.ROOT) + " transaction");
            if (complaints(b).containsKey(id)) return failed("A complaint is already registered for transaction " + id);
            complaints(b).put(id, u.id);
            return BackendServer.reply("SUCCESS", "Complaint registered for transaction " + id).toString();
        } catch (Refused e) {
            return failed(e.getMessage());
        }
    }

    // ---- statements and reports

    static String statement(Backend b, Map<String, String> p, String wallet) throws Exception {
        try {
            Backend.User u = caller(b, p);
            Map<String, String> opened = b.area("reports.statement", LinkedHashMap::new);
            if (p.containsKey("offset") && opened.containsKey(u.id)) wallet = opened.get(u.id);
            else opened.put(u.id, wallet);
            List<Backend.Txn> all = rows(b, p, u, wallet, t -> kind(t).equals("CREDIT") || kind(t).equals("DEBIT"));
            JSONArray data = new JSONArray();
            for (Backend.Txn t : page(all, p)) {
                data.put(new JSONObject().put("amount", Backend.fmt(t.charged)).put("balance", Backend.fmt(t.balance))
                        .put("fee", t.extra.getOrDefault("fee", "0.00")).put("status", t.status)
                        .put("timestamp", Backend.iso(t.time)));
            }
            return list("No account fills found", data);
        } catch (Refused e) {
            return failed(e.getMessage());
        }
    }

    static String summary(Backend b, Map<String, String> p) throws Exception {
        try {
            Backend.User u = caller(b, p);
            BigDecimal total = BigDecimal.ZERO, pass = BigDecimal.ZERO, fail = BigDecimal.ZERO, deducted = BigDecimal.ZERO;
            int count = 0, passCount = 0, failCount = 0, pending = 0;
            for (Backend.Txn t : rows(b, p, u, "main", ReportEndpoints::recharge)) {
                count++;
                total = total.add(t.amount);
                deducted = deducted.subtract(t.charged);
                if (t.status.equals("SUCCESS")) {
                    passCount++;
                    pass = pass.add(t.amount);
                } else if (t.status.equals("FAILED")) {
                    failCount++;
                    fail = fail.add(t.amount);
                } else {
                    pending++;
                }
            }
            JSONObject data = new JSONObject().put("balance", Backend.fmt(u.main)).put("totalrecharge", Backend.fmt(total))
                    .put("pass", Backend.fmt(pass)).put("count", String.valueOf(count)).put("fail", Backend.fmt(fail))
                    .put("totalamount", Backend.fmt(deducted)).put("passcount", String.valueOf(passCount))
                    .put("failcount", String.valueOf(failCount)).put("pendingcount", String.valueOf(pending));
            return BackendServer.reply("SUCCESS", "Recharge report").put("data", data).toString();
        } catch (Refused e) {
            return failed(e.getMessage());
        }
    }

    static String balanceReport(Backend b, Map<String, String> p) throws Exception {
        try {
            Backend.User u = caller(b, p);
            LocalDateTime from = day(b, p, "dt1").atStartOfDay(), to = day(b, p, "dt2").plusDays(1).atStartOfDay();
            BigDecimal opening = u.main, closing = u.main;
            Map<String, BigDecimal> sums = new LinkedHashMap<>();
            for (Backend.Txn t : b.txns(u)) {
                if (!"main".equalsIgnoreCase(t.wallet)) continue;
                if (!t.time.isBefore(from)) opening = opening.subtract(t.charged);
                if (!t.time.isBefore(to)) closing = closing.subtract(t.charged);
                if (!t.time.isBefore(from) && t.time.isBefore(to)) sums.merge(kind(t), t.charged, BigDecimal::add);
            }
            BigDecimal add = sums.getOrDefault("CREDIT", BigDecimal.ZERO), transfer = sums.getOrDefault("DEBIT", BigDecimal.ZERO).negate();
            BigDecimal refund = sums.getOrDefault("REFUND", BigDecimal.ZERO), commission = sums.getOrDefault("COMMISSION", BigDecimal.ZERO);
            BigDecimal surcharge = sums.getOrDefault("SURCHARGE", BigDecimal.ZERO).negate(), recharge = sums.getOrDefault("RECHARGE", BigDecimal.ZERO).negate();
            BigDecimal expected = opening.add(add).subtract(transfer).add(refund).add(commission).subtract(surcharge).subtract(recharge);
            return new JSONObject().put("user", u.name + " (" + u.id + ")").put("Rolename", u.role)
                    .put("openingbal", Backend.fmt(opening)).put("addbalance", Backend.fmt(add))
                    .put("baltransfer", Backend.fmt(transfer)).put("addoldrefund", Backend.fmt(refund))
                    .put("commission", Backend.fmt(commission)).put("surcharge", Backend.fmt(surcharge))
                    .put("totalrecharge", Backend.fmt(recharge)).put("closingbalance", Backend.fmt(closing))
                    .put("expectedclosing", Backend.fmt(expected)).put("diff", Backend.fmt(closing.subtract(expected))).toString();
        } catch (Refused e) {
            return failed(e.getMessage());
        }
    }

    // ---- downline

    /** Every user below u, level by level. */
    static List<Backend.User> downline(Backend b, Backend.User u) {
        List<Backend.User> r = new ArrayList<>(b.children(u));
        for (int i = 0; i < r.size(); i++) r.addAll(b.children(r.get(i)));
        return r;
    }

    static String downlineUsers(Backend b, Map<String, String> p) throws Exception {
        try {
            JSONArray data = new JSONArray();
            for (Backend.User d : downline(b, caller(b, p))) data.put(new JSONObject().put("userid", d.id).put("name", d.name));
            return list("No downline users found", data);
        } catch (Refused e) {
            return failed(e.getMessage());
        }
    }

    static String downlineTransactions(Backend b, Map<String, String> p) throws Exception {
        try {
            Backend.User u = caller(b, p);
            String id = LoginEndpoints.arg(p, "id", "status");
            Backend.User d = null;
            for (Backend.User x : downline(b, u)) if (x.id.equals(id)) d = x;
            if (d == null) return failed("Please select a user of your downline");
            JSONArray data = new JSONArray();
            for (Backend.Txn t : page(rows(b, p, d, "main", ReportEndpoints::recharge), p)) {
                data.put(new JSONObject().put("name", d.name + " ( " + d.id + " )").put("amount", Backend.fmt(t.amount))
                        .put("number", t.number).put("charged", Backend.fmt(t.charged.negate())).put("status", t.status)
                        .put("provider", operatorName(b, t.operator)).put("type", t.extra.getOrDefault("service", ""))
                        .put("txnid", t.id).put("reqid", t.reqid == null ? "" : t.reqid).put("opid", t.opid)
                        .put("timestamp", Backend.iso(t.time)));
            }
            return list("No transactions found", data);
        } catch (Refused e) {
            return failed(e.getMessage());
        }
    }

    // ---- search and commission

    static String search(Backend b, Map<String, String> p) throws Exception {
        try {
            Backend.User u = caller(b, p);
            String q = LoginEndpoints.arg(p, "input");
            if (q == null) return failed("Please enter something to search for");
            JSONArray data = new JSONArray();
            List<Backend.Txn> mine = b.txns(u);
            Collections.reverse(mine);
            for (Backend.Txn t : mine) {
                if (!recharge(t) || data.length() >= PAGE) continue;
                if (!(t.number.contains(q) || t.id.equalsIgnoreCase(q) || q.equalsIgnoreCase(t.reqid) || (!t.opid.isEmpty() && t.opid.equalsIgnoreCase(q)))) continue;
                data.put(new JSONObject().put("provider", operatorName(b, t.operator)).put("mobile", t.number)
                        .put("amount", Backend.fmt(t.amount)).put("opid", t.opid).put("status", t.status)
                        .put("reqid", t.reqid == null ? "" : t.reqid).put("txnid", t.id).put("timestamp", Backend.iso(t.time)));
            }
            return list("No transaction found for " + q, data);
        } catch (Refused e) {
            return failed(e.getMessage());
        }
    }

    static String commission(Backend b, Map<String, String> p) throws Exception {
        try {
            Backend.User u = caller(b, p);
            JSONArray groups = ((JSONObject) b.data("commission")).optJSONArray(u.packageId);
            JSONArray data = new JSONArray();
            for (int i = 0; groups != null && i < groups.length(); i++) {
                JSONObject g = groups.getJSONObject(i);
                JSONArray slabs = new JSONArray();
                for (int j = 0; j < g.getJSONArray("slabs").length(); j++) {
                    JSONObject s = g.getJSONArray("slabs").getJSONObject(j);
                    JSONArray ranges = s.optJSONArray("ranges");
                    slabs.put(new JSONObject().put("name", operatorName(b, s.optString("operator")))
                            .put("percent", s.optString("percent", "false")).put("value", s.optString("value", "0"))
                            .put("ranges", ranges == null ? new JSONArray() : ranges));
                }
                data.put(new JSONObject().put("name", g.optString("name")).put("slabs", slabs));
            }
            return list("No commission is set for your package", data);
        } catch (Refused e) {
            return failed(e.getMessage());
        }
    }
}
