package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the IPay money-transfer service (ws/ipaydmr/*), its transfer (ws/mobile/v5/rechargeipay),
 * the account check by a one-rupee deposit (ws/mobile/v5/Recharge) and the DMR balance
 * (ws/dmrSPaisa/getBalance). Senders (remitters) are known by mobile, with their beneficiaries, KYC and
 * transfers; seeds in data/ipay.json. The agent is the caller (uid, or any Backend.ID_KEYS); transfers and
 * checks are paid from its DMR wallet. The codes a sender would get by SMS are issued to the agent
 * (Backend.lastOtp(agent mobile)). Replies {"statuscode", "status", "data"}: TXN done, RNF unknown sender,
 * ERR refused (with the reason), FAILED a refused transfer.
 *
 * remitter_details   uid, mobile: TXN, data {remitter {id, name, mobile, pincode, kycstatus ("1" KYC done),
 *                    kycdocs (REQUIRED|UPLOADED|VERIFIED), capflag, consumedlimit, remaininglimit (this month,
 *                    whole rupees)}, beneficiary [{id, name, mobile, account, ifsc, bank, status ("1" active)}],
 *                    limits {minamount, maxamount, minamountmessage, maxamountmessage}}; RNF.
 * remitter           uid, mobile, name, pincode (6 digits): TXN (registered) or ERR.
 * gethistoryipaydmr  uid, remitter_id: TXN, data [{name, mobile, account, amount, reference, status, date}]
 *                    newest first (status "No transactions found" when empty); RNF.
 * beneficiary_register  uid, remitter_id, benificiary_name, benificiary_mobile, benificiary_account_no,
 *                    benificiary_ifsc (a bank of the master by its first 4 letters): the beneficiary waits
 *                    (status "0") for the code issued now; TXN, data {remitter {id}, beneficiary {id}}.
 * beneficiary_resend_otp   uid, remitter_id, beneficiary_id: a new code for a waiting beneficiary; TXN.
 * beneficiary_register_validate  ... otp: the code activates it; TXN, or ERR "Invalid OTP".
 * beneficiary_remove / beneficiary_remove_validate  ... (otp): a code for the removal / the removal; TXN.
 * bank_details       uid, account (5 to 18 digits): TXN, data [the bank master]; ERR.
 * kyc_remitter       uid, mobile, aadhaar_number (12 digits): a code for the KYC; TXN.
 * kyc_remitter_validate  ... otp, aadhaar_card (Base64 JPEG), filename: KYC documents UPLOADED; TXN,
 *                    data {kycdocs}.
 * rechargeipay       uid, mobile (sender), benecode, amt, impstype (IMPS|NEFT): an active beneficiary of the
 *                    sender, amount within min..max (KYC: kycmaxamount) and the month's remaining limit, DMR
 *                    balance for amount + fee:
 *                    TXN, data {status SUCCESS (PENDING while the beneficiary's bank is_down), reference,
 *                    amount, balance}; FAILED otherwise.
 * Recharge           uid, mobile, account, ifsc, reqid: the one-rupee check of a bank account, charged
 *                    verifycharge from the DMR wallet; the recharge reply {reqid, status, remark, balance, mn,
 *                    field1 (holder's name), ec (1000, 1007 repeated reqid, 1015 balance, 1011 no account)}.
 * getBalance         the caller by token or id: SUCCESS, balance {main, dmr}; FAILED.
 */
public class IPayEndpoints {

    static final String IPAY = "ws/ipaydmr/";

    public static class Remitter {
        public String id, name, mobile, pincode, kyc, kycdocs, aadhaar = "", photo = "", photoName = "";
        public final List<Beneficiary> beneficiaries = new ArrayList<>();
    }

    public static class Beneficiary {
        public String id, name, mobile, account, ifsc, bank, status;
    }

    public static class Transfer {
        public String id, remitterId, userId, name, mobile, account, status, reference, mode;
        public BigDecimal amount;
        public LocalDateTime time;
    }

    /** The service's state: senders by mobile and the transfers, newest last. */
    public static class State {
        public final Map<String, Remitter> remitters = new LinkedHashMap<>();
        public final List<Transfer> transfers = new ArrayList<>();
        public final List<String> reqids = new ArrayList<>();
    }

    public static void register(BackendServer s) {
        s.on(IPAY + "remitter_details", IPayEndpoints::remitterDetails);
        s.on(IPAY + "remitter", IPayEndpoints::registerRemitter);
        s.on(IPAY + "gethistoryipaydmr", IPayEndpoints::history);
        s.on(IPAY + "beneficiary_register", IPayEndpoints::registerBeneficiary);
        s.on(IPAY + "beneficiary_resend_otp", IPayEndpoints::resendOtp);
        s.on(IPAY + "beneficiary_register_validate", IPayEndpoints::activate);
        s.on(IPAY + "beneficiary_remove", IPayEndpoints::removeOtp);
        s.on(IPAY + "beneficiary_remove_validate", IPayEndpoints::remove);
        s.on(IPAY + "bank_details", IPayEndpoints::bankDetails);
        s.on(IPAY + "kyc_remitter", IPayEndpoints::kycOtp);
        s.on(IPAY + "kyc_remitter_validate", IPayEndpoints::kycUpload);
        s.on(BackendServer.V5 + "rechargeipay", IPayEndpoints::transfer);
        s.on(BackendServer.V5 + "Recharge", IPayEndpoints::verifyAccount);
        s.on("ws/dmrSPaisa/getBalance", IPayEndpoints::balance);
    }

    public static State state(Backend b) {
        return b.area("ipay", () -> {
            try {
                return load(b);
            } catch (Exception e) {
                throw new IllegalStateException("seed ipay: " + e, e);
            }
        });
    }

    static State load(Backend b) throws Exception {
        State st = new State();
        JSONArray list = seed(b).getJSONArray("remitters");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            Remitter r = new Remitter();
            r.id = o.getString("id");
            r.name = o.getString("name");
            r.mobile = o.getString("mobile");
            r.pincode = o.getString("pincode");
            r.kyc = o.getString("kyc");
            r.kycdocs = o.getString("kycdocs");
            JSONArray bl = o.getJSONArray("beneficiaries");
            for (int j = 0; j < bl.length(); j++) {
                JSONObject bo = bl.getJSONObject(j);
                Beneficiary x = new Beneficiary();
                x.id = bo.getString("id");
                x.name = bo.getString("name");
                x.mobile = bo.getString("mobile");
                x.account = bo.getString("account");
                x.ifsc = bo.getString("ifsc");
                x.bank = bank(b, x.ifsc).getString("bank_name");
                x.status = bo.getString("status");
                r.beneficiaries.add(x);
            }
            st.remitters.put(r.mobile, r);
        }
        return st;
    }

    static JSONObject seed(Backend b) {
        return (JSONObject) b.data("ipay");
    }

    static String limit(Backend b, String name) {
        return seed(b).optJSONObject("limits").optString(name);
    }

    /** The bank of the master whose IFSC starts with the same 4 letters; null if none. */
    static JSONObject bank(Backend b, String ifsc) {
        JSONArray banks = seed(b).optJSONArray("banks");
        for (int i = 0; i < banks.length(); i++) {
            JSONObject o = banks.optJSONObject(i);
            if (ifsc != null && ifsc.length() == 11 && ifsc.substring(0, 4).equalsIgnoreCase(o.optString("ifsc_alias"))) return o;
        }
        return null;
    }

    static String arg(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    static String err(String code, String message) {
        return BackendServer.reply(code, message).toString();
    }

    static Remitter remitterById(Backend b, String id) {
        for (Remitter r : state(b).remitters.values()) if (r.id.equals(id)) return r;
        return null;
    }

    static Beneficiary beneficiary(Remitter r, String id) {
        for (Beneficiary x : r.beneficiaries) if (x.id.equals(id)) return x;
        return null;
    }

    /** What the sender has sent this month (paid or pending). */
    public static BigDecimal consumed(Backend b, Remitter r) {
        BigDecimal sum = BigDecimal.ZERO;
        YearMonth month = YearMonth.from(b.now());
        for (Transfer t : state(b).transfers) {
            if (t.remitterId.equals(r.id) && !"FAILED".equals(t.status) && YearMonth.from(t.time).equals(month)) {
                sum = sum.add(t.amount);
            }
        }
        return sum;
    }

    static BigDecimal monthly(Backend b, Remitter r) {
        return new BigDecimal(limit(b, "1".equals(r.kyc) ? "kycmonthly" : "monthly"));
    }

    static String remitterDetails(Backend b, Map<String, String> p) throws Exception {
        if (b.user(p) == null) return err("ERR", "Invalid agent");
        String mobile = arg(p, "mobile");
        if (!mobile.matches("\\d{10}")) return err("ERR", "Invalid mobile number");
        Remitter r = state(b).remitters.get(mobile);
        if (r == null) return err("RNF", "Remitter not found");
        BigDecimal used = consumed(b, r);
        JSONObject remitter = new JSONObject().put("id", r.id).put("name", r.name).put("mobile", r.mobile)
                .put("pincode", r.pincode).put("kycstatus", r.kyc).put("kycdocs", r.kycdocs)
                .put("capflag", r.kyc).put("consumedlimit", used.toBigInteger().toString())
                .put("remaininglimit", monthly(b, r).subtract(used).toBigInteger().toString());
        JSONArray list = new JSONArray();
        for (Beneficiary x : r.beneficiaries) {
            list.put(new JSONObject().put("id", x.id).put("name", x.name).put("mobile", x.mobile)
                    .put("account", x.account).put("ifsc", x.ifsc).put("bank", x.bank).put("status", x.status));
        }
        JSONObject l = seed(b).getJSONObject("limits");
        JSONObject limits = new JSONObject().put("minamount", l.getString("minamount"))
                .put("maxamount", l.getString("maxamount")).put("minamountmessage", l.getString("minamountmessage"))
                .put("maxamountmessage", l.getString("maxamountmessage"));
        return BackendServer.reply("TXN", "Transaction Successful").put("data", new JSONObject()
                .put("remitter", remitter).put("beneficiary", list).put("limits", limits)).toString();
    }

    static String registerRemitter(Backend b, Map<String, String> p) {
        if (b.user(p) == null) return err("ERR", "Invalid agent");
        String mobile = arg(p, "mobile"), name = arg(p, "name"), pincode = arg(p, "pincode");
        if (!mobile.matches("\\d{10}")) return err("ERR", "Invalid mobile number");
        if (name.isEmpty()) return err("ERR", "Name is required");
        if (!pincode.matches("\\d{6}")) return err("ERR", "Invalid pincode");
        State st = state(b);
        if (st.remitters.containsKey(mobile)) return err("ERR", "Remitter already registered");
        Remitter r = new Remitter();
        r.id = b.nextId("R");
        r.name = name;
        r.mobile = mobile;
        r.pincode = pincode;
        r.kyc = "0";
        r.kycdocs = "REQUIRED";
        st.remitters.put(mobile, r);
        return err("TXN", "Remitter registered successfully");
    }

    static String history(Backend b, Map<String, String> p) throws Exception {
        if (b.user(p) == null) return err("ERR", "Invalid agent");
        Remitter r = remitterById(b, arg(p, "remitter_id"));
        if (r == null) return err("RNF", "Remitter not found");
        JSONArray list = new JSONArray();
        List<Transfer> all = state(b).transfers;
        for (int i = all.size() - 1; i >= 0; i--) {
            Transfer t = all.get(i);
            if (!t.remitterId.equals(r.id)) continue;
            list.put(new JSONObject().put("name", t.name).put("mobile", t.mobile).put("account", t.account)
                    .put("amount", Backend.fmt(t.amount)).put("reference", t.reference).put("status", t.status)
                    .put("date", Backend.iso(t.time)));
        }
        return BackendServer.reply("TXN", list.length() > 0 ? "Transaction Successful" : "No transactions found")
                .put("data", list).toString();
    }

    static String registerBeneficiary(Backend b, Map<String, String> p) throws Exception {
        Backend.User u = b.user(p);
        if (u == null) return err("ERR", "Invalid agent");
        Remitter r = remitterById(b, arg(p, "remitter_id"));
        if (r == null) return err("RNF", "Remitter not found");
        String name = arg(p, "benificiary_name"), mobile = arg(p, "benificiary_mobile");
        String account = arg(p, "benificiary_account_no"), ifsc = arg(p, "benificiary_ifsc").toUpperCase();
        if (name.isEmpty()) return err("ERR", "Beneficiary name is required");
        if (!mobile.matches("\\d{10}")) return err("ERR", "Invalid beneficiary mobile number");
        if (!account.matches("\\d{5,18}")) return err("ERR", "Invalid account number");
        JSONObject bank = bank(b, ifsc);
        if (bank == null) return err("ERR", "Invalid IFSC code");
        for (Beneficiary x : r.beneficiaries) {
            if (x.account.equals(account) && x.ifsc.equals(ifsc)) return err("ERR", "Beneficiary already added");
        }
        Beneficiary x = new Beneficiary();
        x.id = b.nextId("B");
        x.name = name;
        x.mobile = mobile;
        x.account = account;
        x.ifsc = ifsc;
        x.bank = bank.getString("bank_name");
        x.status = "0";
        r.beneficiaries.add(x);
        b.issueOtp(u, "ipay-beneficiary", x.id);
        return BackendServer.reply("TXN", "OTP sent to the sender's mobile").put("data", new JSONObject()
                .put("remitter", new JSONObject().put("id", r.id))
                .put("beneficiary", new JSONObject().put("id", x.id))).toString();
    }

    /** The sender's beneficiary of the request, or the refusal as a reply (in the array's first slot). */
    static Beneficiary find(Backend b, Map<String, String> p, String[] refusal) {
        Remitter r = remitterById(b, arg(p, "remitter_id"));
        Beneficiary x = r == null ? null : beneficiary(r, arg(p, "beneficiary_id"));
        if (b.user(p) == null) refusal[0] = err("ERR", "Invalid agent");
        else if (r == null) refusal[0] = err("RNF", "Remitter not found");
        else if (x == null) refusal[0] = err("ERR", "Beneficiary not found");
        return refusal[0] == null ? x : null;
    }

    static String resendOtp(Backend b, Map<String, String> p) throws Exception {
        String[] no = new String[1];
        Beneficiary x = find(b, p, no);
        if (x == null) return no[0];
        if ("1".equals(x.status)) return err("ERR", "Beneficiary is already active");
        b.issueOtp(b.user(p), "ipay-beneficiary", x.id);
        return err("TXN", "OTP sent to the sender's mobile");
    }

    /** Accepts the agent's code of that purpose if it was issued for this beneficiary (or sender). */
    static boolean otp(Backend b, Map<String, String> p, String purpose, String ref) {
        Backend.User u = b.user(p);
        for (int i = b.otps.size() - 1; i >= 0; i--) {
            Backend.Otp o = b.otps.get(i);
            if (o.userId.equals(u.id) && o.purpose.equals(purpose) && !o.used) {
                return ref.equals(o.ref) && b.acceptOtp(u, purpose, arg(p, "otp")) != null;
            }
        }
        return false;
    }

    static String activate(Backend b, Map<String, String> p) {
        String[] no = new String[1];
        Beneficiary x = find(b, p, no);
        if (x == null) return no[0];
        if (!otp(b, p, "ipay-beneficiary", x.id)) return err("ERR", "Invalid OTP");
        x.status = "1";
        return err("TXN", "Beneficiary activated successfully");
    }

    static String removeOtp(Backend b, Map<String, String> p) throws Exception {
        String[] no = new String[1];
        Beneficiary x = find(b, p, no);
        if (x == null) return no[0];
        b.issueOtp(b.user(p), "ipay-remove", x.id);
        return err("TXN", "OTP sent to the sender's mobile to remove the beneficiary");
    }

    static String remove(Backend b, Map<String, String> p) {
        String[] no = new String[1];
        Beneficiary x = find(b, p, no);
        if (x == null) return no[0];
        if (!otp(b, p, "ipay-remove", x.id)) return err("ERR", "Invalid OTP");
        remitterById(b, arg(p, "remitter_id")).beneficiaries.remove(x);
        return err("TXN", "Beneficiary removed successfully");
    }

    static String bankDetails(Backend b, Map<String, String> p) throws Exception {
        if (b.user(p) == null) return err("ERR", "Invalid agent");
        if (!arg(p, "account").matches("\\d{5,18}")) return err("ERR", "Invalid account number");
        return BackendServer.reply("TXN", "Bank list").put("data", seed(b).getJSONArray("banks")).toString();
    }

    static String kycOtp(Backend b, Map<String, String> p) {
        Backend.User u = b.user(p);
        if (u == null) return err("ERR", "Invalid agent");
        Remitter r = state(b).remitters.get(arg(p, "mobile"));
        if (r == null) return err("RNF", "Remitter not found");
        String aadhaar = arg(p, "aadhaar_number");
        if (!aadhaar.matches("\\d{12}")) return err("ERR", "Invalid Aadhaar number");
        if (!"REQUIRED".equals(r.kycdocs)) return err("ERR", "KYC already submitted");
        r.aadhaar = aadhaar;
        b.issueOtp(u, "ipay-kyc", r.id);
        return err("TXN", "OTP sent to the mobile registered with Aadhaar");
    }

    static String kycUpload(Backend b, Map<String, String> p) throws Exception {
        if (b.user(p) == null) return err("ERR", "Invalid agent");
        Remitter r = state(b).remitters.get(arg(p, "mobile"));
        if (r == null) return err("RNF", "Remitter not found");
        if (!"REQUIRED".equals(r.kycdocs)) return err("ERR", "KYC already submitted");
        if (r.aadhaar.isEmpty() || !r.aadhaar.equals(arg(p, "aadhaar_number"))) return err("ERR", "Send the OTP for this Aadhaar number first");
        byte[] photo;
        try {
            photo = Base64.getDecoder().decode(arg(p, "aadhaar_card"));
        } catch (IllegalArgumentException e) {
            photo = new byte[0];
        }
        if (photo.length < 2 || (photo[0] & 0xff) != 0xFF || (photo[1] & 0xff) != 0xD8) return err("ERR", "The photo is not a JPEG image");
        if (!otp(b, p, "ipay-kyc", r.id)) return err("ERR", "Invalid OTP");
        r.kycdocs = "UPLOADED";
        r.photo = arg(p, "aadhaar_card");
        r.photoName = arg(p, "filename");
        return BackendServer.reply("TXN", "KYC documents uploaded, pending approval")
                .put("data", new JSONObject().put("kycdocs", r.kycdocs)).toString();
    }

    static String transfer(Backend b, Map<String, String> p) throws Exception {
        Backend.User u = b.user(p);
        if (u == null) return err("FAILED", "Invalid agent");
        Remitter r = state(b).remitters.get(arg(p, "mobile"));
        if (r == null) return err("RNF", "Remitter not found");
        Beneficiary x = beneficiary(r, arg(p, "benecode"));
        if (x == null) return err("FAILED", "Beneficiary not found");
        if (!"1".equals(x.status)) return err("FAILED", "Beneficiary is not active");
        BigDecimal amount;
        try {
            amount = Backend.money(arg(p, "amt"));
        } catch (NumberFormatException e) {
            return err("FAILED", "Invalid amount");
        }
        String max = limit(b, "1".equals(r.kyc) ? "kycmaxamount" : "maxamount");
        if (amount.compareTo(new BigDecimal(limit(b, "minamount"))) < 0) return err("FAILED", limit(b, "minamountmessage"));
        if (amount.compareTo(new BigDecimal(max)) > 0) return err("FAILED", "Maximum transfer amount is ₹ " + max + " per transaction");
        if (amount.compareTo(monthly(b, r).subtract(consumed(b, r))) > 0) return err("FAILED", "Monthly limit exceeded");
        BigDecimal charged = amount.add(new BigDecimal(limit(b, "fee")));
        if (u.dmr.compareTo(charged) < 0) return err("FAILED", "Insufficient balance");
        String status = "1".equals(bank(b, x.ifsc).getString("is_down")) ? "PENDING" : "SUCCESS";
        Backend.Txn t = b.book(u, "dmr", "DMR", amount, charged.negate(), x.account, "IPAY", status);
        t.peer = r.mobile;
        Transfer tr = new Transfer();
        tr.mode = arg(p, "impstype").equals("NEFT") ? "NEFT" : "IMPS";
        t.remark = tr.mode + " to " + x.name;
        tr.id = t.id;
        tr.remitterId = r.id;
        tr.userId = u.id;
        tr.name = x.name;
        tr.mobile = x.mobile;
        tr.account = x.account;
        tr.amount = amount;
        tr.status = status;
        tr.reference = b.nextId("UTR");
        tr.time = t.time;
        t.opid = tr.reference;
        state(b).transfers.add(tr);
        return BackendServer.reply("TXN", "PENDING".equals(status) ? "Transaction Pending, the bank is not responding"
                : "Transaction Successful").put("data", new JSONObject().put("status", status)
                .put("reference", tr.reference).put("amount", Backend.fmt(amount))
                .put("balance", Backend.fmt(u.dmr))).toString();
    }

    static JSONObject recharge(String reqid, String status, String remark, Backend.User u, String mobile, String name, String ec)
            throws Exception {
        return new JSONObject().put("reqid", reqid).put("status", status).put("remark", remark)
                .put("balance", u == null ? "0.00" : Backend.fmt(u.dmr)).put("mn", mobile).put("field1", name).put("ec", ec);
    }

    static String verifyAccount(Backend b, Map<String, String> p) throws Exception {
        Backend.User u = b.user(p);
        String reqid = arg(p, "reqid"), mobile = arg(p, "mobile");
        if (u == null) return recharge(reqid, "FAILED", "Login failed", null, mobile, "", "1002").toString();
        State st = state(b);
        if (reqid.isEmpty() || st.reqids.contains(reqid)) return recharge(reqid, "FAILED", "Duplicate request", u, mobile, "", "1007").toString();
        st.reqids.add(reqid);
        BigDecimal charge = new BigDecimal(limit(b, "verifycharge"));
        if (u.dmr.compareTo(charge) < 0) return recharge(reqid, "FAILED", "Insufficient balance", u, mobile, "", "1015").toString();
        String account = arg(p, "account"), ifsc = arg(p, "ifsc").toUpperCase(), holder = null;
        JSONArray accounts = seed(b).getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject o = accounts.getJSONObject(i);
            if (o.getString("account").equals(account) && o.getString("ifsc").equals(ifsc)) holder = o.getString("name");
        }
        if (holder == null) return recharge(reqid, "FAILED", "No account " + account + " at " + ifsc, u, mobile, "", "1011").toString();
        Backend.Txn t = b.book(u, "dmr", "VERIFY", charge, charge.negate(), account, "VERIFY", "SUCCESS");
        t.reqid = reqid;
        t.remark = "Account verified: " + holder;
        return recharge(reqid, "SUCCESS", "₹ " + limit(b, "verifycredit") + " credited to " + holder, u, mobile, holder, "1000").toString();
    }

    static String balance(Backend b, Map<String, String> p) throws Exception {
        Backend.User u = b.user(p);
        if (u == null) return err("FAILED", "Invalid user");
        return BackendServer.reply("SUCCESS", "Balance").put("balance", new JSONObject()
                .put("main", Backend.fmt(u.main)).put("dmr", Backend.fmt(u.dmr))).toString();
    }
}
