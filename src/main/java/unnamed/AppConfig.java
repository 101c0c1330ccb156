package unnamed;

import android.support.v7.app.AppCompatDelegate;

/**
 * App-wide settings of the RBL money-transfer screens, and the start-up switch of the vector
 * drawables.
 */
public class AppConfig {

    public static String EXTRA_TRANSACTION_ID = AppConstants.KEY_TRAN_ID;
    public static String EXTRA_ACK_NO = AppConstants.KEY_ORG_ACK_NO;
    public static String EXTRA_BENEFICIARY_CODE = AppConstants.KEY_BEN_CODE_2;
    public static String EXTRA_AMOUNT = AppConstants.KEY_AMOUNT_3;
    public static String EXTRA_TRANSFER_TYPE = AppConstants.KEY_TYPE_2;
    public static String EXTRA_ACCOUNT_NUMBER = AppConstants.KEY_ACC_NO_2;
    public static String EXTRA_BANK_NAME = AppConstants.KEY_BANK;
    public static String EXTRA_IFSC = AppConstants.KEY_IFSC_2;

    public static String SHARE_BANK_NAME = AppConstants.LABEL_BANK_NAME;
    public static String SHARE_ACCOUNT_NUMBER = AppConstants.LABEL_BANK_ACC_NUMBER;
    public static String SHARE_IFSC = AppConstants.LABEL_BANK_IFSC;
    public static String SHARE_TRANSFER_TYPE = AppConstants.LABEL_TRANSFER_TYPE;
    public static String SHARE_STATUS = AppConstants.LABEL_STATUS;
    public static String SHARE_AMOUNT = AppConstants.LABEL_AMOUNT;
    public static String SHARE_TRANSACTION_ID = AppConstants.LABEL_TRANS_ID;
    public static String SHARE_DATE = AppConstants.LABEL_TIMESTAMP;
    public static String CURRENCY = AppConstants.CURRENCY_PREFIX;

    public static String LOADING_MESSAGE = AppConstants.LOADING_MESSAGE;
    public static String VERIFY_ACCOUNT_MESSAGE = AppConstants.MSG_VALIDATE_CONFIRM_2;
    /**
     * The IFSC last entered on the add-beneficiary form; "IFSC" until one is entered.
     */
    public static String SELECTED_IFSC = "IFSC";

    public static String PARAM_USER_ID = AppConstants.KEY_UID;
    public static String PARAM_LOGIN_ID = AppConstants.KEY_UID;
    public static String PARAM_LOGIN_PASSWORD = AppConstants.KEY_PWD;
    public static String PARAM_AUTH_TOKEN = AppConstants.KEY_API_TOKEN;
    public static String PARAM_DEVICE_ID = AppConstants.KEY_SESSION;
    public static String PARAM_CLIENT = AppConstants.CLIENT_KEY;
    public static String CLIENT_VALUE = AppConstants.CLIENT_VALUE;
    /**
     * The account check is a one-rupee recharge request, so its fields take the recharge keys:
     * remitter code as the number, the fixed operator code, the fixed amount, then name_mobile
     * and ifsc_account as the two extra fields.
     */
    public static String PARAM_TRANSFER_MODE = AppConstants.KEY_MN;
    public static String PARAM_AMOUNT = AppConstants.KEY_OP;
    public static String PARAM_CHARGE = AppConstants.KEY_AMT;
    public static String PARAM_REMARKS = AppConstants.KEY_FIELD1;
    public static String PARAM_NARRATION = AppConstants.KEY_FIELD2;

    public static String TRANSFER_URL = AppConstants.RBL_RECHARGE_URL;
    public static String BALANCE_URL = AppConstants.LOGIN_URL;
    public static String REMITTER_DETAILS_URL = AppConstants.RBL_KEEP_ALIVE_URL;
    public static String REMITTER_MOBILE_URL = AppConstants.RBL_QUERY_REGISTRATION_URL;
    public static String ADD_BENEFICIARY_URL = AppConstants.RBL_BENEFICIARY_REGISTRATION_URL;

    public static void setCompatVectorFromResourcesEnabled(boolean enabled) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(enabled);
    }
}
