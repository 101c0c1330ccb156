package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the RBL money-transfer service (ws/rbldmr/*), its transfer (ws/mobile/v5/Rechargerbl), the
 * RBL account check by a one-rupee deposit (ws/mobile/v5/Recharge with op 166; other operators go on to
 * IPayEndpoints) and the bank list the RBL tabs load (ws/dmrSPaisa/getbanks). Seeds in data/rbl.json.
 *
 * The RBL session: Login opens it on the app's login session (the device key the agent logged in with),
 * and the SessionID is that key; every ws/rbldmr call but Login needs the SessionID of an open session,
 * which lapses after rbl.json sessionminutes without a call (KeepAlive is the call that does nothing
 * else). A refused session: {"statuscode": "ERROR", "status": "Session expired ..."}. The session also
 * remembers the sender last looked up or registered, for the calls that send no RemitterCode.
 * Senders (remitters) are known by mobile (the RemitterCode), with their beneficiaries and transfers; the
 * codes a sender would get by SMS are issued to the agent (Backend.lastOtp(agent mobile)). Transfers, the
 * account check's charge and refunds go to the agent's main wallet, the balance the RBL screens show,
 * and are booked in the ledger.
 * Replies {"statuscode", "status" (the message), ...}: the word ending in 0 is done, in 1 refused.
 *
 * Login              uid, session: L0 + "SessionID"; FAILED for an agent not logged in on that device.
 * KeepAlive          SessionID: KA0, or KA1 for a lapsed or unknown session.
 * QueryRegistration  SessionID, Mobile: QR0 + "data" {TransactionRefNo, QueryRefNo, ProductCode, Name,
 *                    FirstName, MiddleName, LastName, Gender, Mobile, Email, Address1, Address2,
 *                    MotherMaidenName, City, State, PinCode, DateOfBirth, TransactionStatus, AvailLimit (this
 *                    month's remaining limit, whole rupees)} + "limits" {minamount, maxamount,
 *                    minamountmessage, maxamountmessage}; QR1 not registered.
 * SenderRegistration SessionID, FirstName, LastName, Gender (MALE|FEMALE), DateOfBirth (yyyy-MM-dd), Mobile
 *                    (10 digits), Pincode (6 digits): SR0, or SR1 with the reason.
 * QueryBeneficiaryList  SessionID, RemitterCode: BDL0 + "data" [{Name, BankName, BankBranch, BankCity,
 *                    BankIfscode, BankAccountNumber, BeneficiaryType, BeneficiaryCode, Status (ACTIVE|PENDING),
 *                    OrgTransRefNum, OrgAckNo}]; BDL1 unknown sender.
 * BeneficiaryRegistration  SessionID, RemitterCode, Name, Mobile (10 digits), BankAccountNumber (6 to 18
 *                    digits), BankIfscode (of a bank of rbl.json): the beneficiary waits (PENDING) for the
 *                    code issued now; BR0 + "data" {TransactionRefNo, AckNo, BeneficiaryCode}; BR1.
 * ReSendBeneficiaryRegistrationOTP  SessionID, TransactionRefNo, BeneficiaryCode, RemitterCode: a new code
 *                    for a waiting beneficiary; RSBR0, RSBR1.
 * ValidateBeneficiaryRegistration  ... OTP: the code activates it; VBR0, or VBR1 "Invalid OTP".
 * DeactivateBeneficiary / ValidateDeactivateBeneficiary  SessionID, BeneficiaryCode, RemitterCode (, OTP):
 *                    a code for the removal (DB0) / the removal (VDB0); DB1, VDB1.
 * gethistory         SessionID, RemitterCode (or the session's sender): RGH0 + "data" [{BankAccountNumber,
 *                    BankIfscode, BankName, UTR, status (SUCCESS|CLAIMREFUND|REFUNDED), amount, timestamp,
 *                    tranid, AckNo, transfertype (IMPS|NEFT|VERIFY), BeneficiaryCode ("" for a check)}]
 *                    newest first; RGH1 none yet.
 * Rechargerbl        uid, mn (sender), op 89, field1 (amount, whole rupees), field2 (BeneficiaryCode_OrgAckNo),
 *                    amt (IMPS|NEFT): an active beneficiary of the sender, amount within min..max and the
 *                    month's remaining limit, main balance for amount + fee. The recharge reply {reqid (the
 *                    tranid), status, remark, balance (main after), mn, field1 (beneficiary), ec}: SUCCESS
 *                    (1000) with a UTR; PENDING (1010) while the beneficiary's bank is down: the transfer
 *                    waits as CLAIMREFUND; FAILED (1006 amount or limit, 1015 balance, 1011 other).
 * Recharge (op 166)  uid, mn (sender), field1 (name_mobile), field2 (ifsc_account): the account check,
 *                    charged verifycharge: SUCCESS with field1 the holder's name (rbl.json accounts), PENDING
 *                    when the bank is down (a CLAIMREFUND check), FAILED for an unknown account (nothing
 *                    charged). Recorded in the sender's history as a VERIFY of ₹ verifycredit.
 * ValidateRefundTransactionAcVerify  SessionID, RemitterCode, OriginalTransactionRefNo: claims back a
 *                    CLAIMREFUND check; VRTAV0, VRTAV1.
 * RefundTransaction  SessionID, RemitterCode, OriginalTransactionRefNo, OriginalAckNo, BeneficiaryCode,
 *                    Amount, RemittanceType: a code for the refund of a CLAIMREFUND transfer; RT0, RT1.
 * ValidateRefundTransaction  ... OTP: amount and fee back to the agent's main wallet, the transfer REFUNDED
 *                    (its amount no longer counts against the limit); VRT0, or VRT1.
 * getbanks (ws/dmrSPaisa/)  the bank list, a bare array [{bankname, ifsc}].
 */
public class RblEndpoints {

    static final String RBL = "ws/rbldmr/";
    /** The agent's wallet the RBL module charges and refunds: the balance its screens show. */
    static final String WALLET = "main";

    public static class Session {
        public String id, userId, sender;
        public LocalDateTime seen;
    }

    public static class Sender {
        public String mobile, firstName, lastName, gender, dob, pincode;
        public final List<Beneficiary> beneficiaries = new ArrayList<>();
    }

    public static class Beneficiary {
        public String code, name, mobile, account, ifsc, status, refNo, ackNo;
    }

    public static class Transfer {
        public String tranid, ackNo, utr = "", sender, userId, beneficiaryCode, account, ifsc, type, status;
        public BigDecimal amount, charged;
        public LocalDateTime time;
    }

    /** The service's state: open sessions by SessionID, senders by mobile, transfers newest last. */
    public static class State {
        public final Map<String, Session> sessions = new LinkedHashMap<>();
        public final Map<String, Sender> senders = new LinkedHashMap<>();
        public final List<Transfer> transfers = new ArrayList<>();
    }

    public static void register(BackendServer s) {
        s.on(RBL + "Login", RblEndpoints::login);
        s.on(RBL + "KeepAlive", RblEndpoints::keepAlive);
        s.on(RBL + "QueryRegistration", RblEndpoints::queryRegistration);
        s.on(RBL + "SenderRegistration", RblEndpoints::senderRegistration);
        s.on(RBL + "QueryBeneficiaryList", RblEndpoints::beneficiaryList);
        s.on(RBL + "BeneficiaryRegistration", RblEndpoints::beneficiaryRegistration);
        s.on(RBL + "ReSendBeneficiaryRegistrationOTP", RblEndpoints::resendOtp);
        s.on(RBL + "ValidateBeneficiaryRegistration", RblEndpoints::activate);
        s.on(RBL + "DeactivateBeneficiary", RblEndpoints::removeOtp);
        s.on(RBL + "ValidateDeactivateBeneficiary", RblEndpoints::remove);
        s.on(RBL + "gethistory", RblEndpoints::history);
        s.on(RBL + "ValidateRefundTransactionAcVerify", RblEndpoints::claimCheck);
        s.on(RBL + "RefundTransaction", RblEndpoints::refundOtp);
        s.on(RBL + "ValidateRefundTransaction", RblEndpoints::refund);
        s.on(BackendServer.V5 + "Rechargerbl", RblEndpoints::transfer);
        // The IPay check shares this path (IPayEndpoints registers first); op 166 is RBL's.
        s.on(BackendServer.V5 + "Recharge", (b, p) -> "166".equals(p.get("op")) ? verifyAccount(b, p) : IPayEndpoints.verifyAccount(b, p));
        s.on("ws/dmrSPaisa/getbanks", RblEndpoints::banks);
    }

    public static State state(Backend b) {
        return b.area("rbl", () -> {
            try {
                return load(b);
            } catch (Exception e) {
                throw new IllegalStateException("seed rbl: " + e, e);
            }
        });
    }

    static State load(Backend b) throws Exception {
        State st = new State();
        JSONArray list = seed(b).getJSONArray("senders");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            Sender s = new Sender();
            s.mobile = o.getString("mobile");
            s.firstName = o.getString("firstname");
            s.lastName = o.getString("lastname");
            s.gender = o.getString("gender");
            s.dob = o.getString("dob");
            s.pincode = o.getString("pincode");
            JSONArray bl = o.getJSONArray("beneficiaries");
            for (int j = 0; j < bl.length(); j++) {
                JSONObject bo = bl.getJSONObject(j);
                Beneficiary x = new Beneficiary();
                x.code = bo.getString("code");
                x.name = bo.getString("name");
                x.mobile = bo.getString("mobile");
                x.account = bo.getString("account");
                x.ifsc = bo.getString("ifsc");
                x.status = bo.getString("status");
                x.refNo = b.nextId("RBLT");
                x.ackNo = b.nextId("ACK");
                s.beneficiaries.add(x);
            }
            st.senders.put(s.mobile, s);
        }
        return st;
    }

    static JSONObject seed(Backend b) {
        return (JSONObject) b.data("rbl");
    }

    static String limit(Backend b, String name) throws Exception {
        return seed(b).getJSONObject("limits").getString(name);
    }

    static String arg(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    static JSONObject reply(String code, String message) {
        return BackendServer.reply(code, message);
    }

    /** The bank of rbl.json whose IFSC starts with the same 4 letters; null if none. */
    static JSONObject bank(Backend b, String ifsc) throws Exception {
        JSONArray banks = seed(b).getJSONArray("banks");
        for (int i = 0; i < banks.length(); i++) {
            JSONObject o = banks.getJSONObject(i);
            if (ifsc != null && ifsc.length() == 11 && ifsc.substring(0, 4).equalsIgnoreCase(o.getString("ifsc").substring(0, 4))) return o;
        }
        return null;
    }

    // ---- the session

    /** The open session the request names, kept alive by this call; null if there is none or it lapsed. */
    static Session session(Backend b, Map<String, String> p) throws Exception {
        Session s = state(b).sessions.get(arg(p, "SessionID"));
        long minutes = Long.parseLong(seed(b).getString("sessionminutes"));
        if (s == null || b.now().isAfter(s.seen.plusMinutes(minutes))) return null;
        s.seen = b.now();
        return s;
    }

    static String expired() {
        return reply("ERROR", "Session expired, please open the money transfer again").toString();
    }

    static String login(Backend b, Map<String, String> p) throws Exception {
        Backend.User u = b.user(arg(p, "uid"));
        String key = arg(p, "session");
        if (u == null || !u.active || !u.devices.contains(key))
            return reply("FAILED", "Please log in again to use the money transfer").toString();
        Session s = new Session();
        s.id = key;
        s.userId = u.id;
        s.seen = b.now();
        state(b).sessions.put(key, s);
        return reply("L0", "Session started").put("SessionID", key).toString();
    }

    static String keepAlive(Backend b, Map<String, String> p) throws Exception {
        return session(b, p) == null ? reply("KA1", "Session expired").toString() : reply("KA0", "Session alive").toString();
    }

    // ---- senders

    /** The sender the request names by key (or the session's sender when it names none); null if unknown. */
    static Sender sender(Backend b, Session s, Map<String, String> p, String key) {
        String mobile = arg(p, key);
        return state(b).senders.get(mobile.isEmpty() ? String.valueOf(s.sender) : mobile);
    }

    /** Whole rupees the sender may still send this month. */
    static BigDecimal available(Backend b, Sender sender) throws Exception {
        BigDecimal used = BigDecimal.ZERO;
        YearMonth month = YearMonth.from(b.now());
        for (Transfer t : state(b).transfers) {
            if (t.sender.equals(sender.mobile) && !t.type.equals("VERIFY") && !t.status.equals("REFUNDED")
                    && YearMonth.from(t.time).equals(month)) used = used.add(t.amount);
        }
        return new BigDecimal(limit(b, "monthly")).subtract(used).max(BigDecimal.ZERO);
    }

    static String queryRegistration(Backend b, Map<String, String> p) throws Exception {
        Session s = session(b, p);
        if (s == null) return expired();
        Sender x = state(b).senders.get(arg(p, "Mobile"));
        if (x == null) return reply("QR1", "Sender " + arg(p, "Mobile") + " is not registered").toString();
        s.sender = x.mobile;
        JSONObject data = new JSONObject()
                .put("TransactionRefNo", b.nextId("RBLQ")).put("QueryRefNo", b.nextId("Q")).put("ProductCode", "DMT")
                .put("Name", (x.firstName + " " + x.lastName).trim()).put("FirstName", x.firstName)
                .put("MiddleName", JSONObject.NULL).put("LastName", x.lastName).put("Gender", x.gender)
                .put("Mobile", x.mobile).put("Email", "").put("Address1", "").put("Address2", "")
                .put("MotherMaidenName", JSONObject.NULL).put("City", "").put("State", "").put("PinCode", x.pincode)
                .put("DateOfBirth", x.dob).put("TransactionStatus", "SUCCESS")
                .put("AvailLimit", available(b, x).setScale(0).toPlainString());
        JSONObject limits = new JSONObject();
        for (String k : new String[]{"minamount", "maxamount", "minamountmessage", "maxamountmessage"}) limits.put(k, limit(b, k));
        return reply("QR0", "Sender found").put("data", data).put("limits", limits).toString();
    }

    static String senderRegistration(Backend b, Map<String, String> p) throws Exception {
        Session s = session(b, p);
        if (s == null) return expired();
        String mobile = arg(p, "Mobile"), first = arg(p, "FirstName"), gender = arg(p, "Gender");
        String dob = arg(p, "DateOfBirth"), pincode = arg(p, "Pincode");
        String why = !mobile.matches("\\d{10}") ? "Enter a 10 digit mobile number"
                : first.isEmpty() ? "Enter the first name"
                : !gender.equals("MALE") && !gender.equals("FEMALE") ? "Choose the gender"
                : !dob.matches("\\d{4}-\\d{2}-\\d{2}") ? "Enter the date of birth"
                : !pincode.matches("\\d{6}") ? "Enter a 6 digit pincode"
                : state(b).senders.containsKey(mobile) ? "Sender " + mobile + " is already registered" : null;
        if (why != null) return reply("SR1", why).toString();
        Sender x = new Sender();
        x.mobile = mobile;
        x.firstName = first;
        x.lastName = arg(p, "LastName");
        x.gender = gender;
        x.dob = dob;
        x.pincode = pincode;
        state(b).senders.put(mobile, x);
        s.sender = mobile;
        return reply("SR0", "Sender " + mobile + " registered").toString();
    }

    // ---- beneficiaries

    static JSONObject beneficiary(Backend b, Beneficiary x) throws Exception {
        JSONObject bank = bank(b, x.ifsc);
        return new JSONObject().put("Name", x.name).put("BankName", bank.getString("bankname"))
                .put("BankBranch", bank.getString("branch")).put("BankCity", bank.getString("city"))
                .put("BankIfscode", x.ifsc).put("BankAccountNumber", x.account).put("BeneficiaryType", "IMPS")
                .put("BeneficiaryCode", x.code).put("Status", x.status).put("OrgTransRefNum", x.refNo)
                .put("OrgAckNo", x.ackNo);
    }

    static Beneficiary find(Sender x, String code) {
        for (Beneficiary y : x.beneficiaries) if (y.code.equals(code)) return y;
        return null;
    }

    static String beneficiaryList(Backend b, Map<String, String> p) throws Exception {
        Session s = session(b, p);
        if (s == null) return expired();
        Sender x = sender(b, s, p, "RemitterCode");
        if (x == null) return reply("BDL1", "Sender not found").toString();
        JSONArray list = new JSONArray();
        for (Beneficiary y : x.beneficiaries) list.put(beneficiary(b, y));
        return reply("BDL0", list.length() + " beneficiaries").put("data", list).toString();
    }

    static String beneficiaryRegistration(Backend b, Map<String, String> p) throws Exception {
        Session s = session(b, p);
        if (s == null) return expired();
        Sender x = sender(b, s, p, "RemitterCode");
        String name = arg(p, "Name"), mobile = arg(p, "Mobile"), account = arg(p, "BankAccountNumber");
        String ifsc = arg(p, "BankIfscode").toUpperCase();
        String why = x == null ? "Sender not found"
                : name.isEmpty() ? "Enter the beneficiary name"
                : !mobile.matches("\\d{10}") ? "Enter a 10 digit mobile number"
                : !account.matches("\\d{6,18}") ? "Enter an account number of 6 to 18 digits"
                : !ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}") || bank(b, ifsc) == null ? "Unknown IFSC code " + ifsc : null;
        for (int i = 0; why == null && i < x.beneficiaries.size(); i++) {
            Beneficiary y = x.beneficiaries.get(i);
            if (y.account.equals(account) && y.ifsc.equals(ifsc)) why = "This account is already a beneficiary";
        }
        if (why != null) return reply("BR1", why).toString();
        Beneficiary y = new Beneficiary();
        y.code = b.nextId("RB");
        y.name = name;
        y.mobile = mobile;
        y.account = account;
        y.ifsc = ifsc;
        y.status = "PENDING";
        y.refNo = b.nextId("RBLT");
        y.ackNo = b.nextId("ACK");
        x.beneficiaries.add(y);
        b.issueOtp(b.users.get(s.userId), "rbl-activate:" + y.code, y.refNo);
        return reply("BR0", "OTP sent to the sender's mobile " + x.mobile)
                .put("data", new JSONObject().put("TransactionRefNo", y.refNo).put("AckNo", y.ackNo)
                        .put("BeneficiaryCode", y.code)).toString();
    }

    /** The waiting beneficiary the request names with its TransactionRefNo; null if none. */
    static Beneficiary waiting(Backend b, Session s, Map<String, String> p) {
        Sender x = sender(b, s, p, "RemitterCode");
        Beneficiary y = x == null ? null : find(x, arg(p, "BeneficiaryCode"));
        return y != null && y.status.equals("PENDING") && y.refNo.equals(arg(p, "TransactionRefNo")) ? y : null;
    }

    static String resendOtp(Backend b, Map<String, String> p) throws Exception {
        Session s = session(b, p);
        if (s == null) return expired();
        Beneficiary y = waiting(b, s, p);
        if (y == null) return reply("RSBR1", "No beneficiary waits for activation").toString();
        b.issueOtp(b.users.get(s.userId), "rbl-activate:" + y.code, y.refNo);
        return reply("RSBR0", "OTP sent again to the sender's mobile").toString();
    }

    static String activate(Backend b, Map<String, String> p) throws Exception {
        Session s = session(b, p);
        if (s == null) return expired();
        Beneficiary y = waiting(b, s, p);
        if (y == null) return reply("VBR1", "No beneficiary waits for activation").toString();
        if (b.acceptOtp(b.users.get(s.userId), "rbl-activate:" + y.code, arg(p, "OTP")) == null)
            return reply("VBR1", "Invalid OTP").toString();
        y.status = "ACTIVE";
        return reply("VBR0", "Beneficiary " + y.name + " activated").toString();
    }

    static String removeOtp(Backend b, Map<String, String> p) throws Exception {
        Session s = session(b, p);
        if (s == null) return expired();
        Sender x = sender(b, s, p, "RemitterCode");
        Beneficiary y = x == null ? null : find(x, arg(p, "BeneficiaryCode"));
        if (y == null) return reply("DB1", "Beneficiary not found").toString();
        b.issueOtp(b.users.get(s.userId), "rbl-remove:" + y.code, y.code);
        return reply("DB0", "OTP sent to the sender's mobile " + x.mobile).toString();
    }

    static String remove(Backend b, Map<String, String> p) throws Exception {
        Session s = session(b, p);
        if (s == null) return expired();
        Sender x = sender(b, s, p, "RemitterCode");
        Beneficiary y = x == null ? null : find(x, arg(p, "BeneficiaryCode"));
        if (y == null) return reply("VDB1", "Beneficiary not found").toString();
        if (b.acceptOtp(b.users.get(s.userId), "rbl-remove:" + y.code, arg(p, "OTP")) == null)
            return reply("VDB1", "Invalid OTP").toString();
        x.beneficiaries.remove(y);
        return reply("VDB0", "Beneficiary " + y.name + " removed").toString();
    }

    // ---- transfers

    static String history(Backend b, Map<String, String> p) throws Exception {
        Session s = session(b, p);
        if (s == null) return expired();
        Sender x = sender(b, s, p, "RemitterCode");
        JSONArray list = new JSONArray();
        List<Transfer> all = state(b).transfers;
        for (int i = all.size() - 1; x != null && i >= 0; i--) {
            Transfer t = all.get(i);
            if (!t.sender.equals(x.mobile)) continue;
            list.put(new JSONObject().put("BankAccountNumber", t.account).put("BankIfscode", t.ifsc)
                    .put("BankName", bank(b, t.ifsc).getString("bankname")).put("UTR", t.utr).put("status", t.status)
                    .put("amount", Backend.fmt(t.amount)).put("timestamp", Backend.iso(t.time)).put("tranid", t.tranid)
                    .put("AckNo", t.ackNo).put("transfertype", t.type).put("BeneficiaryCode", t.beneficiaryCode));
        }
        if (list.length() == 0) return reply("RGH1", "No transactions found").toString();
        return reply("RGH0", list.length() + " transactions").put("data", list).toString();
    }

    /** The recharge reply the transfer and the account check answer with, all strings. */
    static JSONObject recharge(String reqid, String status, String remark, Backend.User u, String mn, String name, String ec)
            throws Exception {
        return new JSONObject().put("reqid", reqid).put("status", status).put("remark", remark)
                .put("balance", u == null ? "0.00" : Backend.fmt(u.balance(WALLET))).put("mn", mn).put("field1", name).put("ec", ec);
    }

    /** Books a transfer or check: the agent pays amount + fee from the main wallet. */
    static Transfer book(Backend b, Backend.User u, Sender x, String code, String account, String ifsc, String type,
                         BigDecimal amount, BigDecimal charged) throws Exception {
        boolean down = "true".equals(bank(b, ifsc).getString("down"));
        Transfer t = new Transfer();
        t.tranid = b.nextId("RBL");
        t.ackNo = b.nextId("ACK");
        t.sender = x.mobile;
        t.userId = u.id;
        t.beneficiaryCode = code;
        t.account = account;
        t.ifsc = ifsc;
        t.type = type;
        t.amount = amount;
        t.charged = charged;
        t.status = down ? "CLAIMREFUND" : "SUCCESS";
        if (!down) t.utr = String.format("%012d", Math.abs(b.random.nextLong()) % 1000000000000L);
        t.time = b.now();
        state(b).transfers.add(t);
        Backend.Txn row = b.book(u, WALLET, "RBL", amount, charged.negate(), account, "RBL " + type, t.status);
        row.reqid = t.tranid;
        return t;
    }

    static String transfer(Backend b, Map<String, String> p) throws Exception {
        Backend.User u = b.user(arg(p, "uid"));
        String mn = arg(p, "mn");
        if (u == null) return recharge("", "FAILED", "Login failed", null, mn, "", "1002").toString();
        Sender x = state(b).senders.get(mn);
        String[] bene = arg(p, "field2").split("_", 2);
        Beneficiary y = x == null ? null : find(x, bene[0]);
        String mode = arg(p, "amt");
        if (!"89".equals(arg(p, "op")) || y == null || !y.status.equals("ACTIVE") || !(mode.equals("IMPS") || mode.equals("NEFT")))
            return recharge("", "FAILED", "No active beneficiary " + bene[0] + " for sender " + mn, u, mn, "", "1011").toString();
        if (!arg(p, "field1").matches("\\d{1,7}"))
            return recharge("", "FAILED", "Enter the amount in whole rupees", u, mn, y.name, "1006").toString();
        BigDecimal amount = new BigDecimal(arg(p, "field1")), fee = new BigDecimal(limit(b, "fee"));
        if (amount.compareTo(new BigDecimal(limit(b, "minamount"))) < 0)
            return recharge("", "FAILED", limit(b, "minamountmessage"), u, mn, y.name, "1006").toString();
        if (amount.compareTo(new BigDecimal(limit(b, "maxamount"))) > 0)
            return recharge("", "FAILED", limit(b, "maxamountmessage"), u, mn, y.name, "1006").toString();
        if (amount.compareTo(available(b, x)) > 0)
            return recharge("", "FAILED", "Available monthly limit is ₹ " + available(b, x).setScale(0), u, mn, y.name, "1006").toString();
        if (u.balance(WALLET).compareTo(amount.add(fee)) < 0)
            return recharge("", "FAILED", "Insufficient balance", u, mn, y.name, "1015").toString();
        Transfer t = book(b, u, x, y.code, y.account, y.ifsc, mode, amount, amount.add(fee));
        if (t.status.equals("CLAIMREFUND"))
            return recharge(t.tranid, "PENDING", "The bank did not answer; the amount can be claimed back from the history", u, mn, y.name, "1010").toString();
        return recharge(t.tranid, "SUCCESS", "₹ " + amount.setScale(0) + " sent to " + y.name + ", UTR " + t.utr, u, mn, y.name, "1000").toString();
    }

    static String verifyAccount(Backend b, Map<String, String> p) throws Exception {
        Backend.User u = b.user(arg(p, "uid"));
        String mn = arg(p, "mn");
        if (u == null) return recharge("", "FAILED", "Login failed", null, mn, "", "1002").toString();
        Sender x = state(b).senders.get(mn);
        String[] acc = arg(p, "field2").split("_", 2);
        String ifsc = acc[0].toUpperCase(), account = acc.length > 1 ? acc[1] : "", holder = null;
        JSONArray accounts = seed(b).getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject o = accounts.getJSONObject(i);
            if (o.getString("account").equals(account) && o.getString("ifsc").equals(ifsc)) holder = o.getString("name");
        }
        if (x == null) return recharge("", "FAILED", "Sender " + mn + " not found", u, mn, "", "1011").toString();
        if (holder == null) return recharge("", "FAILED", "No account " + account + " at " + ifsc, u, mn, "", "1011").toString();
        BigDecimal charge = new BigDecimal(limit(b, "verifycharge"));
        if (u.balance(WALLET).compareTo(charge) < 0) return recharge("", "FAILED", "Insufficient balance", u, mn, "", "1015").toString();
        Transfer t = book(b, u, x, "", account, ifsc, "VERIFY", new BigDecimal(limit(b, "verifycredit")), charge);
        if (t.status.equals("CLAIMREFUND"))
            return recharge(t.tranid, "PENDING", "The bank did not answer; the charge can be claimed back from the history", u, mn, "", "1010").toString();
        return recharge(t.tranid, "SUCCESS", "₹ " + limit(b, "verifycredit") + " credited to " + holder, u, mn, holder, "1000").toString();
    }

    // ---- refunds

    /** The sender's transfer the request names that waits to be claimed back; null if none. */
    static Transfer claimable(Backend b, Session s, Map<String, String> p) {
        Sender x = sender(b, s, p, "RemitterCode");
        for (Transfer t : state(b).transfers) {
            if (x != null && t.sender.equals(x.mobile) && t.tranid.equals(arg(p, "OriginalTransactionRefNo"))
                    && t.status.equals("CLAIMREFUND")) return t;
        }
        return null;
    }

    static void payBack(Backend b, Transfer t) {
        t.status = "REFUNDED";
        Backend.Txn row = b.book(b.users.get(t.userId), WALLET, "REFUND", t.amount, t.charged, t.account, "RBL " + t.type, "SUCCESS");
        row.reqid = t.tranid;
    }

    static String claimCheck(Backend b, Map<String, String> p) throws Exception {
        Session s = session(b, p);
        if (s == null) return expired();
        Transfer t = claimable(b, s, p);
        if (t == null || !t.beneficiaryCode.isEmpty()) return reply("VRTAV1", "This transaction cannot be refunded").toString();
        payBack(b, t);
        return reply("VRTAV0", "₹ " + Backend.fmt(t.charged) + " credited back to your wallet").toString();
    }

    /** The claimable transfer, when the request's details are those of the transfer; null if not. */
    static Transfer refundable(Backend b, Session s, Map<String, String> p) {
        Transfer t = claimable(b, s, p);
        boolean same = t != null && !t.beneficiaryCode.isEmpty() && t.ackNo.equals(arg(p, "OriginalAckNo"))
                && t.beneficiaryCode.equals(arg(p, "BeneficiaryCode")) && arg(p, "Amount").matches("\\d+(\\.\\d+)?")
                && new BigDecimal(arg(p, "Amount")).compareTo(t.amount) == 0;
        return same ? t : null;
    }

    static String refundOtp(Backend b, Map<String, String> p) throws Exception {
        Session s = session(b, p);
        if (s == null) return expired();
        Transfer t = refundable(b, s, p);
        if (t == null) return reply("RT1", "This transaction cannot be refunded").toString();
        b.issueOtp(b.users.get(s.userId), "rbl-refund:" + t.tranid, t.tranid);
        return reply("RT0", "OTP sent to the sender's mobile " + t.sender).toString();
    }

    static String refund(Backend b, Map<String, String> p) throws Exception {
        Session s = session(b, p);
        if (s == null) return expired();
        Transfer t = refundable(b, s, p);
        if (t == null) return reply("VRT1", "This transaction cannot be refunded").toString();
        if (b.acceptOtp(b.users.get(s.userId), "rbl-refund:" + t.tranid, arg(p, "OTP")) == null)
            return reply("VRT1", "Invalid OTP").toString();
        payBack(b, t);
        return reply("VRT0", "₹ " + Backend.fmt(t.charged) + " refunded to your wallet").toString();
    }

    static String banks(Backend b, Map<String, String> p) throws Exception {
        JSONArray banks = seed(b).getJSONArray("banks"), out = new JSONArray();
        for (int i = 0; i < banks.length(); i++) {
            JSONObject o = banks.getJSONObject(i);
            out.put(new JSONObject().put("bankname", o.getString("bankname")).put("ifsc", o.getString("ifsc")));
        }
        return out.toString();
    }
}
