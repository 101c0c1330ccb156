package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the SP money-transfer service (ws/dmrSPaisa/*). Customers (senders) are known by
 * mobile, registered once their one-time code (OTC) is verified; each has beneficiaries (added and
 * deleted only with an OTC) and a monthly transfer limit. The agent is the caller (uid, or the login
 * token apiToken); its DMR wallet pays the transfers. The OTCs a customer would get by SMS are issued
 * to the agent (Backend.lastOtp(agent mobile)). The customer an agent last looked up is its current
 * one: the calls that send no customer (add, delete, check, transfers, history) work on it. Seeds in
 * data/sp.json: limits, banks (with their branch), the bank's accounts (holder names), customers.
 *
 * validateCustomer  uid, customerid: "0" registered, "RNF" not (yet) registered; both with walletbalance
 *                   (the customer's limit left this month) and cashbalance (the agent's DMR balance).
 * registerCustomer  uid, customerid (10 digits), name, address: "23" + OTCReferenceCode; "1" refused.
 * addBeneficiaryOTC uid, otp, otcrefcode (or mobile, the register flow's reference): the code completes
 *                   the registration, addition or deletion: "0"; "FAILED" wrong or expired code.
 * addBeneficiaryOTCResend  uid, mobile (a reference, else the agent's latest waiting request): "0".
 * getBeneficiaries  uid, customerid: "0" + beneficiaries [{acnickname, benecode, acnumber, actype, acifsc,
 *                   bankname}]; "1" not registered.
 * (getbanks, the bank list these screens load too, is served by RblEndpoints; same banks as here.)
 * addBeneficiary    apiToken, benName, benAccountNumber (6 to 18 digits), benIFSC (a listed bank's),
 *                   benMobile, benNick: "0" + OTCReferenceCode; "1" refused.
 * deleteBeneficiary apiToken, uid, benecode: "0" + OTCReferenceCode; "1" (OTCReferenceCode "").
 * validateBeneficiary  apiToken, uid, benecode: the bank's check of the account: {status SUCCESS, remark,
 *                   json {MoneyRemittance {Message}, Beneficiary {BeneficiaryName, AccountNo, IFSC},
 *                   BankDetail {BankName, BranchName, Address, State, City}}}; {status FAILED, remark}.
 * remit             uid, tranid, benecode, amt, impstype (IMPS|NEFT): amount within min..max, the
 *                   customer's limit and the agent's DMR balance: IMPS "0" (paid), NEFT "PENDING" (paid,
 *                   credited with the next batch), "1" refused, or failed at the bank (an account it
 *                   doesn't hold: recorded FAILED, nothing paid).
 * reInitialize      uid, tranid, benecode, amt: sends a FAILED transfer of that amount again by IMPS to
 *                   the chosen beneficiary: "0" + opr_id; "1".
 * getTransactionHistory  uid (or apiToken): "0" + transdetails [{AgentTransId, MrTransId, TopupTransId,
 *                   TransDateTime, Amount, Status, Reinitiate ("Y" for a FAILED one not yet sent again),
 *                   BenefAccNo, OriginalTransId, Remark}] of the current customer, newest first.
 */
public class SPEndpoints {

    static final String SP = "ws/dmrSPaisa/";
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static class Customer {
        public String mobile, name, address;
        public boolean registered;
        public final List<Beneficiary> beneficiaries = new ArrayList<>();
    }

    public static class Beneficiary {
        public String code, name, account, ifsc, mobile;
    }

    public static class Transfer {
        public String id, mrId, bankRef = "", agentId, customer, account, mode, status, reinitiate = "N", originalId = "", remark;
        public BigDecimal amount;
        public LocalDateTime time;
    }

    /** A request waiting for its OTC: register, add or delete (of beneficiary). */
    public static class Pending {
        public String ref, purpose, agentId, customer;
        public Beneficiary beneficiary;
    }

    public static class State {
        public final Map<String, Customer> customers = new LinkedHashMap<>();
        public final List<Transfer> transfers = new ArrayList<>();
        public final Map<String, Pending> pending = new LinkedHashMap<>();
        /** agent id -> mobile of the customer it works on. */
        public final Map<String, String> current = new LinkedHashMap<>();
    }

    public static void register(BackendServer s) {
        s.on(SP + "validateCustomer", SPEndpoints::validateCustomer);
        s.on(SP + "registerCustomer", SPEndpoints::registerCustomer);
        s.on(SP + "addBeneficiaryOTC", SPEndpoints::verifyOtc);
        s.on(SP + "addBeneficiaryOTCResend", SPEndpoints::resendOtc);
        s.on(SP + "getBeneficiaries", SPEndpoints::beneficiaries);
        s.on(SP + "addBeneficiary", SPEndpoints::addBeneficiary);
        s.on(SP + "deleteBeneficiary", SPEndpoints::deleteBeneficiary);
        s.on(SP + "validateBeneficiary", SPEndpoints::validateBeneficiary);
        s.on(SP + "remit", SPEndpoints::remit);
        s.on(SP + "reInitialize", SPEndpoints::reinitialize);
        s.on(SP + "getTransactionHistory", SPEndpoints::history);
    }

    static JSONObject seed(Backend b) {
        return (JSONObject) b.data("sp");
    }

    public static State state(Backend b) {
        return b.area("sp", () -> {
            try {
                return load(b);
            } catch (Exception e) {
                throw new IllegalStateException("seed sp: " + e, e);
            }
        });
    }

    static State load(Backend b) throws Exception {
        State st = new State();
        JSONArray list = seed(b).getJSONArray("customers");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            Customer c = new Customer();
            c.mobile = o.getString("mobile");
            c.name = o.getString("name");
            c.address = o.getString("address");
            c.registered = true;
            JSONArray bl = o.getJSONArray("beneficiaries");
            for (int j = 0; j < bl.length(); j++) {
                JSONObject x = bl.getJSONObject(j);
                c.beneficiaries.add(beneficiary(x.getString("benecode"), x.getString("name"), x.getString("account"),
                        x.getString("ifsc"), x.getString("mobile")));
            }
            JSONArray tl = o.getJSONArray("transfers");
            for (int j = 0; j < tl.length(); j++) {
                JSONObject x = tl.getJSONObject(j);
                Transfer t = new Transfer();
                t.id = x.getString("id");
                t.mrId = b.nextId("MR");
                t.agentId = x.getString("agent");
                t.customer = c.mobile;
                t.account = x.getString("account");
                t.amount = Backend.money(x.getString("amount"));
                t.mode = x.getString("mode");
                t.status = x.getString("status");
                t.reinitiate = t.status.equals("FAILED") ? "Y" : "N";
                t.time = LocalDateTime.parse(x.getString("time"));
                t.remark = x.getString("remark");
                st.transfers.add(t);
            }
            st.customers.put(c.mobile, c);
        }
        return st;
    }

    static Beneficiary beneficiary(String code, String name, String account, String ifsc, String mobile) {
        Beneficiary x = new Beneficiary();
        x.code = code;
        x.name = name;
        x.account = account;
        x.ifsc = ifsc;
        x.mobile = mobile;
        return x;
    }

    static String arg(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    static String fail(String message) {
        return BackendServer.reply("1", message).toString();
    }

    /** The bank (banks seed entry) of an IFSC, by its first four letters; null if none. */
    static JSONObject bank(Backend b, String ifsc) throws Exception {
        JSONArray banks = seed(b).getJSONArray("banks");
        for (int i = 0; ifsc != null && ifsc.length() == 11 && i < banks.length(); i++) {
            if (banks.getJSONObject(i).getString("ifsc").regionMatches(true, 0, ifsc, 0, 4)) return banks.getJSONObject(i);
        }
        return null;
    }

    /** The holder's name of the account at its bank; null when the bank holds no such account. */
    static String holder(Backend b, Beneficiary x) throws Exception {
        JSONArray accounts = seed(b).getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            if (a.getString("account").equals(x.account) && a.getString("ifsc").regionMatches(true, 0, x.ifsc, 0, 4)) return a.getString("name");
        }
        return null;
    }

    /** The customer's limit left this month: the monthly limit less what was paid (not FAILED) this month. */
    static BigDecimal remaining(Backend b, Customer c) throws Exception {
        BigDecimal left = Backend.money(seed(b).getJSONObject("limits").getString("monthly"));
        LocalDateTime now = b.now();
        for (Transfer t : state(b).transfers) {
            if (t.customer.equals(c.mobile) && !t.status.equals("FAILED") && t.time.getYear() == now.getYear()
                    && t.time.getMonth() == now.getMonth()) left = left.subtract(t.amount);
        }
        return left;
    }

    /** The registered customer the agent works on; null if none. */
    static Customer current(Backend b, Backend.User agent) {
        Customer c = state(b).customers.get(state(b).current.get(agent.id));
        return c != null && c.registered ? c : null;
    }

    static Beneficiary find(Customer c, String code) {
        for (Beneficiary x : c.beneficiaries) if (x.code.equals(code)) return x;
        return null;
    }

    /** Opens a request that waits for an OTC and issues the code; returns its reference. */
    static String await(Backend b, Backend.User agent, String purpose, String customer, Beneficiary x) {
        Pending w = new Pending();
        w.ref = b.nextId("OTC");
        w.purpose = purpose;
        w.agentId = agent.id;
        w.customer = customer;
        w.beneficiary = x;
        state(b).pending.put(w.ref, w);
        b.issueOtp(agent, "sp-" + w.ref, w.ref);
        return w.ref;
    }

    static String validateCustomer(Backend b, Map<String, String> p) throws Exception {
        Backend.User agent = b.user(p);
        String mobile = arg(p, "customerid");
        String code, message;
        BigDecimal wallet = Backend.money(seed(b).getJSONObject("limits").getString("monthly"));
        Customer c = state(b).customers.get(mobile);
        if (agent == null) {
            code = "1";
            message = "Invalid user";
        } else if (!mobile.matches("\\d{10}")) {
            code = "1";
            message = "Enter a valid 10 digit mobile number";
        } else if (c == null || !c.registered) {
            state(b).current.put(agent.id, mobile);
            code = "RNF";
            message = "Customer not registered";
        } else {
            state(b).current.put(agent.id, mobile);
            code = "0";
            message = "Welcome " + c.name;
            wallet = remaining(b, c);
        }
        return BackendServer.reply(code, message).put("walletbalance", Backend.fmt(wallet))
                .put("cashbalance", agent == null ? "0.00" : Backend.fmt(agent.dmr)).toString();
    }

    static String registerCustomer(Backend b, Map<String, String> p) throws Exception {
        Backend.User agent = b.user(p);
        String mobile = arg(p, "customerid"), name = arg(p, "name"), address = arg(p, "address");
        if (agent == null) return fail("Invalid user");
        if (!mobile.matches("\\d{10}")) return fail("Enter a valid 10 digit mobile number");
        if (name.isEmpty() || address.isEmpty()) return fail("Enter the customer's name and address");
        Customer c = state(b).customers.get(mobile);
        if (c != null && c.registered) return fail("Customer already registered");
        if (c == null) {
            c = new Customer();
            c.mobile = mobile;
            state(b).customers.put(mobile, c);
        }
        c.name = name;
        c.address = address;
        state(b).current.put(agent.id, mobile);
        String ref = await(b, agent, "register", mobile, null);
        return BackendServer.reply("23", "OTC sent to the customer's mobile").put("OTCReferenceCode", ref).toString();
    }

    static String verifyOtc(Backend b, Map<String, String> p) throws Exception {
        Backend.User agent = b.user(p);
        String ref = arg(p, "otcrefcode").isEmpty() ? arg(p, "mobile") : arg(p, "otcrefcode");
        Pending w = state(b).pending.get(ref);
        if (agent == null || w == null || !w.agentId.equals(agent.id)) return fail("No request waits for this OTC");
        if (b.acceptOtp(agent, "sp-" + ref, arg(p, "otp")) == null)
            return BackendServer.reply("FAILED", "Invalid or expired OTC").toString();
        state(b).pending.remove(ref);
        Customer c = state(b).customers.get(w.customer);
        String message;
        if (w.purpose.equals("register")) {
            c.registered = true;
            message = "Customer " + c.name + " registered";
        } else if (w.purpose.equals("add")) {
            c.beneficiaries.add(w.beneficiary);
            message = "Beneficiary " + w.beneficiary.name + " added";
        } else {
            c.beneficiaries.remove(w.beneficiary);
            message = "Beneficiary " + w.beneficiary.name + " deleted";
        }
        return BackendServer.reply("0", message).toString();
    }

    static String resendOtc(Backend b, Map<String, String> p) throws Exception {
        Backend.User agent = b.user(p);
        if (agent == null) return fail("Invalid user");
        Pending w = state(b).pending.get(arg(p, "mobile"));
        if (w == null || !w.agentId.equals(agent.id)) {
            w = null;
            for (Pending x : state(b).pending.values()) if (x.agentId.equals(agent.id)) w = x;
        }
        if (w == null) return fail("No request waits for an OTC");
        b.issueOtp(agent, "sp-" + w.ref, w.ref);
        return BackendServer.reply("0", "OTC sent again").toString();
    }

    static String beneficiaries(Backend b, Map<String, String> p) throws Exception {
        Backend.User agent = b.user(p);
        if (agent == null) return fail("Invalid user");
        Customer c = state(b).customers.get(arg(p, "customerid"));
        if (c == null || !c.registered) return fail("Customer not registered");
        state(b).current.put(agent.id, c.mobile);
        JSONArray out = new JSONArray();
        for (Beneficiary x : c.beneficiaries) {
            out.put(new JSONObject().put("acnickname", x.name).put("benecode", x.code).put("acnumber", x.account)
                    .put("actype", "Savings").put("acifsc", x.ifsc).put("bankname", bank(b, x.ifsc).getString("bankname")));
        }
        return BackendServer.reply("0", out.length() + " beneficiaries").put("beneficiaries", out).toString();
    }

    static String addBeneficiary(Backend b, Map<String, String> p) throws Exception {
        Backend.User agent = b.user(p);
        Customer c = agent == null ? null : current(b, agent);
        if (c == null) return fail("Look up a registered customer first");
        String name = arg(p, "benName"), account = arg(p, "benAccountNumber"), ifsc = arg(p, "benIFSC").toUpperCase();
        if (name.isEmpty()) return fail("Enter the beneficiary's name");
        if (!account.matches("\\d{6,18}")) return fail("Enter a valid account number");
        if (bank(b, ifsc) == null) return fail("Unknown IFSC code " + ifsc);
        for (Beneficiary x : c.beneficiaries) {
            if (x.account.equals(account) && x.ifsc.equals(ifsc)) return fail("This account is already a beneficiary");
        }
        Beneficiary x = beneficiary(b.nextId("SPB"), arg(p, "benNick").isEmpty() ? name : arg(p, "benNick"), account, ifsc, arg(p, "benMobile"));
        String ref = await(b, agent, "add", c.mobile, x);
        return BackendServer.reply("0", "OTC sent to the customer's mobile").put("OTCReferenceCode", ref).toString();
    }

    static String deleteBeneficiary(Backend b, Map<String, String> p) throws Exception {
        Backend.User agent = b.user(p);
        Customer c = agent == null ? null : current(b, agent);
        Beneficiary x = c == null ? null : find(c, arg(p, "benecode"));
        if (x == null) return BackendServer.reply("1", "Beneficiary not found").put("OTCReferenceCode", "").toString();
        String ref = await(b, agent, "delete", c.mobile, x);
        return BackendServer.reply("0", "OTC sent to the customer's mobile").put("OTCReferenceCode", ref).toString();
    }

    static String validateBeneficiary(Backend b, Map<String, String> p) throws Exception {
        Backend.User agent = b.user(p);
        Customer c = agent == null ? null : current(b, agent);
        Beneficiary x = c == null ? null : find(c, arg(p, "benecode"));
        String name = x == null ? null : holder(b, x);
        if (x == null) return new JSONObject().put("status", "FAILED").put("remark", "Beneficiary not found").toString();
        if (name == null) return new JSONObject().put("status", "FAILED").put("remark", "The bank holds no account " + x.account).toString();
        JSONObject bank = bank(b, x.ifsc);
        JSONObject json = new JSONObject()
                .put("MoneyRemittance", new JSONObject().put("Message", "Account is valid"))
                .put("Beneficiary", new JSONObject().put("BeneficiaryName", name).put("AccountNo", x.account).put("IFSC", x.ifsc))
                .put("BankDetail", new JSONObject().put("BankName", bank.getString("bankname")).put("BranchName", bank.getString("branch"))
                        .put("Address", bank.getString("address")).put("State", bank.getString("state")).put("City", bank.getString("city")));
        return new JSONObject().put("status", "SUCCESS").put("remark", "Account verified").put("json", json).toString();
    }

    /**
     * Pays amt from the agent's DMR wallet to the beneficiary; the reply for refusals, else null with
     * the transfer recorded in t (FAILED when the bank holds no such account: nothing paid).
     */
    static String pay(Backend b, Map<String, String> p, Transfer t) throws Exception {
        Backend.User agent = b.user(p);
        Customer c = agent == null ? null : current(b, agent);
        if (c == null) return fail("Look up a registered customer first");
        Beneficiary x = find(c, arg(p, "benecode"));
        if (x == null) return fail("Beneficiary not found");
        String tranid = arg(p, "tranid");
        for (Transfer o : state(b).transfers) if (o.id.equals(tranid)) return fail("Duplicate transaction id " + tranid);
        BigDecimal amount;
        try {
            amount = Backend.money(arg(p, "amt"));
        } catch (NumberFormatException e) {
            return fail("Enter a valid amount");
        }
        JSONObject limits = seed(b).getJSONObject("limits");
        if (amount.compareTo(Backend.money(limits.getString("min"))) < 0 || amount.compareTo(Backend.money(limits.getString("max"))) > 0)
            return fail("Amount must be between ₹ " + limits.getString("min") + " and ₹ " + limits.getString("max"));
        if (amount.compareTo(remaining(b, c)) > 0) return fail("The customer's monthly limit left is ₹ " + Backend.fmt(remaining(b, c)));
        if (amount.compareTo(agent.dmr) > 0) return fail("Insufficient DMR balance: ₹ " + Backend.fmt(agent.dmr));
        t.id = tranid;
        t.mrId = b.nextId("MR");
        t.agentId = agent.id;
        t.customer = c.mobile;
        t.account = x.account;
        t.amount = amount;
        t.time = b.now();
        if (holder(b, x) == null) {
            t.status = "FAILED";
            t.reinitiate = "Y";
            t.remark = "The bank holds no account " + x.account;
        } else {
            t.status = t.mode.equals("NEFT") ? "PENDING" : "SUCCESS";
            t.bankRef = String.valueOf(100000000000L + b.random.nextInt(900000000));
            t.remark = t.mode + " to " + x.name;
            b.book(agent, "dmr", "TRANSFER", amount, amount.negate(), x.account, "SP", t.status).peer = c.mobile;
        }
        state(b).transfers.add(t);
        return null;
    }

    static String remit(Backend b, Map<String, String> p) throws Exception {
        Transfer t = new Transfer();
        t.mode = arg(p, "impstype").equalsIgnoreCase("NEFT") ? "NEFT" : "IMPS";
        String refused = pay(b, p, t);
        if (refused != null) return refused;
        if (t.status.equals("FAILED")) return fail("Transfer failed: " + t.remark);
        String text = "₹ " + Backend.fmt(t.amount) + " to account " + t.account;
        if (t.status.equals("PENDING")) return BackendServer.reply("PENDING", "NEFT transfer of " + text + " accepted, credited with the next batch").toString();
        return BackendServer.reply("0", "Transfer of " + text + " successful, IMPS ref " + t.bankRef).toString();
    }

    static String reinitialize(Backend b, Map<String, String> p) throws Exception {
        Backend.User agent = b.user(p);
        Customer c = agent == null ? null : current(b, agent);
        Transfer failed = null;
        for (Transfer o : state(b).transfers) {
            if (c != null && o.agentId.equals(agent.id) && o.customer.equals(c.mobile) && o.reinitiate.equals("Y")
                    && arg(p, "amt").matches("\\d+(\\.\\d+)?") && o.amount.compareTo(Backend.money(arg(p, "amt"))) == 0) failed = o;
        }
        if (failed == null) return fail("No failed transfer of this amount to send again");
        Transfer t = new Transfer();
        t.mode = "IMPS";
        t.originalId = failed.id;
        String refused = pay(b, p, t);
        if (refused != null) return refused;
        if (t.status.equals("FAILED")) return fail("Transfer failed: " + t.remark);
        failed.reinitiate = "N";
        return BackendServer.reply("0", "Transfer sent again").put("opr_id", t.bankRef).toString();
    }

    static String history(Backend b, Map<String, String> p) throws Exception {
        Backend.User agent = b.user(p);
        if (agent == null) return fail("Invalid user");
        String customer = state(b).current.get(agent.id);
        JSONArray out = new JSONArray();
        List<Transfer> all = state(b).transfers;
        for (int i = all.size() - 1; i >= 0; i--) {
            Transfer t = all.get(i);
            if (!t.agentId.equals(agent.id) || !t.customer.equals(customer)) continue;
            out.put(new JSONObject().put("AgentTransId", t.id).put("MrTransId", t.mrId).put("TopupTransId", t.bankRef)
                    .put("TransDateTime", SHOWN.format(t.time)).put("Amount", Backend.fmt(t.amount)).put("Status", t.status)
                    .put("Reinitiate", t.reinitiate).put("BenefAccNo", t.account).put("OriginalTransId", t.originalId)
                    .put("Remark", t.remark));
        }
        return BackendServer.reply("0", out.length() + " transactions").put("transdetails", out).toString();
    }
}
