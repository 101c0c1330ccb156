/*
 * Holds request parameter names, fixed parameter values, UI labels and messages, endpoint URLs,
 * and mutable process-wide state such as flags, counters and callback slots. Every endpoint URL is
 * built from SERVER_ROOT, which is read from the server.root system property, through BASE_URL,
 * DMR_BASE_URL, SITE_URL, BASE_ROOT and BASE_ROOT_2. Each derived field is computed once, in
 * declaration order, when the class initializes, so reassigning a base field later does not change
 * URLs already built from it. Most fields are static but not final, so any code in the process can
 * read and overwrite them.
 */
package unnamed;

import android.content.Context;

public class AppConstants {


    /**
     * Both extensions include the leading dot, so they are appended directly to a base name:
     * "photo" + IMAGE_EXT_JPG gives "photo.jpg".
     */
    public static String IMAGE_EXT_PNG = ".png";
    public static String IMAGE_EXT_JPG = ".jpg";

    /**
     * The backend's root, read once from the system property server.root.
     */
    public static String SERVER_ROOT = System.getProperty("server.root", "https://www.topupservice.example/");
    /**
     * SERVER_ROOT takes the property value, or the built-in default when server.root is unset. If
     * it resolves to R, BASE_URL is R + "/ws/mobile/v5" and LOGIN_URL further down becomes R +
     * "/ws/mobile/v5/login". Other fields read this one through the AppConstants. prefix, so any
     * field that reads it must stay below it. A qualified read of a field declared lower down
     * still compiles but sees null, and string concatenation then embeds the text "null".
     */
    public static String BASE_URL = SERVER_ROOT + "/ws/mobile/v5";
    /**
     * Built straight from SERVER_ROOT rather than BASE_URL, so it sits outside the versioned
     * mobile path.
     */
    public static String VIEW_BILL_URL = SERVER_ROOT + "/ws/viewbill";

    /**
     * Starts false, and nothing in this class sets it; whichever code flips it changes it for
     * every reader in the process.
     */
    public static boolean initFlag = false;

    /**
     * The KEY_ and PARAM_ strings are wire names. Several constants share one value: KEY_UID,
     * KEY_USER_ID, USER_ID and PARAM_USER_ID are all "uid". They are interchangeable where they
     * are used, but editing one does not update the others.
     */
    public static String KEY_TITLE = "title";
    public static String KEY_MESSAGE = "message";

    /**
     * KEY_BEN_CODE, KEY_BEN_CODE_2, KEY_BEN_CODE_3 and EXTRA_BENEFICIARY_CODE all hold "bencode".
     * KEY_BENEFICIARY_ID and KEY_BENE_CODE hold "benecode", a different spelling, so the two
     * groups cannot be swapped.
     */
    public static String KEY_BEN_CODE = "bencode";
    public static String KEY_ACC_NAME = "acname";
    public static String KEY_ACC_NO = "acno";
    public static String KEY_IFSC = "ifsc";
    public static String KEY_MOB = "mob";
    public static String KEY_AGENT = "agent";
    public static String KEY_AMT = "amt";
    public static String KEY_JSON = "json";
    public static String KEY_UID = "uid";
    public static String KEY_PWD = "pwd";
    public static String KEY_IP = "ip";
    public static String KEY_LOCATION = "location";
    public static String KEY_REG_ID = "regid";
    public static String KEY_OTP = "otp";
    /**
     * KEY_MOBILE ("mobile"), KEY_MOB ("mob") and KEY_MOBILE_NUMBER ("mobile_number") are three
     * distinct names, not aliases.
     */
    public static String KEY_MOBILE = "mobile";
    public static String KEY_USER_ID = "uid";
    public static String USER_ID = "uid";
    public static String PARAM_USER_ID = "uid";
    public static String USER_NAME_KEY = "username";
    public static String KEY_PASSWORD = "pwd";
    public static String SESSION_ID = "session";
    /**
     * KEY_TOKEN, PARAM_TOKEN and KEY_API_TOKEN all carry the same "apiToken" name.
     */
    public static String KEY_TOKEN = "apiToken";
    public static String PARAM_TOKEN = "apiToken";
    public static String KEY_SOURCE = "source";
    public static String PARAM_SOURCE = "source";
    public static String KEY_CHANNEL = "channel";
    public static String CHANNEL = "channel";
    public static String KEY_CLIENT = "client";
    public static String CLIENT_KEY = "client";
    public static String KEY_PLATFORM = "platform";
    /**
     * By value this key is "version", identical to KEY_VERSION. Likewise APP_NAME holds "1.1", the
     * same value as APP_VERSION.
     */
    public static String APP_NAME_KEY = "version";
    /**
     * KEY_RESPONSE_TYPE and KEY_FORMAT both name "format", and FORMAT_TYPE or VALUE_JSON supply
     * its "json" value. KEY_JSON also holds "json", but it is used as a key.
     */
    public static String KEY_RESPONSE_TYPE = "format";
    public static String KEY_DEVICE_INFO = "deviceinfo";
    public static String PARAM_DEVICE_NAME = "devicename";
    public static String KEY_COUNTRY = "country";


    /**
     * This is the root of the DMR_* endpoints further down; for example, DMR_BALANCE_URL is R +
     * "/ws/dmrSPaisa/getBalance".
     */
    public static String DMR_BASE_URL = SERVER_ROOT + "/ws/dmrSPaisa";

    /**
     * The version is a fixed literal, not read at runtime. buildVersion is a separate field that
     * stays null until assigned.
     */
    public static String APP_VERSION = "1.1";
    public static String APP_NAME = "1.1";
    /**
     * Every constant from here through VALUE_PLATFORM holds the same "android" value under a
     * different name. Changing what the server receives means changing each one that callers use.
     */
    public static String SOURCE_VALUE = "android";
    public static String SOURCE_APP = "android";
    public static String SOURCE_ANDROID = "android";
    public static String VALUE_CHANNEL_APP = "android";
    public static String CHANNEL_ANDROID = "android";
    public static String CHANNEL_APP = "android";
    public static String CHANNEL_ID = "android";
    public static String VALUE_CHANNEL = "android";
    public static String CLIENT_VALUE = "android";
    public static String PLATFORM_ANDROID = "android";
    public static String VALUE_PLATFORM = "android";
    public static String FORMAT_TYPE = "json";
    public static String VALUE_JSON = "json";
    public static String VALUE_NONE = "NA";
    public static String ACTION_SUBMIT = "submit";
    public static String VALUE_SEND = "send";
    /**
     * Despite its generic name, this holds "delete".
     */
    public static String VALUE_REQUEST_TYPE = "delete";
    public static String TYPE_VALUE = "remitter";
    public static String SERVICE_TYPE_TRANSFER = "transfer";
    public static String SERVICE_TRANSFER = "transfer";
    /**
     * There are two spellings for amounts: KEY_AMOUNT and KEY_AMT send "amt", while
     * KEY_AMOUNT_VALUE, KEY_AMOUNT_3 and EXTRA_AMOUNT send "amount".
     */
    public static String KEY_AMOUNT = "amt";

    public static String KEY_FIELD1 = "field1";
    public static String KEY_FIELD2 = "field2";
    public static String KEY_REQ_ID = "reqid";
    public static String KEY_REQUEST_ID = "reqid";
    public static String PARAM_REQUEST_ID = "reqid";
    public static String KEY_OPERATOR_CODE = "op";
    public static String KEY_REFERENCE = "reference";
    /**
     * KEY_REQUEST_TYPE, KEY_TYPE and KEY_TYPE_2 all name "type"; KEY_SUBTYPE and
     * KEY_REPORT_SUB_TYPE both name "subtype".
     */
    public static String KEY_REQUEST_TYPE = "type";
    public static String KEY_ACTION = "action";
    public static String KEY_REMARK = "remark";
    public static String KEY_REMARKS = "remarks";
    public static String PURPOSE = "purpose";
    public static String KEY_PLAN_TYPE = "plantype";
    public static String KEY_SERVICE_TYPE = "service";
    public static String SERVICE_KEY = "service";
    public static String KEY_SUBTYPE = "subtype";
    public static String KEY_REPORT_SUB_TYPE = "subtype";
    public static String KEY_ACCOUNT_NUMBER = "account";
    public static String KEY_BENEFICIARY_ID = "benecode";
    public static String KEY_TRANSACTION_ID = "tranid";
    public static String KEY_CUSTOMER_ID = "customerid";
    /**
     * Going by value, this key is "aadhaar_number", the same as KEY_AADHAAR_NUMBER_2. It differs
     * from KEY_AADHAAR_NUMBER ("aadhaarnumber", no underscore). KEY_PHOTO's "aadhaar_card" equals
     * KEY_AADHAAR_CARD.
     */
    public static String KEY_REMITTER_MOBILE = "aadhaar_number";
    public static String KEY_PHOTO = "aadhaar_card";
    /**
     * KEY_PHOTO_NAME and KEY_FILENAME both name "filename".
     */
    public static String KEY_PHOTO_NAME = "filename";
    public static String KEY_OLD_PASSWORD = "oldpassword";
    public static String KEY_NEW_PASSWORD = "newpassword";

    /**
     * 5000 milliseconds is five seconds. The field is a mutable int, so a new value affects only
     * reads made after the change.
     */
    public static int TIMEOUT_MS = 5000;
    public static int SPLASH_DELAY = 3000;
    public static String DEFAULT_ZERO = "0";
    public static String REQUEST_TYPE = "";
    public static String REQUEST_SUBTYPE = "";
    public static String REQUEST_ACTION = "";
    public static String DEFAULT_TOKEN_TYPE = "";

    /**
     * Starts true, the opposite default to initFlag.
     */
    public static boolean firstRunFlag = true;

    public static String LIMIT_ONE = "ONE";

    public static String SEPARATOR_COLON = ":";

    /**
     * These menu texts are compared and displayed as written. MENU_RECHARGE_COMMISSION ends with a
     * space, so an equals check against "Recharge Commission" without it returns false.
     */
    public static String MENU_REPORTS = "Reports";
    public static String MENU_DASHBOARD = "DashBoard";
    public static String MENU_RECHARGE_HISTORY = "Recharge History";
    public static String MENU_DMR_HISTORY = "DMR History";
    public static String MENU_DOWNLINE_HISTORY = "DownLine Transaction History";
    public static String MENU_TRANSACTION_SEARCH = "Transaction Search";
    public static String MENU_RECHARGE_COMMISSION = "Recharge Commission ";

    public static String MENU_BANK_DETAILS = "Bank Details";

    public static String MENU_PAYMENT_REQUEST = "Payment Request";
    public static String MENU_ACCOUNT_FILLS = "Account Fills";
    public static String MENU_DMR_ACCOUNT_FILLS = "DMR Account Fills";
    public static String MENU_USER_PAYMENT_REQUEST = "User Payment Request";
    public static String MENU_VIEW_BILL = "View Bill";

    public static String MENU_PROFILE = "Profile";
    public static String MENU_CHANGE_PASSWORD = "Change Password";

    public static String KEY_EMAIL = "email";
    public static String KEY_NAME = "name";
    public static String KEY_FNAME = "fname";
    public static String KEY_LNAME = "lname";
    public static String KEY_DOB = "dob";
    public static String KEY_AADHAAR_NUMBER = "aadhaarnumber";
    public static String KEY_PAN_CARD = "pancard";
    public static String KEY_GSTIN = "gstin";

    public static String KEY_AADHAAR_COPY = "aadhaarcopy";
    public static String KEY_PAN_COPY = "pancopy";
    public static String KEY_API_TOKEN = "apiToken";

    /**
     * Paging values are kept as strings here: DEFAULT_ROWS "50" and DEFAULT_OFFSET "0". The
     * numeric PAGE_SIZE of 50 is a separate int, and DEFAULT_PAGE_SIZE "10" and LIST_PAGE_SIZE 20
     * are further independent sizes.
     */
    public static String KEY_OFFSET = "offset";
    public static String KEY_ROWS = "rows";
    /**
     * The start-date keys KEY_DT1, KEY_FROM_DATE and KEY_START_DATE all send "dt1"; the three
     * end-date keys all send "dt2".
     */
    public static String KEY_DT1 = "dt1";
    public static String KEY_DT2 = "dt2";
    public static String KEY_FROM_DATE = "dt1";
    public static String KEY_TO_DATE = "dt2";
    public static String KEY_START_DATE = "dt1";
    public static String KEY_END_DATE = "dt2";

    public static String DEFAULT_ROWS = "50";
    public static String DEFAULT_OFFSET = "0";



    /**
     * A static int, so it starts at 0 and is one shared counter for every screen in the process.
     */
    public static int pageIndex;

    public static String DEFAULT_PAGE_SIZE = "10";

    /**
     * canLoadMore, HAS_MORE_DATA, hasMoreData and loadMore are independent booleans despite their
     * similar names. Setting one leaves the others unchanged.
     */
    public static boolean canLoadMore = true;

    public static boolean isLoading = false;
    public static boolean HAS_MORE_DATA = true;
    public static boolean hasMoreData = true;
    public static boolean loadMore = true;
    public static boolean showProgress = false;
    public static boolean firstPageLoaded = false;
    public static boolean DEBUG = false;
    public static boolean DEBUG_LOGGING = false;
    public static boolean MODE = false;

    public static int LIST_PAGE_SIZE = 20;
    public static int PAGE_SIZE = 50;
    public static int MIN_ITEMS = 1;
    public static int MIN_HISTORY_SIZE = 1;
    public static int MIN_PAGE_SIZE = 1;
    /**
     * Starts at 0, like the other unassigned static ints here: sequenceNo, refreshFlag,
     * selectedTab and retryCount.
     */
    public static int pendingCount;

    /**
     * KEY_OP and KEY_OPERATOR_CODE both name "op".
     */
    public static String KEY_MN = "mn";
    public static String KEY_FORMAT = "format";
    public static String KEY_OP = "op";
    public static String KEY_VERSION = "version";


    /**
     * These prefixes end with the rupee sign and a space, so an amount is appended.
     * MSG_YOUR_BALANCE + "250" gives "Your Account Balance is", a line break, then " ₹ 250".
     */
    public static String MSG_TRANSFER_LIMIT = "\uf283 Transfer Limit Available ₹ ";
    /**
     * The 5 and 1 rupee figures appear only in this text; no arithmetic here depends on them.
     * MSG_VALIDATE_CONFIRM_2 and MSG_VALIDATE_CONFIRM_3 repeat the same words, so all three must
     * be edited together to stay consistent.
     */
    public static String MSG_VALIDATE_CONFIRM = "This will deduct ₹ 5 from your wallet and ₹ 1 will be credited to beneficiary's account. Are you sure to validate this beneficiary account?";
    public static String MSG_YOUR_BALANCE = "Your Account Balance is \n ₹ ";

    public static String KEY_SESSION = "session";
    public static String KEY_NUMBER = "number";
    public static String KEY_PIN = "pin";
    public static String KEY_FIRSTNAME = "firstname";
    public static String KEY_LASTNAME = "lastname";
    public static String KEY_MOTHERS_MAIDEN_NAME = "mothersMaidenName";
    public static String KEY_STATE_CODE = "statecode";
    public static String KEY_BIRTHDAY = "birthday";
    public static String KEY_GENDER = "gender";
    public static String KEY_ADDRESS = "address";

    /**
     * These camelCase names (benAccountNumber, benIFSC and others) are distinct from the lowercase
     * acno and ifsc keys above. The IFSC alone has three spellings: "ifsc", "benIFSC" and
     * "beneifsc".
     */
    public static String KEY_BEN_ACCOUNT_NUMBER = "benAccountNumber";
    public static String KEY_BEN_NICK = "benNick";
    public static String KEY_BEN_IFSC = "benIFSC";
    public static String KEY_BEN_NAME = "benName";
    public static String KEY_BEN_MOBILE = "benMobile";

    public static String KEY_OTC = "otc";
    public static String KEY_OTC_REF_CODE = "otcrefcode";

    public static String KEY_BENE_CODE = "benecode";
    public static String KEY_BENE_IFSC = "beneifsc";
    public static String KEY_AMOUNT_VALUE = "amount";
    public static String KEY_TRANS_REF_ID = "transRefId";

    public static String KEY_IMPS_TYPE = "impstype";

    public static boolean validateFlag = true;

    public static String MENU_NOTIFICATIONS = "Notifications";
    public static String MENU_CONTACT_US = "Contact Us";
    public static String MENU_ABOUT_US = "About Us";
    public static String MENU_SHARE_FEEDBACK = "Share Your Feedback";
    public static String MENU_LOGOUT = "Logout";
    /**
     * Each title copies its menu label's value at class initialization. A screen can reassign a
     * title without touching MENU_*, and reassigning a MENU_* later does not reach the title.
     */
    public static String historyTitle = AppConstants.MENU_RECHARGE_HISTORY;
    public static String dmrHistoryTitle = AppConstants.MENU_DMR_HISTORY;
    public static String downTitle = AppConstants.MENU_DOWNLINE_HISTORY;
    public static String transactionTitle = AppConstants.MENU_TRANSACTION_SEARCH;
    public static String socialListTitle = AppConstants.MENU_RECHARGE_COMMISSION;
    public static String bankDetailsTitle = AppConstants.MENU_BANK_DETAILS;
    public static String accountFillsTitle = AppConstants.MENU_ACCOUNT_FILLS;
    public static String dmrAccountFillsTitle = AppConstants.MENU_DMR_ACCOUNT_FILLS;
    public static String paymentRequestTitle = AppConstants.MENU_PAYMENT_REQUEST;
    public static String userPaymentRequestTitle = AppConstants.MENU_USER_PAYMENT_REQUEST;
    public static String viewBillTitle = AppConstants.MENU_VIEW_BILL;
    public static String profileTitle = AppConstants.MENU_PROFILE;
    public static String changePasswordTitle = AppConstants.MENU_CHANGE_PASSWORD;
    public static String notificationsTitle = AppConstants.MENU_NOTIFICATIONS;
    public static String contactUsTitle = AppConstants.MENU_CONTACT_US;
    public static String aboutUsTitle = AppConstants.MENU_ABOUT_US;
    public static String feedbackTitle = AppConstants.MENU_SHARE_FEEDBACK;
    public static String logoutTitle = AppConstants.MENU_LOGOUT;
    public static String SPACE = " ";

    public static String RETAILER_PANEL = "Retailer Panel";
    public static String DISTRIBUTOR_PANEL = "Distributor Panel";
    public static String MASTER_DISTRIBUTOR_PANEL = "Master Distributor Panel";
    public static String SUPER_DISTRIBUTOR_PANEL = "Super Distributor Panel";
    /**
     * Starts with the Super Distributor text and can be reassigned to any of the four panel
     * strings. The *_LABEL fields below are separate copies of the same texts.
     */
    public static String userPanelTitle = AppConstants.SUPER_DISTRIBUTOR_PANEL;


    public static String RETAILER_PANEL_LABEL = "Retailer Panel";
    public static String DISTRIBUTOR_PANEL_LABEL = "Distributor Panel";
    public static String MASTER_DISTRIBUTOR_PANEL_LABEL = "Master Distributor Panel";
    public static String SUPER_DISTRIBUTOR_PANEL_LABEL = "Super Distributor Panel";


    public static String LOG_ON_CREATE = "oncreate()";
    public static String LOG_SET_ANIMATION_LOGIN = "setAnimationLogin()";
    public static String LOG_ANIMATION_LOGIN2 = "animationLogin2()";
    public static String LOG_ANIMATION_LOGIN3 = "animationLogin3()";

    public static String MSG_ACCOUNT_BALANCE = "Account Balance is \n ₹ ";
    public static String MSG_BALANCE = "Balance : ₹ ";

    public static String CURRENCY_PREFIX = "₹ ";
    public static String LABEL_MAIN = "Main ";

    public static String LABEL_DMR = "DMR ";
    /**
     * Both suffixes carry a leading space: "150" + SUFFIX_CR gives "150 CR".
     */
    public static String SUFFIX_CR = " CR";
    public static String SUFFIX_DR = " DR";
    /**
     * MAIN_LABEL, DMR_LABEL, CURRENCY, CURRENCY_SPACE and SEPARATOR copy their sources at
     * initialization. CURRENCY includes a trailing space; CURRENCY_SYMBOL is the bare sign.
     */
    public static String MAIN_LABEL = AppConstants.LABEL_MAIN;
    public static String DMR_LABEL = AppConstants.LABEL_DMR;
    public static String CURRENCY = AppConstants.CURRENCY_PREFIX;
    public static String CURRENCY_SYMBOL = "₹";
    public static String CURRENCY_SPACE = AppConstants.SPACE;
    public static String SEPARATOR = AppConstants.SEPARATOR_COLON;
    /**
     * LINE_SEPARATOR and BR_TAG are the same HTML break tag, so text joined with them breaks lines
     * only where it is rendered as HTML.
     */
    public static String LINE_SEPARATOR = "<br/>";


    public static String MSG_CARD_BALANCE = "\uf0d6 Card Balance ₹ ";

    public static String DATE_FORMAT_DMY = "dd-MM-yyyy";


    /**
     * Every callback and listener slot in this class starts null. Calling through one before some
     * screen assigns it throws NullPointerException.
     */
    public static ActionCallback beneficiaryValidateCallback;
    public static ResultListener resultListener;


    public static String MSG_VALIDATE_CONFIRM_2 = "This will deduct ₹ 5 from your wallet and ₹ 1 will be credited to beneficiary's account. Are you sure to validate this beneficiary account?";


    public static String KEY_BEN_CODE_2 = "bencode";
    public static String KEY_ORG_ACK_NO = "orgackno";


    public static String KEY_ACC_NAME_2 = "acname";
    public static String KEY_BANK = "bank";
    public static String KEY_IFSC_2 = "ifsc";
    public static String KEY_ACC_NO_2 = "acno";
    public static String KEY_TYPE_2 = "type";
    public static String KEY_AMOUNT_3 = "amount";
    public static String KEY_TRAN_ID = "tranid";

    public static int sequenceNo;

    /**
     * BASE_ROOT adds the slash that the slash-less path constants omit. RBL_LOGIN_URL therefore
     * becomes R + "/" + "ws/rbldmr/" + "Login", that is, R + "/ws/rbldmr/Login".
     */
    public static String BASE_ROOT = SERVER_ROOT + "/";
    public static String MOBILE_API_PATH = "ws/mobile/v5/";
    public static String RBL_DMR_PATH = "ws/rbldmr/";
    public static String TRANSFER_TYPE_OTC = "OTC";
    public static String TRANSFER_TYPE_CUST = "CUST";
    public static String TRANSFER_TYPE_IFSC = "IFSC";

    public static String KEY_ROLE = "role";
    public static String KEY_PACKAGE_ID = "packageid";
    public static String KEY_USERNAME = "username";
    public static String LABEL_ADDRESS = "Address";


    /**
     * The role values mix case: "user" is lowercase while the others are capitalized, so a
     * case-sensitive equals must match exactly.
     */
    public static String ROLE_USER = "user";
    public static String ROLE_VENDOR = "Vendor";
    public static String ROLE_DEALER = "Dealer";
    public static String ROLE_MDEALER = "MDealer";
    public static String ROLE_SDEALER = "SDealer";


    /**
     * Starts true. RechargeUtils.findPlanValue sets it to false when it reloads payment modes from
     * SessionManager.
     */
    public static boolean loadPaymentModesFlag = true;
    public static boolean loadBanksFlag = true;
    public static int refreshFlag;


    public static String KEY_PAYMENT_MODE_ID = "paymentmodeid";
    public static String KEY_PAYMENT_INFO = "paymentinfo";
    public static String KEY_BANK_ID = "bankid";

    /**
     * KEY_FROM and KEY_TO send "from" and "to", separate names from the dt1/dt2 date keys.
     */
    public static String KEY_INPUT = "input";
    public static String KEY_TYPE = "type";
    public static String KEY_PRID = "prid";
    public static String KEY_STATUS = "status";
    public static String KEY_FROM = "from";
    public static String KEY_TO = "to";


    public static String KEY_ID = "id";

    public static ActionCallback rblTabsCallback;

    /**
     * DATE_FORMAT copies this year-month-day pattern. RechargeUtils.isValidDate expects that same
     * hyphenated year-first layout with a 19xx or 20xx year, not the day-first DATE_FORMAT_DMY.
     */
    public static String DATE_FORMAT_YMD = "yyyy-MM-dd";
    public static String DATE_FORMAT = AppConstants.DATE_FORMAT_YMD;


    public static String MSG_VALIDATE_CONFIRM_3 = "This will deduct ₹ 5 from your wallet and ₹ 1 will be credited to beneficiary's account. Are you sure to validate this beneficiary account?";

    public static String KEY_BEN_CODE_3 = "bencode";
    public static String KEY_ORG_ACK_NO_2 = "orgackno";


    public static String KEY_ACC_NAME_3 = "acname";
    public static String KEY_BANK_2 = "bank";
    public static String KEY_IFSC_3 = "ifsc";
    public static String KEY_ACC_NO_3 = "acno";
    public static String DELETE_CONFIRM_MESSAGE = "Are you sure to delete this bank account?";
    /**
     * EXTRA_USER_ID and EXTRA_CUSTOMER_ID both hold "customerid", so they address the same entry
     * wherever both are used as keys.
     */
    public static String EXTRA_BENEFICIARY_CODE = "bencode";
    public static String EXTRA_BENEFICIARY_NAME = "acname";
    public static String EXTRA_ACCOUNT_NUMBER = "acno";
    public static String EXTRA_IFSC = "ifsc";
    public static String EXTRA_AMOUNT = "amount";
    public static String EXTRA_CUSTOMER_ID = "customerid";
    public static String EXTRA_USER_ID = "customerid";
    /**
     * EXTRA_FROM_LOGIN, EXTRA_FROM_SPLASH and EXTRA_PROFILE_REQUIRED are all "profile". A reader
     * keyed on that string cannot tell which of the three the sender used.
     */
    public static String EXTRA_FROM_LOGIN = "profile";
    public static String EXTRA_FROM_SPLASH = "profile";
    public static String EXTRA_PROFILE_REQUIRED = "profile";
    public static String EXTRA_USER_TYPE = "usertype";
    /**
     * Upper-case "IFSC", distinct from the lowercase "ifsc" request key.
     */
    public static String IFSC_KEY = "IFSC";
    public static String ifscFieldLabel = "IFSC";
    public static int selectedTab;


    /**
     * The trailing space separates the prefix from the number that follows; MOBILE_LABEL copies
     * it.
     */
    public static String COUNTRY_CODE_PREFIX = "+91 ";


    public static String MSG_OTP_VERIFY = "Otp verification...";

    public static String LABEL_TOTAL_LIMIT = "Total Limit\n₹ ";
    public static String LABEL_CONSUMED = "Consumed\n₹ ";
    public static String LABEL_REMAINING = "Remaining\n₹ ";
    /**
     * FIRST_AMOUNT_LABEL is the Remaining text and SECOND_AMOUNT_LABEL is the Consumed text.
     * LABEL_REMAINING + "500" gives "Remaining", a line break, then "₹ 500".
     */
    public static String TOTAL_LABEL = AppConstants.LABEL_TOTAL_LIMIT;
    public static String FIRST_AMOUNT_LABEL = AppConstants.LABEL_REMAINING;
    public static String SECOND_AMOUNT_LABEL = AppConstants.LABEL_CONSUMED;
    public static String MOBILE_LABEL = AppConstants.COUNTRY_CODE_PREFIX;


    public static String KEY_MOBILE_NUMBER = "mobile_number";
    public static String KEY_AADHAAR_NUMBER_2 = "aadhaar_number";

    public static String KEY_AADHAAR_CARD = "aadhaar_card";
    public static String KEY_ACCOUNT = "account";

    /**
     * Each label ends with " : " so the value follows directly: LABEL_AMOUNT + "100" gives "Amount
     * : 100".
     */
    public static String LABEL_BANK_NAME = "Bank Name : ";
    public static String LABEL_BANK_ACC_NUMBER = "Bank Account Number : ";
    public static String LABEL_BANK_IFSC = "Bank IFSC Code : ";
    public static String LABEL_TRANSFER_TYPE = "Transfer Type : ";
    public static String LABEL_STATUS = "Status : ";
    public static String LABEL_AMOUNT = "Amount : ";
    public static String LABEL_TRANS_ID = "Trans ID : ";
    public static String LABEL_TIMESTAMP = "Timestamp : ";
    public static String LABEL_NAME = "Name : ";
    public static String LABEL_MOBILE = "Mobile : ";
    public static String LABEL_ACCOUNT = "A/c : ";
    public static String LABEL_REFERENCE = "Reference : ";


    public static ActionCallback ipayCallback;
    public static ActionCallback ipayValidateCallback;
    public static ResultListener ipayResultListener;


    /**
     * BASE_ROOT_2 and MOBILE_API_PATH_2 hold the same values as BASE_ROOT and MOBILE_API_PATH. As
     * a result, IPAY_RECHARGE_URL and RBL_RECHARGE_URL are equal strings.
     */
    public static String BASE_ROOT_2 = SERVER_ROOT + "/";
    public static String MOBILE_API_PATH_2 = "ws/mobile/v5/";
    public static String IPAY_DMR_PATH = "ws/ipaydmr/";


    public static String MSG_UPLOAD_KYC = "Upload KYC to increase limit";
    public static String MSG_KYC_PENDING = "Your KYC details Pending For Approval.....";


    public static String BR_TAG = "<br/>";


    public static String KEY_FILENAME = "filename";


    /**
     * Null until assigned; any code that reads it earlier gets null.
     */
    public static Context appContext;

    public static ActionCallback mainCallback;
    public static ActionCallback dmrCallback;
    public static ActionCallback rechargeStatusCallback;
    public static ActionCallback bankCallback;
    public static PaymentListener paymentListener;


    /**
     * The ERROR_ and MSG_ aliases below copy these texts at initialization. ERROR_GENERIC,
     * ERROR_DEFAULT and MSG_DEFAULT all equal MSG_GENERIC_ERROR.
     */
    public static String MSG_NOT_FOUND = "The requested resource could not be found but may be available in the future.";
    public static String MSG_GENERIC_ERROR = "A generic error message, given when an unexpected condition was encountered and no more specific message is suitable";
    /**
     * This text contains <br/> tags, the same markup as BR_TAG, so its line breaks appear only
     * under HTML rendering.
     */
    public static String MSG_MAINTENANCE = "We’ll be back soon!<br/>Sorry for the inconvenience as we’re performing some maintenance at the moment. We’ll be back online shortly!<br/>— Dev Team<br/>";
    public static String MSG_GATEWAY_TIMEOUT = "The server was acting as a gateway or proxy and did not receive a timely response from the upstream server.";
    public static String MSG_SERVER_ERROR = "Internal Server Error";
    public static String MSG_UPLOAD_DIR_FAILED = "Oops! Failed create  Android File Upload directory";
    public static String ERROR_NOT_FOUND = AppConstants.MSG_NOT_FOUND;
    public static String ERROR_SERVER = AppConstants.MSG_SERVER_ERROR;
    public static String ERROR_UNAVAILABLE = AppConstants.MSG_MAINTENANCE;
    public static String ERROR_TIMEOUT = AppConstants.MSG_GATEWAY_TIMEOUT;
    public static String ERROR_GENERIC = AppConstants.MSG_GENERIC_ERROR;
    public static String ERROR_DEFAULT = AppConstants.MSG_GENERIC_ERROR;
    public static String MSG_DEFAULT = AppConstants.MSG_GENERIC_ERROR;
    public static String MSG_SERVICE_UNAVAILABLE = AppConstants.MSG_MAINTENANCE;
    public static String MSG_UNAVAILABLE = AppConstants.MSG_MAINTENANCE;
    public static String MSG_TIMEOUT = AppConstants.MSG_GATEWAY_TIMEOUT;
    public static String ERROR_CREATE_DIRECTORY = AppConstants.MSG_UPLOAD_DIR_FAILED;


    public static String KEY_LOGOUT = "logout";
    public static String DEFAULT_CODE = "00";
    /**
     * prolan starts as "logout" and logstat as "00"; both are mutable copies of the constants
     * above.
     */
    public static String prolan = AppConstants.KEY_LOGOUT;
    public static String logstat = AppConstants.DEFAULT_CODE;
    /**
     * MSG_PLEASE_WAIT is lowercase while PROGRESS_MESSAGE is capitalized. MESSAGE_PLEASE_WAIT
     * copies the lowercase one.
     */
    public static String MSG_PLEASE_WAIT = "please wait...";
    public static String PROGRESS_MESSAGE = "Please wait...";
    public static String LOADING_MESSAGE = "Loading...";
    public static String MESSAGE_PLEASE_WAIT = AppConstants.MSG_PLEASE_WAIT;
    public static String MESSAGE_VERIFYING = AppConstants.MSG_OTP_VERIFY;
    public static int retryCount;
    public static String cachedData;


    /**
     * buildVersion stays null until set, and concatenation turns null into text: VERSION_PREFIX +
     * buildVersion then reads "Version null".
     */
    public static String VERSION_PREFIX = "Version ";
    public static String buildVersion;
    /**
     * Both prefixes end in "id=", so the app's package name is appended to form the store address.
     */
    public static String PLAY_STORE_URL_PREFIX = "http://play.google.com/store/apps/details?id=";
    public static String MARKET_URL_PREFIX = "market://details?id=";


    /**
     * SITE_URL equals SERVER_ROOT; the pay callback and data URLs further down build on it.
     */
    public static String SITE_URL = SERVER_ROOT;


    public static String LOGIN_URL = AppConstants.BASE_URL + "/login";
    /**
     * Going by value, this holds the same string as LOGIN_URL.
     */
    public static String PATH_BALANCE = AppConstants.LOGIN_URL;

    public static String LOGIN_OTP_URL = AppConstants.BASE_URL + "/loginOTP";


    public static String FORGOT_URL = AppConstants.BASE_URL + "/forgot";

    public static String REGISTER_URL = AppConstants.BASE_URL + "/register";

    public static String OPERATORS_URL = AppConstants.BASE_URL + "/operators";

    public static String GET_OPERATOR_URL = AppConstants.BASE_URL + "/getoperator";

    /**
     * The plain, dmr and new statement variants are separate endpoints, each BASE_URL plus its own
     * suffix.
     */
    public static String TRANSACTIONS_URL = AppConstants.BASE_URL + "/transactions";

    public static String TRANSACTIONS_DMR_URL = AppConstants.BASE_URL + "/transactionsdmr";


    public static String RECHARGE_URL = AppConstants.BASE_URL + "/recharge";


    public static String TRAN_SEARCH_URL = AppConstants.BASE_URL + "/tranSearch";


    public static String COMPLAINT_URL = AppConstants.BASE_URL + "/complaint";

    public static String CHANGE_PASSWORD_URL = AppConstants.BASE_URL + "/change";

    public static String COMMISSION_URL = AppConstants.BASE_URL + "/commission";


    public static String BANKS_URL = AppConstants.BASE_URL + "/banks";

    public static String GET_SETTINGS_URL = AppConstants.BASE_URL + "/getsettings";

    public static String FEEDBACK_URL = AppConstants.BASE_URL + "/feedback";


    public static String LAST_TEN_TXNS_URL = AppConstants.BASE_URL + "/getlasttentxns";


    public static String CREATE_USER_URL = AppConstants.BASE_URL + "/createuser";

    public static String PACKAGES_URL = AppConstants.BASE_URL + "/packages";

    public static String PAYMENT_MODES_URL = AppConstants.BASE_URL + "/paymentmodes";

    public static String ADD_BALANCE_URL = AppConstants.BASE_URL + "/addbalance";

    public static String REVERSE_BALANCE_URL = AppConstants.BASE_URL + "/reversebalance";


    public static String USERS_URL = AppConstants.BASE_URL + "/users";

    public static String SEARCH_USER_URL = AppConstants.BASE_URL + "/searchuser";
    /**
     * Going by value, this resolves to BASE_URL + "/deleteuser".
     */
    public static String REQUEST_TRANSACTIONS = AppConstants.BASE_URL + "/deleteuser";

    public static String PAYMENT_REQUEST_URL = AppConstants.BASE_URL + "/paymentrequest";


    public static String MY_PAYMENT_REQUESTS_URL = AppConstants.BASE_URL + "/mypaymentrequests";


    public static String PAYMENT_REQUEST_DELETE_URL = AppConstants.BASE_URL + "/paymentrequestdelete";


    public static String PAYMENT_REQUESTS_URL = AppConstants.BASE_URL + "/paymentrequests";


    public static String UPDATE_PAYMENT_REQUEST_STATUS_URL = AppConstants.BASE_URL + "/updatepaymentrequeststatus";

    public static String MY_STATEMENT_URL = AppConstants.BASE_URL + "/mystatement";


    public static String MY_STATEMENT_NEW_URL = AppConstants.BASE_URL + "/mystatementnew";


    public static String UPDATE_PROFILE_URL = AppConstants.BASE_URL + "/updateprofile";


    public static String DOWNLINE_USERS_URL = AppConstants.BASE_URL + "/getdownlineusers";

    public static String DOWNLINE_TXNS_URL = AppConstants.BASE_URL + "/getdownlinetransactions";


    public static String MY_STATEMENT_DMR_URL = AppConstants.BASE_URL + "/mystatementnewdmr";


    public static String NOTIFICATIONS_URL = AppConstants.BASE_URL + "/notifications";


    public static String CLEAR_NOTIFICATIONS_URL = AppConstants.BASE_URL + "/clearnotifications";

    public static String TODAYS_REPORT_URL = AppConstants.BASE_URL + "/todaysreport";


    public static String TODAYS_REPORT_DMR_URL = AppConstants.BASE_URL + "/todaysreportdmr";


    /**
     * Every DMR_ URL from here on is DMR_BASE_URL plus a camelCase action, for example
     * "/validateCustomer".
     */
    public static String DMR_BALANCE_URL = AppConstants.DMR_BASE_URL + "/getBalance";


    public static String DMR_VALIDATE_CUSTOMER_URL = AppConstants.DMR_BASE_URL + "/validateCustomer";

    public static String DMR_REGISTER_CUSTOMER_URL = AppConstants.DMR_BASE_URL + "/registerCustomer";


    public static String DMR_ADD_BENEFICIARY_URL = AppConstants.DMR_BASE_URL + "/addBeneficiary";


    public static String DMR_ADD_BENEFICIARY_OTC_URL = AppConstants.DMR_BASE_URL + "/addBeneficiaryOTC";


    public static String DMR_ADD_BENEFICIARY_OTC_RESEND_URL = AppConstants.DMR_BASE_URL + "/addBeneficiaryOTCResend";


    public static String DMR_GET_BENEFICIARIES_URL = AppConstants.DMR_BASE_URL + "/getBeneficiaries";

    public static String DMR_REMIT_URL = AppConstants.DMR_BASE_URL + "/remit";


    public static String DMR_DELETE_BENEFICIARY_URL = AppConstants.DMR_BASE_URL + "/deleteBeneficiary";


    public static String DMR_REINITIALIZE_URL = AppConstants.DMR_BASE_URL + "/reInitialize";


    public static String DMR_GET_BANKS_URL = AppConstants.DMR_BASE_URL + "/getbanks";


    public static String DMR_TRANSACTION_HISTORY_URL = AppConstants.DMR_BASE_URL + "/getTransactionHistory";


    public static String DMR_VALIDATE_BENEFICIARY_URL = AppConstants.DMR_BASE_URL + "/validateBeneficiary";


    /**
     * PAYU_DATA_URL below builds on this field, giving R + "/ws/getPayUData". The success and fail
     * callbacks are .ashx paths placed directly on SITE_URL.
     */
    public static String PAYU_WS_URL = AppConstants.SITE_URL + "/ws";

    public static String PAYU_SUCCESS_URL = AppConstants.SITE_URL + "/callbackPayUSuccess.ashx";
    public static String PAYU_FAIL_URL = AppConstants.SITE_URL + "/callbackPayUFail.ashx";


    public static String PAYU_DATA_URL = AppConstants.PAYU_WS_URL + "/getPayUData";


    /**
     * These are final, so they are fixed at initialization from BASE_ROOT and RBL_DMR_PATH as they
     * stood then.
     */
    public static final String RBL_LOGIN_URL = AppConstants.BASE_ROOT + AppConstants.RBL_DMR_PATH + "Login";

    public static final String RBL_KEEP_ALIVE_URL = AppConstants.BASE_ROOT + AppConstants.RBL_DMR_PATH + "KeepAlive";
    public static final String RBL_QUERY_REGISTRATION_URL = AppConstants.BASE_ROOT + AppConstants.RBL_DMR_PATH + "QueryRegistration";
    public static final String RBL_SENDER_REGISTRATION_URL = AppConstants.BASE_ROOT + AppConstants.RBL_DMR_PATH + "SenderRegistration";
    public static final String RBL_QUERY_BENEFICIARY_LIST_URL = AppConstants.BASE_ROOT + AppConstants.RBL_DMR_PATH + "QueryBeneficiaryList";
    public static final String RBL_BENEFICIARY_REGISTRATION_URL = AppConstants.BASE_ROOT + AppConstants.RBL_DMR_PATH + "BeneficiaryRegistration";
    public static final String RBL_RESEND_BENEFICIARY_OTP_URL = AppConstants.BASE_ROOT + AppConstants.RBL_DMR_PATH + "ReSendBeneficiaryRegistrationOTP";
    public static final String RBL_VALIDATE_BENEFICIARY_URL = AppConstants.BASE_ROOT + AppConstants.RBL_DMR_PATH + "ValidateBeneficiaryRegistration";
    public static final String RBL_DEACTIVATE_BENEFICIARY_URL = AppConstants.BASE_ROOT + AppConstants.RBL_DMR_PATH + "DeactivateBeneficiary";
    public static final String RBL_VALIDATE_DEACTIVATE_BENEFICIARY_URL = AppConstants.BASE_ROOT + AppConstants.RBL_DMR_PATH + "ValidateDeactivateBeneficiary";
    public static final String RBL_HISTORY_URL = AppConstants.BASE_ROOT + AppConstants.RBL_DMR_PATH + "gethistory";
    public static final String RBL_VALIDATE_REFUND_AC_VERIFY_URL = AppConstants.BASE_ROOT + AppConstants.RBL_DMR_PATH + "ValidateRefundTransactionAcVerify";
    public static final String RBL_REFUND_TRANSACTION_URL = AppConstants.BASE_ROOT + AppConstants.RBL_DMR_PATH + "RefundTransaction";
    public static final String RBL_VALIDATE_REFUND_URL = AppConstants.BASE_ROOT + AppConstants.RBL_DMR_PATH + "ValidateRefundTransaction";
    /**
     * These two use MOBILE_API_PATH rather than RBL_DMR_PATH, giving R + "/ws/mobile/v5/Recharge"
     * and similar.
     */
    public static final String RBL_RECHARGE_RBL_URL = AppConstants.BASE_ROOT + AppConstants.MOBILE_API_PATH + "Rechargerbl";
    public static final String RBL_RECHARGE_URL = AppConstants.BASE_ROOT + AppConstants.MOBILE_API_PATH + "Recharge";
    /**
     * These are aliases: REMITTER_DETAILS_URL is the KeepAlive URL and URL_REMITTER_LIST is the
     * QueryBeneficiaryList URL.
     */
    public static final String REMITTER_DETAILS_URL = AppConstants.RBL_KEEP_ALIVE_URL;
    public static final String URL_REMITTER_LIST = AppConstants.RBL_QUERY_BENEFICIARY_LIST_URL;


    /**
     * IPAY_ URLs join BASE_ROOT_2, IPAY_DMR_PATH and a snake_case action, for example R +
     * "/ws/ipaydmr/bank_details".
     */
    public static String IPAY_BANK_DETAILS_URL = AppConstants.BASE_ROOT_2 + AppConstants.IPAY_DMR_PATH + "bank_details";


    public static String IPAY_KYC_REMITTER_URL = AppConstants.BASE_ROOT_2 + AppConstants.IPAY_DMR_PATH + "kyc_remitter";


    public static String IPAY_KYC_REMITTER_VALIDATE_URL = AppConstants.BASE_ROOT_2 + AppConstants.IPAY_DMR_PATH + "kyc_remitter_validate";


    public static String IPAY_REMITTER_DETAILS_URL = AppConstants.BASE_ROOT_2 + AppConstants.IPAY_DMR_PATH + "remitter_details";


    public static String IPAY_REMITTER_URL = AppConstants.BASE_ROOT_2 + AppConstants.IPAY_DMR_PATH + "remitter";


    public static String IPAY_HISTORY_URL = AppConstants.BASE_ROOT_2 + AppConstants.IPAY_DMR_PATH + "gethistoryipaydmr";

    public static final String IPAY_GET_BANKS_URL = AppConstants.BASE_ROOT_2 + AppConstants.IPAY_DMR_PATH + "getbanks";


    public static final String IPAY_BENEFICIARY_REGISTER_URL = AppConstants.BASE_ROOT_2 + AppConstants.IPAY_DMR_PATH + "beneficiary_register";


    public static final String IPAY_BENEFICIARY_RESEND_OTP_URL = AppConstants.BASE_ROOT_2 + AppConstants.IPAY_DMR_PATH + "beneficiary_resend_otp";


    public static final String IPAY_BENEFICIARY_REGISTER_VALIDATE_URL = AppConstants.BASE_ROOT_2 + AppConstants.IPAY_DMR_PATH + "beneficiary_register_validate";


    public static final String IPAY_RECHARGE_URL = AppConstants.BASE_ROOT_2 + AppConstants.MOBILE_API_PATH_2 + "Recharge";


    public static final String IPAY_RECHARGE_IPAY_URL = AppConstants.BASE_ROOT_2 + AppConstants.MOBILE_API_PATH_2 + "rechargeipay";


    public static final String IPAY_BENEFICIARY_REMOVE_URL = AppConstants.BASE_ROOT_2 + AppConstants.IPAY_DMR_PATH + "beneficiary_remove";


    public static final String IPAY_BENEFICIARY_REMOVE_VALIDATE_URL = AppConstants.BASE_ROOT_2 + AppConstants.IPAY_DMR_PATH + "beneficiary_remove_validate";
    /**
     * Going by value: ACTION_SEND_KYC_OTP is the kyc_remitter URL, ACTION_TRANSFER_STATUS is
     * beneficiary_resend_otp, and ACTION_TRANSFER_LIMIT is beneficiary_remove. Check the target
     * before reusing one of these aliases.
     */
    public static final String REMITTER_LOOKUP_URL = AppConstants.IPAY_REMITTER_DETAILS_URL;
    public static final String ACTION_SEND_KYC_OTP = AppConstants.IPAY_KYC_REMITTER_URL;
    public static final String ACTION_SUBMIT_KYC = AppConstants.IPAY_KYC_REMITTER_VALIDATE_URL;
    public static final String ACTION_VERIFY_OTP = AppConstants.IPAY_BENEFICIARY_REGISTER_VALIDATE_URL;
    public static final String ACTION_TRANSFER_STATUS = AppConstants.IPAY_BENEFICIARY_RESEND_OTP_URL;
    public static final String ACTION_VERIFY_OTP_TRANSFER = AppConstants.IPAY_BENEFICIARY_REMOVE_VALIDATE_URL;
    public static final String ACTION_TRANSFER_LIMIT = AppConstants.IPAY_BENEFICIARY_REMOVE_URL;

}
