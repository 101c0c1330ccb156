package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the backend's fund area: payment requests to the upline and their approval, the
 * downline users, user creation, and credit or debit of a downline user's wallet (all under
 * ws/mobile/v5/). A user may act only on its own downline (users below it in the parent chain);
 * a payment request goes to the requester's parent, who alone may accept or reject it.
 *
 * paymentmodes  [{id, paymentmode}] from data/paymentmodes.json.
 * banks         [{code, name, ifsc, accountname, accountno, branch}]: the company's accounts, data/banks.json.
 * paymentrequest  uid, amt, bankid (bank code), paymentmodeid, type (main|dmr), paymentinfo: raises a
 *               request to the parent: SUCCESS or FAILED. Without amt: the caller's requests
 *               [{prid, amt, paymentmode, paymentmodeid, paymentinfo, timestamp, type, status}], newest first.
 * paymentrequests uid: the pending requests raised to the caller
 *               [{prid, username, name, paymentmode, amt, type, bank, accountno, timestamp, reference}].
 * paymentrequestdelete apiToken, prid: the requester withdraws its pending request: SUCCESS or FAILED.
 * updatepaymentrequeststatus apiToken, prid, status ("1" accept | "2" reject): ACCEPT (the
 *               requester is credited from the caller's wallet, once), REJECT, or FAILED.
 * users         uid, role (Vendor|Dealer|MDealer|SDealer): the caller's downline of that role
 *               [{username, name, balance, userid}]. searchuser: uid, input: the downline matching it.
 * packages      uid: the packages of the roles below the caller [{id, name}].
 * deleteuser    username (the user's mobile; the request names no caller), action: removes that user:
 *               SUCCESS, or FAILED for an unknown user.
 * createuser    uid, role, packageid, mobile, name, email: a downline user of a lower
 *               role with that role's package; its password is readable as backend.lastOtp(mobile).
 * addbalance    session (caller), username (target), amt, paymentmodeid, type (main|dmr): moves
 *               the amount from the caller's wallet to its downline user: CRDR or FAILED. With
 *               bank=Accept (apiToken, username, amt, reference, remark = wallet) it credits the matching
 *               pending payment request raised to the caller, once.
 * reversebalance as addbalance, from the downline user's wallet back to the caller; never beyond
 *               that wallet's balance.
 */
public class PaymentEndpoints {

    /** Keys naming the caller, in the order tried; the target of a move is named by username. */
    static final String[] CALLER = {"uid", "session", "apiToken"};

    /** A payment request: status Pending, Accepted or Rejected; credited once the money moved. */
    public static class Request {
        public String id, userId, to, modeId, modeName, bankCode, bankName, accountNo, reference, wallet, status;
        public BigDecimal amount;
        public boolean credited;
        public java.time.LocalDateTime time;
    }

    public static void register(BackendServer s) {
        String v5 = BackendServer.V5;
        s.on(v5 + "paymentmodes", (b, p) -> b.data("paymentmodes").toString());
        s.on(v5 + "banks", PaymentEndpoints::banks);
        s.on(v5 + "paymentrequest", PaymentEndpoints::paymentRequest);
        s.on(v5 + "paymentrequests", PaymentEndpoints::paymentRequests);
        s.on(v5 + "paymentrequestdelete", PaymentEndpoints::withdraw);
        s.on(v5 + "updatepaymentrequeststatus", PaymentEndpoints::updateStatus);
        s.on(v5 + "users", PaymentEndpoints::users);
        s.on(v5 + "searchuser", PaymentEndpoints::searchUser);
        s.on(v5 + "packages", PaymentEndpoints::packages);
        s.on(v5 + "createuser", PaymentEndpoints::createUser);
        s.on(v5 + "deleteuser", PaymentEndpoints::deleteUser);
        s.on(v5 + "addbalance", (b, p) -> move(b, p, true));
        s.on(v5 + "reversebalance", (b, p) -> move(b, p, false));
    }

    /** The payment requests raised so far, oldest first. */
    public static List<Request> requests(Backend b) {
        return b.area("paymentrequests", ArrayList::new);
    }

    static String failed(String message) {
        return BackendServer.reply("FAILED", message).toString();
    }

    static Backend.User caller(Backend b, Map<String, String> p) {
        for (String k : CALLER) {
            Backend.User u = b.user(p.get(k));
            if (u != null) return u;
        }
        return null;
    }

    /** True when u is below up in the parent chain. */
    static boolean below(Backend b, Backend.User u, Backend.User up) {
        for (Backend.User x = b.users.get(u.parentId); x != null; x = b.users.get(x.parentId)) {
            if (x == up) return true;
            if (x.parentId == null || x.parentId.equals(x.id)) break;
        }
        return false;
    }

    /** A positive amount of at most two decimals, or null. */
    static BigDecimal amount(String s) {
        try {
            BigDecimal v = new BigDecimal(s.trim());
            return v.signum() > 0 && v.scale() <= 2 ? Backend.money(s) : null;
        } catch (Exception e) {
            return null;
        }
    }

    static JSONObject seed(Backend b, String file, String key, String value) {
        JSONArray list = (JSONArray) b.data(file);
        for (int i = 0; i < list.length(); i++) {
            if (list.optJSONObject(i).optString(key).equals(value)) return list.optJSONObject(i);
        }
        return null;
    }

    static String banks(Backend b, Map<String, String> p) throws Exception {
        JSONArray list = (JSONArray) b.data("banks"), out = new JSONArray();
        String holder = ((JSONObject) b.data("settings")).getJSONObject("app").optString("companyname");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            out.put(new JSONObject().put("code", o.optString("code")).put("name", o.optString("name"))
                    .put("ifsc", o.optString("ifsc")).put("accountname", o.optString("accountname", holder))
                    .put("accountno", o.optString("account")).put("branch", o.optString("branch")));
        }
        return out.toString();
    }

    static String paymentRequest(Backend b, Map<String, String> p) throws Exception {
        Backend.User u = caller(b, p);
        if (u == null) return failed("Invalid user");
        if (!p.containsKey("amt")) {
            JSONArray out = new JSONArray();
            List<Request> all = requests(b);
            for (int i = all.size() - 1; i >= 0; i--) {
                Request r = all.get(i);
                if (!r.userId.equals(u.id)) continue;
                out.put(new JSONObject().put("prid", r.id).put("amt", Backend.fmt(r.amount))
                        .put("paymentmode", r.modeName).put("paymentmodeid", r.modeId).put("paymentinfo", r.reference)
                        .put("timestamp", Backend.iso(r.time)).put("type", r.wallet).put("status", r.status));
            }
            return out.toString();
        }
        BigDecimal amt = amount(p.get("amt"));
        JSONObject mode = seed(b, "paymentmodes", "id", p.getOrDefault("paymentmodeid", ""));
        JSONObject bank = seed(b, "banks", "code", p.getOrDefault("bankid", ""));
        String wallet = p.getOrDefault("type", "main"), reference = p.getOrDefault("paymentinfo", "").trim();
        if (amt == null) return failed("Enter a valid amount");
        if (mode == null) return failed("Select a valid payment mode");
        if (bank == null) return failed("Select a valid bank");
        if (!wallet.equals("main") && !wallet.equals("dmr")) return failed("Invalid account type");
        if (reference.isEmpty()) return failed("Enter the payment reference");
        Request r = new Request();
        r.id = b.nextId("PR");
        r.userId = u.id;
        r.to = u.parentId == null ? "" : u.parentId;
        r.amount = amt;
        r.modeId = mode.optString("id");
        r.modeName = mode.optString("paymentmode");
        r.bankCode = bank.optString("code");
        r.bankName = bank.optString("name");
        r.accountNo = bank.optString("account");
        r.reference = reference;
        r.wallet = wallet;
        r.status = "Pending";
        r.time = b.now();
        requests(b).add(r);
        return BackendServer.reply("SUCCESS", "Payment request of Rs " + Backend.fmt(amt) + " sent, reference " + r.id).toString();
    }

    static String paymentRequests(Backend b, Map<String, String> p) throws Exception {
        Backend.User u = caller(b, p);
        if (u == null) return failed("Invalid user");
        JSONArray out = new JSONArray();
        for (Request r : requests(b)) {
            if (!r.to.equals(u.id) || !r.status.equals("Pending")) continue;
            Backend.User from = b.users.get(r.userId);
            out.put(new JSONObject().put("prid", r.id).put("username", from.mobile).put("name", from.name)
                    .put("paymentmode", r.modeName).put("amt", Backend.fmt(r.amount)).put("type", r.wallet)
                    .put("bank", r.bankName).put("accountno", r.accountNo).put("timestamp", Backend.iso(r.time))
                    .put("reference", r.reference));
        }
        return out.toString();
    }

    static Request find(Backend b, String prid) {
        for (Request r : requests(b)) if (r.id.equals(prid)) return r;
        return null;
    }

    static String withdraw(Backend b, Map<String, String> p) {
        Backend.User u = caller(b, p);
        Request r = find(b, p.get("prid"));
        if (u == null || r == null || !r.userId.equals(u.id)) return failed("Payment request not found");
        if (!r.status.equals("Pending") || r.credited) return failed("Payment request already " + r.status.toLowerCase(Locale.ROOT));
        requests(b).remove(r);
        return BackendServer.reply("SUCCESS", "Payment request " + r.id + " withdrawn").toString();
    }

    /** Moves the request's amount from its upline to the requester, once. Null when done, else the refusal. */
    static String credit(Backend b, Request r) {
        if (r.credited) return null;
        Backend.User up = b.users.get(r.to), user = b.users.get(r.userId);
        if (up.balance(r.wallet).compareTo(r.amount) < 0) return "Insufficient balance to accept this request";
        transfer(b, up, user, r.wallet, r.amount, "Payment request " + r.id);
        r.credited = true;
        return null;
    }

    static void transfer(Backend b, Backend.User from, Backend.User to, String wallet, BigDecimal amt, String remark) {
        Backend.Txn out = b.book(from, wallet, "DEBIT", amt, amt.negate(), to.mobile, "", "SUCCESS");
        Backend.Txn in = b.book(to, wallet, "CREDIT", amt, amt, from.mobile, "", "SUCCESS");
        out.peer = to.id;
        in.peer = from.id;
        out.remark = in.remark = remark;
    }

    static String updateStatus(Backend b, Map<String, String> p) {
        Backend.User u = caller(b, p);
        Request r = find(b, p.get("prid"));
        String to = p.getOrDefault("status", "");
        if (u == null || r == null || !r.to.equals(u.id)) return failed("Payment request not found");
        if (!r.status.equals("Pending")) return failed("Payment request already " + r.status.toLowerCase(Locale.ROOT));
        if (to.equals("1")) {
            String refused = credit(b, r);
            if (refused != null) return failed(refused);
            r.status = "Accepted";
            return BackendServer.reply("ACCEPT", "Payment request " + r.id + " accepted").toString();
        }
        if (to.equals("2")) {
            if (r.credited) return failed("Payment request already credited");
            r.status = "Rejected";
            return BackendServer.reply("REJECT", "Payment request " + r.id + " rejected").toString();
        }
        return failed("Invalid status");
    }

    static JSONObject row(Backend.User u) throws Exception {
        return new JSONObject().put("username", u.mobile).put("name", u.name).put("balance", Backend.fmt(u.main))
                .put("userid", u.id);
    }

    static String users(Backend b, Map<String, String> p) throws Exception {
        Backend.User u = caller(b, p);
        if (u == null) return failed("Invalid user");
        String role = p.getOrDefault("role", "Vendor");
        JSONArray out = new JSONArray();
        for (Backend.User x : b.users.values()) if (x.role.equals(role) && below(b, x, u)) out.put(row(x));
        return out.toString();
    }

    static String searchUser(Backend b, Map<String, String> p) throws Exception {
        Backend.User u = caller(b, p);
        if (u == null) return failed("Invalid user");
        String q = p.getOrDefault("input", "").trim().toLowerCase(Locale.ROOT);
        JSONArray out = new JSONArray();
        for (Backend.User x : b.users.values()) {
            boolean match = x.mobile.contains(q) || x.id.equals(q) || x.name.toLowerCase(Locale.ROOT).contains(q);
            if (!q.isEmpty() && match && below(b, x, u)) out.put(row(x));
        }
        return out.toString();
    }

    static String packages(Backend b, Map<String, String> p) throws Exception {
        Backend.User u = caller(b, p);
        if (u == null) return failed("Invalid user");
        JSONArray list = (JSONArray) b.data("packages"), out = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            if (Backend.rank(o.optString("role")) < Backend.rank(u.role) && Backend.rank(o.optString("role")) >= 0) {
                out.put(new JSONObject().put("id", o.optString("id")).put("name", o.optString("name")));
            }
        }
        return out.toString();
    }

    static String createUser(Backend b, Map<String, String> p) {
        Backend.User u = caller(b, p);
        if (u == null) return failed("Invalid user");
        String role = p.getOrDefault("role", ""), mobile = p.getOrDefault("mobile", "").trim();
        String name = p.getOrDefault("name", "").trim(), email = p.getOrDefault("email", "").trim();
        JSONObject pack = seed(b, "packages", "id", p.getOrDefault("packageid", ""));
        if (Backend.rank(role) < 0 || Backend.rank(role) >= Backend.rank(u.role))
            return failed("You may not create a user of this type");
        if (pack == null || !pack.optString("role").equals(role)) return failed("Select a package for this user type");
        if (name.isEmpty()) return failed("Enter the name");
        if (!mobile.matches("\\d{10}")) return failed("Enter a valid 10 digit mobile number");
        if (b.user(mobile) != null) return failed("Mobile number already registered");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return failed("Enter a valid email address");
        Backend.User n = new Backend.User();
        n.id = b.nextId("U");
        n.mobile = mobile;
        n.name = name;
        n.email = email;
        n.role = role;
        n.parentId = u.id;
        n.packageId = pack.optString("id");
        b.users.put(n.id, n);
        n.password = b.issueOtp(n, "welcome", null).code;
        return BackendServer.reply("SUCCESS", name + " created; the password has been sent to " + mobile).toString();
    }

    static String deleteUser(Backend b, Map<String, String> p) {
        Backend.User x = b.user(p.get("username"));
        if (x == null) return failed("User not found");
        b.users.remove(x.id);
        return BackendServer.reply("SUCCESS", x.name + " deleted").toString();
    }

    static String move(Backend b, Map<String, String> p, boolean credit) {
        Backend.User u = caller(b, p);
        if (u == null) return failed("Invalid user");
        if ("Accept".equals(p.get("bank"))) return acceptCredit(b, u, p);
        Backend.User target = b.user(p.getOrDefault("username", "").trim());
        BigDecimal amt = amount(p.getOrDefault("amt", ""));
        String wallet = p.getOrDefault("type", "main");
        if (target == null || !below(b, target, u)) return failed("User not found in your downline");
        if (amt == null) return failed("Enter a valid amount");
        if (!wallet.equals("main") && !wallet.equals("dmr")) return failed("Invalid balance type");
        Backend.User from = credit ? u : target, to = credit ? target : u;
        if (from.balance(wallet).compareTo(amt) < 0) {
            return failed(credit ? "Insufficient balance" : "The user's " + wallet + " balance is only Rs " + Backend.fmt(from.balance(wallet)));
        }
        transfer(b, from, to, wallet, amt, credit ? "Credit" : "Debit");
        return BackendServer.reply("CRDR", "Rs " + Backend.fmt(amt) + (credit ? " credited to " : " debited from ")
                + target.name + " (" + wallet + ")").toString();
    }

    /** The accept of a payment request: credits the oldest matching pending request raised to u. */
    static String acceptCredit(Backend b, Backend.User u, Map<String, String> p) {
        Backend.User from = b.user(p.getOrDefault("username", "").trim());
        BigDecimal amt = amount(p.getOrDefault("amt", ""));
        Request match = null;
        for (Iterator<Request> it = requests(b).iterator(); it.hasNext() && from != null && amt != null; ) {
            Request r = it.next();
            if (r.to.equals(u.id) && r.userId.equals(from.id) && r.status.equals("Pending") && r.amount.compareTo(amt) == 0
                    && r.reference.equals(p.getOrDefault("reference", "")) && (match == null || match.credited)) {
                match = r;
            }
        }
        if (match == null) return failed("No pending payment request to accept");
        if (match.credited) return BackendServer.reply("CRDR", "Payment request " + match.id + " already credited").toString();
        String refused = credit(b, match);
        if (refused != null) return failed(refused);
        return BackendServer.reply("CRDR", "Rs " + Backend.fmt(amt) + " credited to " + from.name).toString();
    }
}
