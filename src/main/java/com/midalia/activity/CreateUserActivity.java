/*
 * A form for creating a user. The role spinner is built from four flags in the session store, the
 * package spinner is filled from a server fetch, and the name, mobile and email fields are checked
 * before a create-user request is sent with the stored user id. The selection state (userType,
 * selectedDealerId and the two labels) is changed only through the static setters at the end,
 * which take the activity as an argument; the spinner and back listeners built in onCreate are
 * also handed the activity. Each network call shows a progress dialog first. Every reply comes
 * back to onResult, which hides the dialog and branches on the reply type string: "PK" refills the
 * packages, and "SUCCESS" clears the form.
 */
package com.midalia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.midalia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.AppData;
import unnamed.AppHolder;
import unnamed.BaseActivity;
import unnamed.CreateUserBackListener;
import unnamed.CreateUserRoleSelectedListener;
import unnamed.CreateUserStateSelectedListener;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.NameIdPair;
import unnamed.PackageItem;
import unnamed.PackageLoader;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.StatusResponseHandler;

/**
 * Handles the submit button and every server reply itself; responseListener points back at this
 * instance.
 */
public class CreateUserActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    Context context;
    ResponseListener responseListener;
    public static final String TAG = CreateUserActivity.class.getSimpleName();
    private CoordinatorLayout rootLayout;
    private TextInputLayout loginIdLayout, nameLayout, mobileLayout, emailLayout, addressLayout;
    private EditText loginIdField, nameField, mobileField, emailField, addressField;
    Toolbar toolbar;
    /**
     * Created in onCreate and not cancellable; showProgress and hideProgress guard each show and
     * dismiss.
     */
    private ProgressDialog progressDialog;
    private SessionManager appSettings;
    /**
     * Sent as the role in the create request. It starts as "Vendor" and changes only through
     * setUserType.
     */
    private String userType = "Vendor";
    /**
     * Placeholder placed at row 0 of the role spinner; validateUserType treats a selected label
     * equal to it as nothing chosen.
     */
    private String userTypeHint = "Select User Type";
    private ArrayList userTypeNames;
    private LinearLayout dealerTypeLayout;
    private Spinner userTypeSpinner;
    /**
     * Starts equal to the hint, so submitting fails until setSelectedUserTypeLabel stores a
     * different label.
     */
    private String selectedUserTypeLabel = "Select User Type";
    /**
     * Stays empty until setSelectedDealerId is called, which keeps validateDealer failing; its
     * value is sent under KEY_PACKAGE_ID.
     */
    private String selectedDealerId = "";
    private LinearLayout packageLayout;
    private Spinner packageSpinner;
    private ArrayList packageNames;
    /**
     * Used as row 0 of the package spinner each time it is rebuilt, so whatever
     * setSelectedPackageLabel last stored becomes that first row.
     */
    private String selectedPackageLabel = "Select Package";

    /**
     * Raises the keyboard only when the view actually took focus, so a field that cannot take
     * focus leaves the keyboard state alone.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * Posts the form to the create-user endpoint through StatusResponseHandler and returns at
     * once; the progress dialog stays up until onResult hides it. When offline, only the network
     * dialog is shown and no progress dialog is opened. The stored user id and the Android channel
     * travel with the form values.
     */
    private void submitCreateUser(String userType, String dealerId, String loginId, String fullName, String mobile, String email, String address) {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USER_ID, appSettings.getUserId());
                params.put(AppConstants.KEY_ROLE, userType);
                params.put(AppConstants.KEY_PACKAGE_ID, dealerId);
                params.put(AppConstants.KEY_USERNAME, loginId);
                params.put(AppConstants.KEY_EMAIL, address);
                params.put(AppConstants.KEY_EMAIL, email);
                params.put(AppConstants.KEY_MOBILE, mobile);
                params.put(AppConstants.KEY_NAME, fullName);
                params.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_ANDROID);
                StatusResponseHandler.getInstance(context)
                        .request(this.responseListener,
                                AppConstants.CREATE_USER_URL,
                                params);

            } else {
                new MessageDialog(context, 3)
                        .setTitleText(getString(R.string.dialog_header_error))
                        .setContentText(getString(R.string.dialog_message_network))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Fails while the role label is still the placeholder, and reports it through a dialog rather
     * than a field error.
     */
    private boolean validateUserType() {
        try {
            if (selectedUserTypeLabel.equals(userTypeHint)) {
                new MessageDialog(context, 3)
                        .setTitleText(context.getResources().getString(R.string.dialog_header_error))
                        .setContentText(context.getResources().getString(R.string.dialog_message_user_type))
                        .show();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            return false;
        }
    }

    /**
     * Rejects an empty id and the literal text "null", each with the same dealer-type dialog.
     */
    private boolean validateDealer() {
        try {
            if ((selectedDealerId.length() == 0) || selectedDealerId.equals("") || selectedDealerId.equals("null")) {
                new MessageDialog(context, 3)
                        .setTitleText(context.getResources().getString(R.string.dialog_header_error))
                        .setContentText(context.getResources().getString(R.string.dialog_message_dealer_type))
                        .show();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            return false;
        }
    }

    /**
     * Checks the trimmed length only. An empty field gives the empty-field error, one to nine
     * characters give the minimum-length error, and ten or more pass; for example, " 12345 " trims
     * to five characters and fails the minimum check. Each failure focuses the field and raises
     * the keyboard.
     */
    private boolean validateMobile() {
        try {
            if (mobileField.getText().toString().trim().length() < 1) {
                mobileLayout.setError(getString(R.string.err_msg_mobile_empty));
                focusView(mobileField);
                return false;
            } else if (mobileField.getText().toString().trim().length() <= 9) {
                mobileLayout.setError(getString(R.string.err_msg_mobile_minimum));
                focusView(mobileField);
                return false;
            } else {
                // Turning the error off clears a message left by an earlier failed attempt.
                mobileLayout.setErrorEnabled(false);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            return false;
        }
    }

    /**
     * Requires at least one non-space character; on failure the field is focused so the user lands
     * on it.
     */
    private boolean validateName() {
        try {
            if (nameField.getText().toString().trim().length() < 1) {
                nameLayout.setError(getString(R.string.err_msg_name_empty));
                focusView(nameField);
                return false;
            } else {
                nameLayout.setErrorEnabled(false);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            return false;
        }
    }

    /**
     * Only emptiness is tested here, so any non-blank text passes.
     */
    private boolean validateEmail() {
        try {
            if (emailField.getText().toString().trim().length() < 1) {
                emailLayout.setError(getString(R.string.err_msg_email_empty));
                focusView(emailField);
                return false;
            } else {
                emailLayout.setErrorEnabled(false);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            return false;
        }
    }


    /**
     * Fetches the package list for the stored user id from the packages endpoint through
     * PackageLoader. The reply reaches onResult, where "PK" rebuilds the package spinner from
     * AppData.packageList. Outside this class it is reached only through refreshAccountDetails.
     */
    private void requestAccountDetails() {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USER_ID, appSettings.getUserId());
                params.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_ANDROID);
                PackageLoader.getInstance(context)
                        .sendRequest(this.responseListener,
                                AppConstants.PACKAGES_URL,
                                params);
            } else {
                new MessageDialog(context, 3)
                        .setTitleText(getString(R.string.dialog_header_error))
                        .setContentText(getString(R.string.dialog_message_network))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the role spinner from AppData.userTypeList with the hint first, so spinner position
     * p stands for list index p - 1; with two roles the spinner has three rows. A null or empty
     * list leaves the current adapter untouched, and exceptions are only printed.
     */
    private void populateUserTypeSpinner() {
        try {
            if ((context != null) && (AppData.userTypeList != null) && (AppData.userTypeList.size() > 0)) {
                userTypeNames = new ArrayList<>();
                userTypeNames.add(0, userTypeHint);
                int position = 1;
                for (int i = 0; i < AppData.userTypeList.size(); i++) {
                    userTypeNames.add(position, ((NameIdPair) AppData.userTypeList.get(i)).getName());
                    position++;
                }
                ArrayAdapter dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, userTypeNames);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                userTypeSpinner.setAdapter(dataAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as the role spinner: row 0 is the current package label and row p shows
     * AppData.packageList entry p - 1. Nothing changes when the list is null or empty.
     */
    private void populatePackageSpinner() {
        try {
            if ((context != null) && (AppData.packageList != null) && (AppData.packageList.size() > 0)) {

                packageNames = new ArrayList<>();
                packageNames.add(0, selectedPackageLabel);
                int position = 1;
                for (int i = 0; i < AppData.packageList.size(); i++) {
                    packageNames.add(position, ((PackageItem) AppData.packageList.get(i)).getName());
                    position++;
                }
                ArrayAdapter dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, packageNames);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                packageSpinner.setAdapter(dataAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Avoids showing an already visible dialog when two requests overlap.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Dismisses only a visible dialog, so a reply that arrives when none is showing does nothing
     * here.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Every reply first hides the progress dialog, whatever its type. Type strings are compared
     * exactly, and any type not listed below falls through to the generic failure dialog.
     */
    @Override
    public void onResult(String responseType, String responseMessage) {
        try {
            hideProgress();
            if (responseType.equals("PK")) {
                populatePackageSpinner();
            } else if (responseType.equals("SUCCESS")) {
                new MessageDialog(context, 2)
                        .setTitleText(getString(R.string.dialog_header_success))
                        .setContentText(responseMessage)
                        .show();
                // Rebuilding both adapters shows the placeholder rows again. The text fields are
                // emptied so the form is ready for another user, and the package section is hidden
                // again.
                populatePackageSpinner();
                populateUserTypeSpinner();
                loginIdField.setText("");
                nameField.setText("");
                mobileField.setText("");
                emailField.setText("");
                addressField.setText("");
                packageLayout.setVisibility(View.GONE);
            } else if (responseType.equals("FAILED")) {
                new MessageDialog(context, 3)
                        .setTitleText(getString(R.string.dialog_header_error))
                        .setContentText(responseMessage)
                        .show();
            } else if (responseType.equals("ERROR")) {
                new MessageDialog(context, 3)
                        .setTitleText(getString(R.string.dialog_header_error))
                        .setContentText(responseMessage)
                        .show();
            } else {
                // Unknown reply types get the generic failure text instead of the server message.
                new MessageDialog(context, 3)
                        .setTitleText(getString(R.string.dialog_header_error))
                        .setContentText(getString(R.string.dialog_message_failure))
                        .show();
            }

        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }

    /**
     * Validation runs in a fixed order (user type, dealer, then name, mobile and email) and stops
     * at the first failure. Only one field shows an error at a time, and the request is sent only
     * when all checks pass.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.fab:
                    try {
                        if ((userType != null) && validateUserType()) {
                            if ((selectedDealerId != null) && validateDealer()) {
                                // The login id and address go out as empty strings; only name,
                                // mobile and email are read from the fields.
                                if (validateName() && validateMobile() && validateEmail()) {
                                    //userType, dealerId, loginId, fullName, mobile, email, address
                                    submitCreateUser(userType, selectedDealerId, "", nameField.getText().toString().trim(),
                                            mobileField.getText().toString().trim(),
                                            emailField.getText().toString().trim(), "");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }


    static {
        // Runs once when the class is loaded, before any instance is created and before onCreate
        // inflates the layout.
        AppConfig.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Everything the handlers touch is created here before any listener is attached. The progress
     * dialog, session store and views come first, the role list is built and shown next, and the
     * spinner and button listeners are set last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_create_user);
        context = this;
        this.responseListener = this;
        progressDialog = new ProgressDialog(context);
        // Cannot be dismissed by the user; only hideProgress in onResult closes it. Every
        // request that calls showProgress depends on a response arriving.
        progressDialog.setCancelable(false);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.create_new_user));
        setSupportActionBar(toolbar);
        appSettings = new SessionManager(getApplicationContext());
        // The back arrow is drawn by the toolbar, and its taps go to CreateUserBackListener, which
        // is given this activity.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new CreateUserBackListener(this));
        rootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);
        loginIdLayout = (TextInputLayout) findViewById(R.id.loginIdLayout);
        loginIdField = (EditText) findViewById(R.id.loginIdField);
        nameLayout = (TextInputLayout) findViewById(R.id.nameLayout);
        nameField = (EditText) findViewById(R.id.nameField);
        mobileLayout = (TextInputLayout) findViewById(R.id.mobileLayout);
        mobileField = (EditText) findViewById(R.id.mobileField);
        emailLayout = (TextInputLayout) findViewById(R.id.emailLayout);
        emailField = (EditText) findViewById(R.id.emailField);
        addressLayout = (TextInputLayout) findViewById(R.id.addressLayout);
        addressField = (EditText) findViewById(R.id.addressField);

        dealerTypeLayout = (LinearLayout) findViewById(R.id.dealerLayout);
        userTypeSpinner = (Spinner) findViewById(R.id.userTypeSpinner);
        packageLayout = (LinearLayout) findViewById(R.id.packageLayout);
        packageSpinner = (Spinner) findViewById(R.id.packageSpinner);

        // Each flag stored as "true" adds one role, in a fixed order: super distributor, master
        // distributor, distributor, retailer. With only the distributor and retailer flags set,
        // the spinner shows the hint followed by those two entries.
        List list = new ArrayList();
        if (appSettings.getSuperDistributorFlag().equals("true")) {
            list.add(new NameIdPair("SDealer", "Super Distributor"));
        }
        if (appSettings.getMasterDistributorFlag().equals("true")) {
            list.add(new NameIdPair("MDealer", "Master Distributor"));
        }
        if (appSettings.getDistributorFlag().equals("true")) {
            list.add(new NameIdPair("Dealer", "Distributor"));
        }

        if (appSettings.getRetailerFlag().equals("true")) {
            list.add(new NameIdPair("Vendor", "Retailer"));
        }
        // The role controls are hidden only when all four flags read exactly "false"; any other
        // stored text keeps them visible, even when the list is empty.
        if (appSettings.getSuperDistributorFlag().equals("false")
                && appSettings.getMasterDistributorFlag().equals("false")
                && appSettings.getDistributorFlag().equals("false")
                && appSettings.getRetailerFlag().equals("false")) {
            dealerTypeLayout.setVisibility(View.GONE);
            userTypeSpinner.setVisibility(View.GONE);
        }
        // The same list object is stored in both static fields, and it must be in place before
        // populateUserTypeSpinner reads userTypeList. An empty list leaves the spinner without an
        // adapter.
        AppData.userTypeList = AppData.userTypes = list;
        populateUserTypeSpinner();
        userTypeSpinner.setOnItemSelectedListener(new CreateUserRoleSelectedListener(this));
        packageSpinner.setOnItemSelectedListener(new CreateUserStateSelectedListener(this));
        findViewById(R.id.fab).setOnClickListener(this);
    }

    /**
     * These static accessors let code outside the class read and write the live private fields by
     * taking the activity as a parameter, with no checks.
     */
    public static Spinner getUserTypeSpinner(CreateUserActivity activity) {
        return activity.userTypeSpinner;
    }

    public static String getUserTypeHint(CreateUserActivity activity) {
        return activity.userTypeHint;
    }

    public static String getSelectedUserTypeLabel(CreateUserActivity activity) {
        return activity.selectedUserTypeLabel;
    }

    /**
     * Changing this label away from the hint is what lets validateUserType pass.
     */
    public static void setSelectedUserTypeLabel(CreateUserActivity activity, String label) {
        activity.selectedUserTypeLabel = label;
    }

    public static String getUserType(CreateUserActivity activity) {
        return activity.userType;
    }

    public static void setUserType(CreateUserActivity activity, String userType) {
        activity.userType = userType;
    }

    public static SessionManager getAppSettings(CreateUserActivity activity) {
        return activity.appSettings;
    }

    public static LinearLayout getPackageLayout(CreateUserActivity activity) {
        return activity.packageLayout;
    }

    /**
     * Starts the package fetch, which shows the progress dialog when the device is online.
     */
    public static void refreshAccountDetails(CreateUserActivity activity) {
        activity.requestAccountDetails();
    }

    /**
     * The stored id is the value validateDealer checks and submitCreateUser sends.
     */
    public static void setSelectedDealerId(CreateUserActivity activity, String dealerId) {
        activity.selectedDealerId = dealerId;
    }

    public static Spinner getPackageSpinner(CreateUserActivity activity) {
        return activity.packageSpinner;
    }

    public static String getSelectedPackageLabelOf(CreateUserActivity activity) {
        return activity.selectedPackageLabel;
    }

    /**
     * The new label becomes row 0 the next time populatePackageSpinner runs.
     */
    public static void setSelectedPackageLabel(CreateUserActivity activity, String label) {
        activity.selectedPackageLabel = label;
    }
}
