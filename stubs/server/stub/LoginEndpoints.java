package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's start and login area (paths under ws/mobile/v5/; keys as in /work/tools/URLS.md).
 * Every status reply is {"statuscode": WORD, "status": "<message>", ...}; all values are strings.
 *
 * login      uid (mobile or user id; also username or mobile), pwd (or pin), session (device key = mobile +
 *            device id), location, regid, version. The balance re-logins post here too, with any of these.
 *            Unknown user, wrong password, or inactive user: FAILED. A session (device key) this user hasn't
 *            passed an OTP on: LOGINOTP + {userid, mobile, token (reference of the OTP issued; the OTP screen
 *            may send it back as apiToken)}. Otherwise SUCCESS + the session reply. Without pwd, the login
 *            token (apiToken) or a known device key (session) logs in.
 * loginOTP   mobile (or uid, or apiToken = the LOGINOTP token), pin (= password; checked when sent), otp,
 *            platform. The last login code is accepted once within settings.json otpminutes, and its device
 *            key becomes known: SUCCESS + session reply; else FAILED.
 *   session reply: "user": {userid, username (= mobile), mobile, name, firstname, lastname, email, address,
 *            dob, role (Vendor|Dealer|MDealer|SDealer|API Member), parentid, package, token (send it as
 *            apiToken), lastlogin (previous login, ISO or "null"), registered, verified, + the user's other
 *            profile fields}, "balance": {main, dmr} ("1000.00"), "flags": {name: "true"|"false"}
 *            (Backend.flags: services prepaid postpaid datacard dth electricity gas dmr mainwallet;
 *            paymentrequest userpaymentrequest detailreport mobilerequired mobilenumberlogin accountflag
 *            contactvisibility deleteenabled accountstatus skipenabled verificationrequired; profile gate
 *            profilecheck profileupdate profilestrict, menu profilestatus profileupdatestatus; panel
 *            createuser userlist creditdebit creditdebitrestricted credit debit topup; may create / list:
 *            vendorrole dealerrole mdealerrole sdealerrole, vendorlist dealerlist mdealerlist sdealerlist;
 *            fixed package ids vendorpackage dealerpackage mdealerpackage, "null" = pick one),
 *            "lasttxn": {operator, number, amount, date (ISO or "null"), status} (the latest recharge).
 * getsettings (version or channel): SET + "settings": {version, mobilelengthcheck, customlogo, logopath,
 *            customercare, supporthours, supportemail, companyname, companyaddress, headerhtml, welcomehtml,
 *            noticetext, tickertext}.
 * operators  (session, version): OP + "operators": [{id, name, code, servicetype (Prepaid|Postpaid|DTH|
 *            Data Card|Gas|Electricity), active, icon, label, hasfirst, firsttype (dropdown|textbox|""),
 *            firstdefault, hassecond, secondtype, seconddefault}], "options": [{operatorid, field ("1"|"2"),
 *            value}]. The operator lookup's opcode is an operator's code.
 * register   mobile (10 digits), email, name, client: SUCCESS (sign-up recorded: signups(backend)) or FAILED.
 * forgot     mobile (or uid/username): a registered mobile gets a new password (backend.lastOtp(mobile)
 *            reads it): SUCCESS; else FAILED.
 * notifications       uid (or apiToken), platform: [{"id", "message", "timestamp"}], newest first;
 *            unknown user: FAILED.
 * clearnotifications  uid or apiToken, id ("" = all, else that one), platform/type: SUCCESS or FAILED.
 */
public class LoginEndpoints {

    static final String[] USER = {"uid", "username", "mobile"};
    static final String[] PASSWORD = {"pwd", "pin"};
    static final String[] TOKEN = {"apiToken", "session"};

    public static void register(BackendServer s) {
        String v5 = BackendServer.V5;
        s.on(v5 + "login", LoginEndpoints::login);
        s.on(v5 + "loginOTP", LoginEndpoints::loginOtp);
        s.on(v5 + "getsettings", LoginEndpoints::settings);
        s.on(v5 + "operators", LoginEndpoints::operators);
        s.on(v5 + "register", LoginEndpoints::signUp);
        s.on(v5 + "forgot", LoginEndpoints::forgot);
        s.on(v5 + "notifications", LoginEndpoints::notifications);
        s.on(v5 + "clearnotifications", LoginEndpoints::clearNotifications);
    }

    /** The first non-empty value among the keys, or null. */
    static String arg(Map<String, String> p, String... keys) {
        for (String k : keys) {
            String v = p.get(k);
            if (v != null && !v.trim().isEmpty()) return v.trim();
        }
        return null;
    }

    static String login(Backend b, Map<String, String> p) throws Exception {
        Backend.User u = b.user(arg(p, USER)), t = b.byToken(arg(p, TOKEN));
        String pwd = arg(p, PASSWORD), device = arg(p, "session");
        boolean ok = pwd != null ? u != null && pwd.equals(u.password) : t != null && (u == null || u == t);
        if (pwd == null) u = t;
        if (!ok) return BackendServer.reply("FAILED", "Invalid mobile number or password").toString();
        if (!u.active) return BackendServer.reply("FAILED", "Your account is inactive, please contact your distributor").toString();
        if (arg(p, "location") != null) u.profile.put("location", p.get("location"));
        if (arg(p, "regid") != null) u.profile.put("regid", p.get("regid"));
        if (device != null && !u.devices.contains(device)) {
            Backend.Otp o = b.issueOtp(u, "login", device);
            return BackendServer.reply("LOGINOTP", "OTP sent to your registered mobile number")
                    .put("userid", u.id).put("mobile", u.mobile).put("token", o.id).toString();
        }
        return session(b, u, "Login successful");
    }

    static String loginOtp(Backend b, Map<String, String> p) throws Exception {
        Backend.User u = b.user(arg(p, USER));
        if (u == null) {
            String ref = arg(p, TOKEN);
            for (Backend.Otp o : b.otps) if (o.id.equals(ref)) u = b.users.get(o.userId);
        }
        String pwd = arg(p, PASSWORD), code = arg(p, "otp");
        if (u == null || (pwd != null && !pwd.equals(u.password)))
            return BackendServer.reply("FAILED", "Invalid user").toString();
        Backend.Otp o = code == null ? null : b.acceptOtp(u, "login", code);
        if (o == null) return BackendServer.reply("FAILED", "Invalid or expired OTP").toString();
        if (o.ref != null) u.devices.add(o.ref);
        return session(b, u, "OTP verified");
    }

    /** The SUCCESS reply that fills the app's session after a login. */
    public static String session(Backend b, Backend.User u, String message) throws Exception {
        if (u.token == null) u.token = Long.toHexString(b.random.nextLong() & Long.MAX_VALUE) + u.id;
        String[] names = u.name.split(" ", 2);
        JSONObject user = new JSONObject()
                .put("userid", u.id).put("username", u.mobile).put("mobile", u.mobile).put("name", u.name)
                .put("firstname", names[0]).put("lastname", names.length > 1 ? names[1] : "")
                .put("email", u.email).put("address", "").put("dob", "").put("role", u.role)
                .put("parentid", u.parentId).put("package", u.packageId).put("token", u.token)
                .put("lastlogin", u.profile.getOrDefault("lastlogin", "null"))
                .put("registered", "true").put("verified", "true");
        for (Map.Entry<String, String> e : u.profile.entrySet()) user.put(e.getKey(), e.getValue());
        u.profile.put("lastlogin", Backend.iso(b.now()));
        JSONObject last = new JSONObject().put("operator", "").put("number", "").put("amount", "0")
                .put("date", "null").put("status", "");
        List<Backend.Txn> txns = b.txns(u);
        for (int i = txns.size() - 1; i >= 0; i--) {
            Backend.Txn t = txns.get(i);
            if (!"RECHARGE".equals(t.type)) continue;
            last.put("operator", operatorName(b, t.operator)).put("number", t.number)
                    .put("amount", Backend.fmt(t.amount)).put("date", Backend.iso(t.time)).put("status", t.status);
            break;
        }
        return BackendServer.reply("SUCCESS", message).put("user", user)
                .put("balance", new JSONObject().put("main", Backend.fmt(u.main)).put("dmr", Backend.fmt(u.dmr)))
                .put("flags", new JSONObject(b.flags(u))).put("lasttxn", last).toString();
    }

    static String operatorName(Backend b, String code) {
        JSONArray ops = ((JSONObject) b.data("operators")).optJSONArray("operators");
        for (int i = 0; i < ops.length(); i++) {
            if (ops.optJSONObject(i).optString("code").equals(code)) return ops.optJSONObject(i).optString("name");
        }
        return code;
    }

    static String settings(Backend b, Map<String, String> p) throws Exception {
        JSONObject app = ((JSONObject) b.data("settings")).getJSONObject("app");
        return BackendServer.reply("SET", "Settings loaded").put("settings", new JSONObject(app.toString())).toString();
    }

    static String operators(Backend b, Map<String, String> p) throws Exception {
        JSONObject seed = (JSONObject) b.data("operators");
        JSONArray ops = seed.getJSONArray("operators"), out = new JSONArray();
        String[] keys = {"id", "name", "code", "servicetype", "active", "icon", "label", "hasfirst", "firsttype",
                "firstdefault", "hassecond", "secondtype", "seconddefault"};
        for (int i = 0; i < ops.length(); i++) {
            JSONObject o = ops.getJSONObject(i), r = new JSONObject();
            for (String k : keys) {
                String d = k.equals("active") ? "true" : k.startsWith("has") ? "false" : "";
                r.put(k, o.optString(k, d));
            }
            out.put(r);
        }
        return BackendServer.reply("OP", "Operators loaded").put("operators", out)
                .put("options", new JSONArray(seed.getJSONArray("options").toString())).toString();
    }

    /** The sign-ups recorded by register: {mobile, email, name, time, status}. */
    public static List<Map<String, String>> signups(Backend b) {
        return b.area("signups", ArrayList::new);
    }

    static String signUp(Backend b, Map<String, String> p) throws Exception {
        String mobile = arg(p, "mobile"), email = arg(p, "email"), name = arg(p, "name");
        if (mobile == null || !mobile.matches("\\d{10}"))
            return BackendServer.reply("FAILED", "Enter a valid 10 digit mobile number").toString();
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return BackendServer.reply("FAILED", "Enter a valid email address").toString();
        if (name == null) return BackendServer.reply("FAILED", "Enter your name").toString();
        if (b.user(mobile) != null) return BackendServer.reply("FAILED", "Mobile number already registered").toString();
        for (Map<String, String> s : signups(b)) {
            if (s.get("mobile").equals(mobile)) return BackendServer.reply("FAILED", "A sign-up for this mobile number is pending").toString();
        }
        signups(b).add(Map.of("mobile", mobile, "email", email, "name", name, "time", Backend.iso(b.now()), "status", "pending"));
        return BackendServer.reply("SUCCESS", "Thank you for registering, we will contact you shortly").toString();
    }

    static String forgot(Backend b, Map<String, String> p) throws Exception {
        String mobile = arg(p, "mobile", "uid", "username");
        Backend.User u = mobile == null ? null : b.user(mobile);
        if (u == null || !mobile.equals(u.mobile))
            return BackendServer.reply("FAILED", "Mobile number is not registered").toString();
        u.password = b.issueOtp(u, "reset", null).code;
        return BackendServer.reply("SUCCESS", "A new password has been sent to your registered mobile number").toString();
    }

    static String notifications(Backend b, Map<String, String> p) throws Exception {
        Backend.User u = b.user(p);
        if (u == null) return BackendServer.reply("FAILED", "Invalid user").toString();
        JSONArray out = new JSONArray();
        List<Backend.Note> notes = b.notes(u);
        for (int i = notes.size() - 1; i >= 0; i--) {
            Backend.Note n = notes.get(i);
            out.put(new JSONObject().put("id", n.id).put("message", n.message).put("timestamp", Backend.iso(n.time)));
        }
        return out.toString();
    }

    static String clearNotifications(Backend b, Map<String, String> p) throws Exception {
        Backend.User u = b.user(p);
        if (u == null) return BackendServer.reply("FAILED", "Invalid user").toString();
        String id = arg(p, "id");
        if (id == null) {
            b.notes(u).clear();
            return BackendServer.reply("SUCCESS", "All notifications cleared").toString();
        }
        for (Iterator<Backend.Note> it = b.notes(u).iterator(); it.hasNext(); ) {
            if (it.next().id.equals(id)) {
                it.remove();
                return BackendServer.reply("SUCCESS", "Notification deleted").toString();
            }
        }
        return BackendServer.reply("FAILED", "Notification not found").toString();
    }
}
