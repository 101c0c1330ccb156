package stub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Stands in for the backend's database: the state every area shares (users with balances, the
 * ledger, one-time codes, notifications, a clock), loaded from the seed files in stubs/server/data.
 * One per BackendServer; the server runs one request at a time, synchronized on this object.
 * Areas keep their own collections through area(name, maker) and read their seed files with data(name).
 * Seeds (data/*.json): users (one per role, with password, balances, flags, profile, notes), settings (app
 * settings, support details, default flags, otpminutes), operators (catalogue + dropdown options),
 * prefixes (4-digit number prefix -> operator code, circle), packages, paymentmodes, banks, commission
 * (package id -> groups of slabs), bills (by operator code and number).
 */
public class Backend {

    /**
     * Request keys that may name the caller (/work/tools/URLS.md), tried in this order (see user(Map)):
     * user id, login token, device key (session id), then username and mobile, which some calls use for
     * the target user instead.
     */
    public static final List<String> ID_KEYS = new ArrayList<>(List.of("uid", "apiToken", "session", "username", "mobile"));

    public static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** A user account of any role: "Vendor" (retailer), "Dealer", "MDealer", "SDealer", "API Member". */
    public static class User {
        public String id, mobile, password, name, email, role, parentId, packageId, token;
        public BigDecimal main = BigDecimal.ZERO, dmr = BigDecimal.ZERO;
        public boolean active = true;
        /** Per-user overrides of the default flags in settings.json ("true"/"false" strings). */
        public final Map<String, String> flags = new LinkedHashMap<>();
        /** Device keys (mobile + device id) that passed a login OTP. */
        public final Set<String> devices = new LinkedHashSet<>();
        /** Profile and other per-user fields (address, dob, kyc fields, regid, lastlogin ...). */
        public final Map<String, String> profile = new LinkedHashMap<>();

        public BigDecimal balance(String wallet) {
            return "dmr".equalsIgnoreCase(wallet) ? dmr : main;
        }

        public void add(String wallet, BigDecimal delta) {
            if ("dmr".equalsIgnoreCase(wallet)) dmr = dmr.add(delta); else main = main.add(delta);
        }
    }

    /**
     * One ledger row with the balance after it. type: RECHARGE (recharges and bill payments; the login reply's
     * last transaction), CREDIT, DEBIT, TRANSFER, REFUND; status: SUCCESS, PENDING, FAILED.
     */
    public static class Txn {
        public String id, reqid, userId, type, wallet, number, operator, status, remark = "", peer = "", opid = "";
        /** amount: the face value; charged: the signed change to the wallet. */
        public BigDecimal amount, charged, balance;
        public LocalDateTime time;
        public final Map<String, String> extra = new LinkedHashMap<>();
    }

    /** An issued one-time code; ref ties it to what it unlocks (e.g. the device key of a login). */
    public static class Otp {
        public String id, userId, purpose, code, ref;
        public LocalDateTime time;
        public boolean used;
    }

    public static class Note {
        public String id, message;
        public LocalDateTime time;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final List<Txn> ledger = new ArrayList<>();
    public final List<Otp> otps = new ArrayList<>();
    public final Map<String, List<Note>> notes = new HashMap<>();
    private final Map<String, Object> areas = new HashMap<>();
    private final Map<String, Object> seeds = new HashMap<>();
    public Clock clock = Clock.systemDefaultZone();
    public Random random = new Random();
    private final File dir;
    private long seq = 1000;

    public Backend() {
        this(dataDir());
    }

    public Backend(File dir) {
        this.dir = dir;
        reset();
    }

    /** The seed folder: -Dstub.data, or stubs/server/data under the working directory or a parent. */
    static File dataDir() {
        String p = System.getProperty("stub.data");
        if (p != null) return new File(p);
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/data");
            if (f.isDirectory()) return f;
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dstub.data");
    }

    /** Back to the seed state: users, balances and notes from users.json; ledger, codes and areas empty. */
    public synchronized void reset() {
        users.clear(); ledger.clear(); otps.clear(); notes.clear(); areas.clear(); seeds.clear();
        seq = 1000;
        JSONArray list = (JSONArray) data("users");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            User u = new User();
            u.id = o.optString("id");
            u.mobile = o.optString("mobile");
            u.password = o.optString("password");
            u.name = o.optString("name");
            u.email = o.optString("email");
            u.role = o.optString("role", "Vendor");
            u.parentId = o.optString("parent");
            u.packageId = o.optString("package");
            u.main = money(o.optString("main", "0"));
            u.dmr = money(o.optString("dmr", "0"));
            u.active = !"false".equals(o.optString("active"));
            copy(o.optJSONObject("flags"), u.flags);
            copy(o.optJSONObject("profile"), u.profile);
            JSONArray dev = o.optJSONArray("devices");
            for (int j = 0; dev != null && j < dev.length(); j++) u.devices.add(dev.optString(j));
            users.put(u.id, u);
            JSONArray n = o.optJSONArray("notes");
            for (int j = 0; n != null && j < n.length(); j++) notify(u, n.optString(j));
        }
    }

    private static void copy(JSONObject from, Map<String, String> to) {
        if (from == null) return;
        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
            String k = it.next();
            to.put(k, from.optString(k));
        }
    }

    /** The parsed seed file data/NAME.json (a JSONObject or JSONArray), read once per reset. */
    public synchronized Object data(String name) {
        return seeds.computeIfAbsent(name, n -> {
            try {
                byte[] b = Files.readAllBytes(new File(dir, n + ".json").toPath());
                return new JSONTokener(new String(b, StandardCharsets.UTF_8)).nextValue();
            } catch (Exception e) {
                throw new IllegalStateException("seed " + n + ": " + e, e);
            }
        });
    }

    /** An area's own state object, made on first use and dropped by reset(). */
    @SuppressWarnings("unchecked")
    public synchronized <T> T area(String name, Supplier<T> maker) {
        return (T) areas.computeIfAbsent(name, n -> maker.get());
    }

    public LocalDateTime now() {
        return LocalDateTime.now(clock).withNano(0);
    }

    public static String iso(LocalDateTime t) {
        return t == null ? "null" : ISO.format(t);
    }

    public synchronized String nextId(String prefix) {
        return prefix + (++seq);
    }

    public static BigDecimal money(String s) {
        return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
    }

    public static String fmt(BigDecimal v) {
        return v == null ? "0.00" : v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- users

    /** The user whose id, mobile, token or known device key is v; null if none. */
    public User user(String v) {
        if (v == null || v.isEmpty()) return null;
        User u = users.get(v);
        if (u != null) return u;
        for (User x : users.values()) {
            if (v.equals(x.mobile) || v.equals(x.token) || x.devices.contains(v)) return x;
        }
        return null;
    }

    /** The user whose login token or known device key is v; null if none. */
    public User byToken(String v) {
        for (User x : users.values()) if (v != null && (v.equals(x.token) || x.devices.contains(v))) return x;
        return null;
    }

    /** The caller named by the first ID_KEYS value that resolves to a user; null if none does. */
    public User user(Map<String, String> p) {
        for (String k : ID_KEYS) {
            User u = user(p.get(k));
            if (u != null) return u;
        }
        return null;
    }

    public List<User> children(User parent) {
        List<User> r = new ArrayList<>();
        for (User u : users.values()) if (parent.id.equals(u.parentId)) r.add(u);
        return r;
    }

    /** The flags the app reads for this user: settings.json defaults, role rules, then user overrides. */
    public Map<String, String> flags(User u) {
        Map<String, String> f = new LinkedHashMap<>();
        copy(((JSONObject) data("settings")).optJSONObject("flags"), f);
        int r = rank(u.role);
        String[] roles = {"Vendor", "Dealer", "MDealer", "SDealer"};
        for (int i = 0; i < roles.length; i++) {
            String b = String.valueOf(i < r);
            f.put(roles[i].toLowerCase() + "role", b);   // may create users of this role
            f.put(roles[i].toLowerCase() + "list", b);   // may list users of this role
        }
        String down = String.valueOf(r > 0);
        for (String k : new String[]{"createuser", "userlist", "creditdebit", "credit", "debit", "topup"}) f.put(k, down);
        f.putAll(u.flags);
        return f;
    }

    /** Vendor 0, Dealer 1, MDealer 2, SDealer 3; other roles (API Member) -1. */
    public static int rank(String role) {
        return List.of("Vendor", "Dealer", "MDealer", "SDealer").indexOf(role);
    }

    // ---- ledger

    /** Applies delta to the user's wallet ("main"/"dmr") and records the row with the balance after. */
    public synchronized Txn book(User u, String wallet, String type, BigDecimal amount, BigDecimal delta,
                                 String number, String operator, String status) {
        u.add(wallet, delta);
        Txn t = new Txn();
        t.id = nextId("T");
        t.userId = u.id;
        t.wallet = wallet;
        t.type = type;
        t.amount = amount;
        t.charged = delta;
        t.balance = u.balance(wallet);
        t.number = number == null ? "" : number;
        t.operator = operator == null ? "" : operator;
        t.status = status;
        t.time = now();
        ledger.add(t);
        return t;
    }

    public List<Txn> txns(User u) {
        List<Txn> r = new ArrayList<>();
        for (Txn t : ledger) if (t.userId.equals(u.id)) r.add(t);
        return r;
    }

    // ---- one-time codes

    /** Issues a 6-digit code for the user and purpose; earlier unused codes of that purpose lapse. */
    public synchronized Otp issueOtp(User u, String purpose, String ref) {
        for (Otp o : otps) if (o.userId.equals(u.id) && o.purpose.equals(purpose)) o.used = true;
        Otp o = new Otp();
        o.id = nextId("OTP");
        o.userId = u.id;
        o.purpose = purpose;
        o.code = String.format("%06d", random.nextInt(1000000));
        o.ref = ref;
        o.time = now();
        otps.add(o);
        if (Boolean.getBoolean("stub.log")) System.err.println("stub SMS to " + u.mobile + ": " + purpose + " code " + o.code);
        return o;
    }

    /** Accepts the code once, within settings.json otpminutes; returns the record or null. */
    public synchronized Otp acceptOtp(User u, String purpose, String code) {
        long minutes = ((JSONObject) data("settings")).optLong("otpminutes", 10);
        for (Otp o : otps) {
            if (!o.used && o.userId.equals(u.id) && o.purpose.equals(purpose) && o.code.equals(code)
                    && !now().isAfter(o.time.plusMinutes(minutes))) {
                o.used = true;
                return o;
            }
        }
        return null;
    }

    /** For tests (there is no SMS here): the last code issued to the user with this mobile or id. */
    public synchronized String lastOtp(String mobileOrId) {
        User u = user(mobileOrId);
        for (int i = otps.size() - 1; u != null && i >= 0; i--) if (otps.get(i).userId.equals(u.id)) return otps.get(i).code;
        return null;
    }

    // ---- notifications

    public synchronized Note notify(User u, String message) {
        Note n = new Note();
        n.id = nextId("N");
        n.message = message;
        n.time = now();
        notes.computeIfAbsent(u.id, k -> new ArrayList<>()).add(n);
        return n;
    }

    public List<Note> notes(User u) {
        return notes.computeIfAbsent(u.id, k -> new ArrayList<>());
    }
}
