/*
 * Wraps one private SharedPreferences file as a store of string keys and values. put writes any
 * key. The private get reads a key with "" as its fallback, and every getter is a fixed-key read
 * over that same get. Writes go through apply, so the next read sees a change at once while the
 * disk write happens later. Payment modes are the only structured value and are kept as Gson JSON
 * text. logoutUser, clearSession and saveLoginState all run the same wipe: it keeps the device
 * keys that exist, then records the given key and login status.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored session: what the login, balance, profile and DMR replies tell about the user, the
 * device and the enabled features, kept in the SharedPreferences file "midalia_session".
 * Every value is a String stored under the name of its getter without "get" or "is", first letter
 * lower case: getUserId() reads "userId", getDmrEnabled() and isDmrEnabled() read "dmrEnabled",
 * getMainBalance() reads "mainBalance". Flags hold "true" or "false". A value never stored reads
 * as "" (the address as "address", the placeholder until a location is resolved).
 * The reply parsers store what they read with put(key, value) under those names. The writers use
 * the same scheme; setFirebaseToken writes "registrationId", setBalance and updateBalance write
 * "balance". The login password is stored once, as "password": getPin, getUserKey, getAccountToken,
 * getLoginPassword and getSecondaryToken, which the re-logins send, read it too. The splash screen
 * logs in again only while "sessionId" is not "0" and "loginStatus" is "login", so a successful
 * login stores both.
 */
public class SessionManager {

    /**
     * Every SessionManager opens this same file. Android returns one shared SharedPreferences
     * object per name within the process, so a value written through one instance is read by all
     * the others.
     */
    private static final String PREF_NAME = "midalia_session";

    /**
     * The key getLoginStatus reads; saveDefaults writes it, and so does every logout path through
     * saveDefaults.
     */
    private static final String KEY_LOGIN_STATUS = "loginStatus";

    /**
     * Device values that a logout keeps.
     */
    private static final String[] DEVICE_KEYS = {"deviceKey", "registrationId", "address"};

    /**
     * Set once in the constructor and never replaced, so all reads and writes of an instance go to
     * the one file.
     */
    private SharedPreferences preferences;

    public SessionManager(Context context) {
        // MODE_PRIVATE keeps the file readable and writable only by this app.
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply updates the in-memory map before it returns and writes to disk in the background.
        // A get right after the put therefore sees the new value, but the process ending before
        // the disk write can lose it.
        preferences.edit().putString(key, value).apply();
    }

    private String get(String key) {
        // A missing key reads as "", never null, so callers test for emptiness; for example
        // getUserId() before any login returns "".
        return get(key, "");
    }

    /**
     * Apart from the "" fallback above, only getAddress passes its own default.
     */
    private String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setDeviceKey(String deviceKey) {
        put("deviceKey", deviceKey);
    }

    /**
     * The push token, sent at login as the registration id.
     */
    public void setFirebaseToken(String token) {
        // Stored under the key getRegistrationId reads, and that key is one of the device keys a
        // logout keeps.
        put("registrationId", token);
    }

    public void setSessionId(String sessionId) {
        // Stored as given; a logout can replace it through the key and value it is passed, for
        // example "sessionId" and "0".
        put("sessionId", sessionId);
    }

    public void setAddress(String address) {
        // One of the device keys a logout keeps; until it is first set, getAddress returns
        // "address".
        put("address", address);
    }

    public void setBalance(String balance) {
        // setBalance and updateBalance write the same key, so either one does the job. Neither
        // touches "mainBalance" or "walletBalance", which getMainBalance and getWalletBalance
        // read.
        put("balance", balance);
    }

    public void updateBalance(String balance) {
        put("balance", balance);
    }

    public void saveMobile(String mobile) {
        // getMobile reads this back; getMobileNumber, getUserMobile and getCustomerMobile use
        // other keys and do not see it.
        put("mobile", mobile);
    }

    public void saveTransactionId(String transactionId) {
        put("transactionId", transactionId);
    }

    public void savePaymentModes(List paymentModes) {
        // Gson serialises the raw list by reflection; a null list is written as the text "null".
        put("paymentModes", new Gson().toJson(paymentModes));
    }

    public List fetchPaymentModes() {
        String json = get("paymentModes");
        // Only a value that was never stored is caught here. A saved empty list is stored as "[]",
        // which parses to an empty list too.
        if (json.length() == 0) {
            return new ArrayList<PaymentMode>();
        }
        // The anonymous TypeToken subclass keeps the generic element type at run time. Gson
        // therefore fills PaymentMode objects by matching JSON field names instead of returning
        // generic maps, and stored text "null" comes back as null.
        return new Gson().fromJson(json, new TypeToken<ArrayList<PaymentMode>>() {
        }.getType());
    }

    /**
     * Stores value under key and status as the login status. The login screen writes its defaults
     * this way before any request reads them.
     */
    public void saveDefaults(String key, String value, String status) {
        // Two separate apply calls, so the key and the status are not written as one atomic edit.
        put(key, value);
        put(KEY_LOGIN_STATUS, status);
    }

    /**
     * Logout: every value but the device ones is removed, then the state is written as
     * saveDefaults does. Only "login" as the login status lets the splash screen log in again.
     */
    public void logoutUser(String key, String value, String status) {
        // When an editor is applied, its clear() runs before its puts whatever the order of calls,
        // so the device values put back below survive the wipe.
        SharedPreferences.Editor editor = preferences.edit().clear();
        for (String deviceKey : DEVICE_KEYS) {
            // The reads here still see the old values because the editor has not been applied yet.
            // Keys that were never stored are skipped, so an unset address keeps falling back to
            // "address" after logout.
            if (preferences.contains(deviceKey)) {
                editor.putString(deviceKey, get(deviceKey));
            }
        }
        editor.apply();
        // Runs after apply, so these two writes land on the cleared map. Example: with userId
        // "42", deviceKey "abc" and sessionId "9" stored, logoutUser("sessionId", "0", "logout")
        // leaves deviceKey "abc", sessionId "0" and loginStatus "logout".
        saveDefaults(key, value, status);
    }

    public void clearSession(String key, String value, String status) {
        // Same effect as logoutUser: every value but the existing device keys is erased first.
        logoutUser(key, value, status);
    }

    public void saveLoginState(String key, String value, String status) {
        // Although its name only says save, this wipes every non-device value before writing the
        // key and the status, so calling it after storing login data discards that data.
        logoutUser(key, value, status);
    }

    public String getAccessToken() {
        return get("accessToken");
    }

    public String getAccountFlag() {
        return get("accountFlag");
    }

    public String getAccountId() {
        return get("accountId");
    }

    public String getAccountNumber() {
        return get("accountNumber");
    }

    public String getAccountStatus() {
        return get("accountStatus");
    }

    public String getAccountToken() {
        // Returns the stored login password, the same value as getPin, getUserKey,
        // getLoginPassword and getSecondaryToken; no separate account-token key exists.
        return getPassword();
    }

    public String getAddress() {
        // Falls back to the text "address" rather than "", so an emptiness check does not notice
        // that no address is stored.
        return get("address", "address");
    }

    public String getAgentCode() {
        return get("agentCode");
    }

    public String getAgentId() {
        return get("agentId");
    }

    public String getAmount() {
        return get("amount");
    }

    public String getAmountType() {
        return get("amountType");
    }

    public String getAuthKey() {
        return get("authKey");
    }

    public String getAuthToken() {
        return get("authToken");
    }

    public String getAvailableBalance() {
        return get("availableBalance");
    }

    public String getBalance() {
        return get("balance");
    }

    public String getCapFlag() {
        return get("capFlag");
    }

    public String getCashBalance() {
        return get("cashBalance");
    }

    public String getCompanyAddress() {
        return get("companyAddress");
    }

    public String getCompanyName() {
        return get("companyName");
    }

    public String getContactVisibility() {
        return get("contactVisibility");
    }

    public String getCountry() {
        return get("country");
    }

    public String getCreditEnabled() {
        // Flag getters like this one return text. Compare the result with "true", since "" comes
        // back when no reply stored the flag.
        return get("creditEnabled");
    }

    public String getCustomLogoEnabled() {
        return get("customLogoEnabled");
    }

    public String getCustomerCare() {
        return get("customerCare");
    }

    public String getCustomerMobile() {
        return get("customerMobile");
    }

    public String getDataCardEnabled() {
        return get("dataCardEnabled");
    }

    public String getDate() {
        return get("date");
    }

    public String getDealerListEnabled() {
        return get("dealerListEnabled");
    }

    public String getDealerPackageId() {
        return get("dealerPackageId");
    }

    public String getDebitEnabled() {
        return get("debitEnabled");
    }

    public String getDeleteEnabled() {
        return get("deleteEnabled");
    }

    public String getDetailReportEnabled() {
        return get("detailReportEnabled");
    }

    public String getDeviceId() {
        return get("deviceId");
    }

    public String getDeviceInfo() {
        return get("deviceInfo");
    }

    public String getDeviceKey() {
        // This key survives a logout when it was stored before the logout.
        return get("deviceKey");
    }

    public String getDeviceName() {
        return get("deviceName");
    }

    public String getDeviceToken() {
        return get("deviceToken");
    }

    public String getDistributorFlag() {
        return get("distributorFlag");
    }

    public String getDmrBalance() {
        return get("dmrBalance");
    }

    public String getDmrEnabled() {
        // getDmrEnabled and isDmrEnabled read the same key and return the same text.
        return get("dmrEnabled");
    }

    public String getDmrStatus() {
        return get("dmrStatus");
    }

    public String getDthEnabled() {
        return get("dthEnabled");
    }

    public String getElectricityEnabled() {
        return get("electricityEnabled");
    }

    public String getEmail() {
        return get("email");
    }

    public String getFirstName() {
        return get("firstName");
    }

    public String getFirstPhotoPath() {
        return get("firstPhotoPath");
    }

    public String getFirstPhotoStatus() {
        return get("firstPhotoStatus");
    }

    public String getGasEnabled() {
        return get("gasEnabled");
    }

    public String getGender() {
        return get("gender");
    }

    public String getHeaderHtml() {
        return get("headerHtml");
    }

    public String getHolderName() {
        return get("holderName");
    }

    public String getKycFlag() {
        return get("kycFlag");
    }

    public String getKycStatus() {
        return get("kycStatus");
    }

    public String getLastLogin() {
        return get("lastLogin");
    }

    public String getLastName() {
        return get("lastName");
    }

    public String getLoginId() {
        return get("loginId");
    }

    public String getLoginPassword() {
        return getPassword();
    }

    public String getLoginStatus() {
        // The same key saveDefaults and logoutUser write through KEY_LOGIN_STATUS; getStatus reads
        // the different key "status".
        return get("loginStatus");
    }

    public String getLogoPath() {
        return get("logoPath");
    }

    public String getMDealerListEnabled() {
        return get("mDealerListEnabled");
    }

    public String getMDealerPackageId() {
        return get("mDealerPackageId");
    }

    public String getMainBalance() {
        return get("mainBalance");
    }

    public String getMainWalletEnabled() {
        return get("mainWalletEnabled");
    }

    public String getMasterDistributorFlag() {
        return get("masterDistributorFlag");
    }

    public String getMobile() {
        return get("mobile");
    }

    public String getMobileLengthCheck() {
        return get("mobileLengthCheck");
    }

    public String getMobileNumber() {
        return get("mobileNumber");
    }

    public String getMobileNumberLogin() {
        return get("mobileNumberLogin");
    }

    public String getMobileRequired() {
        return get("mobileRequired");
    }

    public String getMonthlyLimit() {
        return get("monthlyLimit");
    }

    public String getName() {
        return get("name");
    }

    public String getNoticeText() {
        return get("noticeText");
    }

    public String getPanelOption() {
        return get("panelOption");
    }

    public String getPassword() {
        // The one stored password key, and five other getters delegate here, so renaming this key
        // changes all of them.
        return get("password");
    }

    public String getPaymentRequestStatus() {
        return get("paymentRequestStatus");
    }

    public String getPhone() {
        return get("phone");
    }

    public String getPhoneStatus() {
        return get("phoneStatus");
    }

    public String getPhoneVerified() {
        return get("phoneVerified");
    }

    public String getPhotoStatus() {
        return get("photoStatus");
    }

    public String getPin() {
        return getPassword();
    }

    public String getPincode() {
        return get("pincode");
    }

    public String getPostpaidEnabled() {
        return get("postpaidEnabled");
    }

    public String getPrepaidEnabled() {
        return get("prepaidEnabled");
    }

    public String getPrimaryToken() {
        return get("primaryToken");
    }

    public String getProfileAddress() {
        return get("profileAddress");
    }

    public String getProfileCheck() {
        return get("profileCheck");
    }

    public String getProfileEmail() {
        return get("profileEmail");
    }

    public String getProfileName() {
        return get("profileName");
    }

    public String getProfileRequired() {
        return get("profileRequired");
    }

    public String getProfileStatus() {
        return get("profileStatus");
    }

    public String getProfileStrict() {
        return get("profileStrict");
    }

    public String getProfileUpdate() {
        return get("profileUpdate");
    }

    public String getProfileUpdateStatus() {
        return get("profileUpdateStatus");
    }

    public String getQuaternaryToken() {
        return get("quaternaryToken");
    }

    public String getRegistered() {
        return get("registered");
    }

    public String getRegistrationId() {
        // Returns what setFirebaseToken stored; the value survives a logout.
        return get("registrationId");
    }

    public String getRemitterCode() {
        return get("remitterCode");
    }

    public String getRemitterId() {
        return get("remitterId");
    }

    public String getRemitterMobile() {
        return get("remitterMobile");
    }

    public String getRequestId() {
        return get("requestId");
    }

    public String getRetailerFlag() {
        return get("retailerFlag");
    }

    public String getSecondPhotoPath() {
        return get("secondPhotoPath");
    }

    public String getSecondPhotoStatus() {
        return get("secondPhotoStatus");
    }

    public String getSecondaryPhone() {
        return get("secondaryPhone");
    }

    public String getSecondaryPhoneVerified() {
        return get("secondaryPhoneVerified");
    }

    public String getSecondaryToken() {
        // getPrimaryToken, getTertiaryToken and getQuaternaryToken read their own keys, but this
        // one returns the password.
        return getPassword();
    }

    public String getSenderId() {
        return get("senderId");
    }

    public String getSenderType() {
        return get("senderType");
    }

    public String getSessionId() {
        // An id that was never stored reads as "", not "0", so in that case the login status alone
        // decides whether the splash screen logs in again.
        return get("sessionId");
    }

    public String getSkipEnabled() {
        return get("skipEnabled");
    }

    public String getState() {
        return get("state");
    }

    public String getStatus() {
        return get("status");
    }

    public String getStrictProfileCheck() {
        return get("strictProfileCheck");
    }

    public String getSuperDistributorFlag() {
        return get("superDistributorFlag");
    }

    public String getSupportEmail() {
        return get("supportEmail");
    }

    public String getSupportHours() {
        return get("supportHours");
    }

    public String getTertiaryPhone() {
        return get("tertiaryPhone");
    }

    public String getTertiaryPhoneVerified() {
        return get("tertiaryPhoneVerified");
    }

    public String getTertiaryToken() {
        return get("tertiaryToken");
    }

    public String getTickerText() {
        return get("tickerText");
    }

    public String getToken() {
        return get("token");
    }

    public String getTopupAllowed() {
        return get("topupAllowed");
    }

    public String getTopupEnabled() {
        return get("topupEnabled");
    }

    public String getUserId() {
        return get("userId");
    }

    public String getUserKey() {
        return getPassword();
    }

    public String getUserListEnabled() {
        return get("userListEnabled");
    }

    public String getUserMobile() {
        return get("userMobile");
    }

    public String getUserName() {
        return get("userName");
    }

    public String getUserPaymentRequestStatus() {
        return get("userPaymentRequestStatus");
    }

    public String getUserRole() {
        return get("userRole");
    }

    public String getUsername() {
        // Keys are case-sensitive, so getUsername ("username") and getUserName ("userName") hold
        // independent values.
        return get("username");
    }

    public String getVendorListEnabled() {
        return get("vendorListEnabled");
    }

    public String getVendorPackageId() {
        return get("vendorPackageId");
    }

    public String getVerificationRequired() {
        return get("verificationRequired");
    }

    public String getVerified() {
        return get("verified");
    }

    public String getWalletBalance() {
        return get("walletBalance");
    }

    public String getWelcomeHtml() {
        return get("welcomeHtml");
    }

    public String getWelcomeText() {
        return get("welcomeText");
    }

    public String isCreateUserVisible() {
        // The is-getters return text, not a boolean; "" means the flag was never stored.
        return get("createUserVisible");
    }

    public String isCreditDebitAllowed() {
        return get("creditDebitAllowed");
    }

    public String isCreditDebitRestricted() {
        return get("creditDebitRestricted");
    }

    public String isDealerVisible() {
        return get("dealerVisible");
    }

    public String isDmrEnabled() {
        return get("dmrEnabled");
    }

    public String isMDealerVisible() {
        return get("mDealerVisible");
    }

    public String isPaymentEnabled() {
        return get("paymentEnabled");
    }

    public String isVendorVisible() {
        return get("vendorVisible");
    }
}
