package stub;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's profile area: updateprofile, change (password) and feedback, under
 * ws/mobile/v5/. The support details come with getsettings (LoginEndpoints). Replies are
 * {"statuscode": "SUCCESS"|"FAILED", "status": "<message>"}; the caller is named by uid.
 *
 * updateprofile  the basic form: fname, lname, email, mobile_number (the date of birth, yyyy-MM-dd);
 *                or the KYC form: name, address, email, dob, aadhaarnumber + aadhaarcopy, pancard +
 *                pancopy, gstin. A copy is a Base64 JPEG; a number sent with its copy is stored as
 *                verified, and a verified number can't change. With the user's verificationrequired
 *                flag "true", Aadhaar and PAN each need their copy (unless verified). The next login
 *                reply carries the profile: name, email, address, dob, aadhaarnumber, aadhaarverified,
 *                aadhaarcopy (the stored file's path), pancard, panverified, pancopy, gstin, gstinverified.
 * change         oldpassword (must be the current one), newpassword (4 characters or more, not the old one).
 * feedback       title (the kind), message (required); recorded, see feedback(Backend).
 */
public class ProfileEndpoints {

    static final String DATE = "\\d{4}-\\d{2}-\\d{2}";
    static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    /** The KYC documents: name, number key, copy key (or null), pattern, label. */
    static final String[][] DOCS = {
            {"aadhaar", "aadhaarnumber", "aadhaarcopy", "\\d{12}", "Aadhaar number"},
            {"pan", "pancard", "pancopy", "[A-Z]{5}\\d{4}[A-Z]", "PAN"},
            {"gstin", "gstin", null, "\\d{2}[A-Z]{5}\\d{4}[A-Z][1-9A-Z]Z[0-9A-Z]", "GSTIN"},
    };

    public static void register(BackendServer s) {
        String v5 = BackendServer.V5;
        s.on(v5 + "updateprofile", ProfileEndpoints::updateProfile);
        s.on(v5 + "change", ProfileEndpoints::changePassword);
        s.on(v5 + "feedback", ProfileEndpoints::feedback);
    }

    /** The stored document copies: path -> JPEG bytes. */
    public static Map<String, byte[]> files(Backend b) {
        return b.area("kycfiles", LinkedHashMap::new);
    }

    /** The feedback received: {userid, title, message, time}. */
    public static List<Map<String, String>> feedback(Backend b) {
        return b.area("feedback", ArrayList::new);
    }

    static String failed(String message) {
        return BackendServer.reply("FAILED", message).toString();
    }

    static String value(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    static boolean isDate(String s) {
        if (!s.matches(DATE)) return false;
        try {
            LocalDate.parse(s);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static String updateProfile(Backend b, Map<String, String> p) throws Exception {
        Backend.User u = b.user(p);
        if (u == null) return failed("Invalid user");
        String email = value(p, "email");
        if (!email.matches(EMAIL)) return failed("Enter a valid email address");
        if (p.containsKey("fname")) {
            String first = value(p, "fname"), last = value(p, "lname"), dob = value(p, "mobile_number");
            if (first.isEmpty() || last.isEmpty()) return failed("Enter your first and last name");
            if (!isDate(dob)) return failed("Enter the date of birth as yyyy-MM-dd");
            u.name = first + " " + last;
            u.email = email;
            u.profile.put("dob", dob);
            return BackendServer.reply("SUCCESS", "Profile updated successfully").toString();
        }
        String name = value(p, "name"), address = value(p, "address"), dob = value(p, "dob");
        if (name.isEmpty()) return failed("Enter your name");
        if (address.isEmpty()) return failed("Enter your address");
        if (!isDate(dob)) return failed("Enter the date of birth as yyyy-MM-dd");
        boolean required = "true".equals(b.flags(u).get("verificationrequired"));
        Map<String, String> changes = new LinkedHashMap<>();
        Map<String, byte[]> copies = new LinkedHashMap<>();
        for (String[] doc : DOCS) {
            String number = value(p, doc[1]);
            String stored = u.profile.getOrDefault(doc[1], "");
            if ("true".equals(u.profile.get(doc[0] + "verified"))) {
                if (!number.equals(stored)) return failed("The verified " + doc[4] + " can't be changed");
                continue;
            }
            String copy = doc[2] == null ? "" : value(p, doc[2]);
            if (number.isEmpty()) {
                if (required && doc[2] != null) return failed("Enter your " + doc[4] + " and attach its copy");
                changes.put(doc[1], "");
                continue;
            }
            if (!number.matches(doc[3])) return failed("Enter a valid " + doc[4]);
            if (copy.isEmpty()) {
                if (required && doc[2] != null) return failed("Attach a copy of your " + doc[4]);
                changes.put(doc[1], number);
                continue;
            }
            byte[] jpeg;
            try {
                jpeg = Base64.getMimeDecoder().decode(copy);
            } catch (IllegalArgumentException e) {
                return failed("The copy of your " + doc[4] + " can't be read");
            }
            if (jpeg.length < 3 || (jpeg[0] & 0xFF) != 0xFF || (jpeg[1] & 0xFF) != 0xD8) {
                return failed("The copy of your " + doc[4] + " must be a JPEG image");
            }
            String path = "uploads/kyc/" + u.id + "_" + doc[0] + ".jpg";
            copies.put(path, jpeg);
            changes.put(doc[1], number);
            changes.put(doc[2], path);
            changes.put(doc[0] + "verified", "true");
        }
        u.name = name;
        u.email = email;
        u.profile.put("address", address);
        u.profile.put("dob", dob);
        u.profile.putAll(changes);
        files(b).putAll(copies);
        return BackendServer.reply("SUCCESS", "Profile updated successfully").toString();
    }

    static String changePassword(Backend b, Map<String, String> p) throws Exception {
        Backend.User u = b.user(p);
        if (u == null) return failed("Invalid user");
        String old = p.getOrDefault("oldpassword", ""), fresh = p.getOrDefault("newpassword", "");
        if (!old.equals(u.password)) return failed("The old password is wrong");
        if (fresh.length() < 4) return failed("The new password needs at least 4 characters");
        if (fresh.equals(old)) return failed("The new password must differ from the old one");
        u.password = fresh;
        return BackendServer.reply("SUCCESS", "Your password has been changed").toString();
    }

    static String feedback(Backend b, Map<String, String> p) throws Exception {
        Backend.User u = b.user(p);
        if (u == null) return failed("Invalid user");
        String message = value(p, "message");
        if (message.isEmpty()) return failed("Please write your feedback");
        Map<String, String> f = new LinkedHashMap<>();
        f.put("userid", u.id);
        f.put("title", value(p, "title"));
        f.put("message", message);
        f.put("time", Backend.iso(b.now()));
        feedback(b).add(f);
        return BackendServer.reply("SUCCESS", "Thank you for your feedback").toString();
    }
}
