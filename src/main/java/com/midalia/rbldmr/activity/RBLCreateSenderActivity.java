/*
 * Collects a sender's name, gender, date of birth and pincode and posts them with session ids to
 * the sender-registration URL. onCreate fills the mobile field from the session, wires the views
 * and watchers, and ends by sending a separate session request. Both replies come back through
 * onResult, which dismisses the progress dialog and shows either a success dialog that can finish
 * the screen or an error dialog. The validators mark their own error views and focus the failing
 * field, and public static accessors let the listener classes reach the private fields, validators
 * and setters.
 */
package com.midalia.rbldmr.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.midalia.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseActivity;
import unnamed.AppConfig;
import unnamed.SessionManager;
import unnamed.AppConstants;
import unnamed.AppHolder;
import unnamed.InputValidator;
import unnamed.ResponseListener;
import unnamed.BackPressListener;
import unnamed.GenderChangeListener;
import unnamed.BirthDateListener;
import unnamed.FinishActivityAction;
import unnamed.RequiredFieldWatcher;
import unnamed.SessionApi;
import unnamed.RemitterApi;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;

/**
 * Form screen that collects sender details and submits them. On load it also requests sender
 * details for the stored session ID, and both replies arrive in onResult.
 */
public class RBLCreateSenderActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    /**
     * Label passed to ErrorLogger.log in the catch blocks of createSender, showDatePicker and
     * loadSenderDetails.
     */
    public final static String TAG = RBLCreateSenderActivity.class.getSimpleName();

    /**
     * Non-cancelable, so it can only be dismissed by hideProgress in onResult.
     */
    private ProgressDialog progressDialog;

    Toolbar toolbar;

    private CoordinatorLayout coordinatorLayout;

    private EditText mobileInput;
    private EditText firstNameInput;
    private EditText lastNameInput;
    private RadioGroup genderGroup;
    private EditText dobInput;
    private EditText pincodeInput;

    private TextView mobileError;
    private TextView firstNameError;
    private TextView lastNameError;
    private TextView dobError;
    private TextView pincodeError;

    private SessionManager session;

    public Context context;

    private DatePickerDialog datePickerDialog;
    ResponseListener responseListener;

    /**
     * Starts as MALE and changes only through setGender; createSender sends it unchanged as the
     * Gender value.
     */
    private String gender = "MALE";

    // Initial date for the date picker
    private int dayOfMonth = 1;
    /**
     * DatePickerDialog takes a zero-based month, so with these defaults the picker opens on the
     * 1st of February 1980 until the setters store a picked date.
     */
    private int monthOfYear = 1;
    private int year = 1980;

    static {
        // Runs once when the class is loaded, before any instance exists.
        AppConfig.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Like the other static setters, it stores into the private field and returns the stored
     * value, as a Java assignment expression does.
     */
    public static int setYear(RBLCreateSenderActivity r, int year) {
        return r.year = year;
    }

    public static EditText getDobInput(RBLCreateSenderActivity r) {
        return r.dobInput;
    }

    public static String setGender(RBLCreateSenderActivity r, String gender) {
        return r.gender = gender;
    }

    /**
     * Switches the keyboard to always visible only when requestFocus succeeds; otherwise the
     * hidden mode set in onCreate remains.
     */
    private void focusAndShowInput(View v) {

        if (v.requestFocus()) {

            getWindow().setSoftInputMode(

                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        }

    }

    /**
     * The Mobile value comes from session.getRemitterMobile(), the same value onCreate puts into
     * the mobile field, not from the field's current text. Other values arrive already trimmed
     * from onClick.
     */
    private void createSender(String firstName, String lastName, String gender,
                         String dateOfBirth, String pincode) {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                // Shown before the request; onResult dismisses it for every status.
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_USER_ID, session.getUserId());
                params.put("SessionID", session.getSessionId());
                params.put("FirstName", firstName);
                params.put("LastName", lastName);
                params.put("Gender", gender);
                params.put("DateOfBirth", dateOfBirth);
                params.put("Mobile", session.getRemitterMobile());
                params.put("Pincode", pincode);
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);

                // Initiate the request and display the result
                RemitterApi.getInstance(context).request(responseListener, AppConstants.RBL_SENDER_REGISTRATION_URL, params);
            } else {
                // The constructor number is passed as it stands; error dialogs in this class all
                // use it, and the success dialog uses a different one.
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_error))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    public static int setMonth(RBLCreateSenderActivity r, int month) {
        return r.monthOfYear = month;
    }

    public static EditText getMobileInput(RBLCreateSenderActivity r) {
        return r.mobileInput;
    }

    public static int setDay(RBLCreateSenderActivity r, int day) {
        return r.dayOfMonth = day;
    }

    /**
     * Calling this runs the full check, so it can also change error text, focus and keyboard mode,
     * not only return a flag.
     */
    public static boolean isMobileValid(RBLCreateSenderActivity r) {
        return r.validateMobile();
    }

    public static TextView getMobileError(RBLCreateSenderActivity r) {
        return r.mobileError;
    }

    public static EditText getFirstNameInput(RBLCreateSenderActivity r) {
        return r.firstNameInput;
    }

    public static boolean isFirstNameValid(RBLCreateSenderActivity r) {
        return r.validateFirstName();
    }

    public static TextView getFirstNameError(RBLCreateSenderActivity r) {
        return r.firstNameError;
    }

    public static EditText getLastNameInput(RBLCreateSenderActivity r) {
        return r.lastNameInput;
    }

    public static boolean isLastNameValid(RBLCreateSenderActivity r) {
        return r.validateLastName();
    }

    public static TextView getLastNameError(RBLCreateSenderActivity r) {
        return r.lastNameError;
    }

    /**
     * Works on trimmed text. Empty gives the required error; 1 to 9 characters give the invalid
     * error (for example 12345); 10 or more pass. Characters are not checked to be digits here.
     */
    private boolean validateMobile() {
        boolean isMobileValid = false;

        try {
            if (mobileInput.getText().toString().trim().length() < 1) {
                mobileError.setText(getString(R.string.error_sender_mobile_required));
                mobileError.setVisibility(View.VISIBLE);
                focusAndShowInput(mobileInput);
            } else if (mobileInput.getText().toString().trim().length() <= 9) {
                mobileError.setText(getString(R.string.error_sender_mobile_invalid));
                mobileError.setVisibility(View.VISIBLE);
                focusAndShowInput(mobileInput);
            } else {
                mobileError.setVisibility(View.GONE);
                isMobileValid = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(e);
        }

        return isMobileValid;
    }

    public static boolean isDobValid(RBLCreateSenderActivity r) {
        return r.validateDob();
    }

    public static TextView getDobError(RBLCreateSenderActivity r) {
        return r.dobError;
    }

    /**
     * Passes on any non-blank text; a value of only spaces trims to length 0 and fails.
     */
    private boolean validateFirstName() {
        boolean isFirstNameValid = false;

        try {
            if (firstNameInput.getText().toString().trim().length() < 1) {
                firstNameError.setText(getString(R.string.error_first_name_required));
                firstNameError.setVisibility(View.VISIBLE);
                focusAndShowInput(firstNameInput);
            } else {
                firstNameError.setVisibility(View.GONE);
                isFirstNameValid = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(e);
        }

        return isFirstNameValid;
    }

    public static EditText getPincodeInput(RBLCreateSenderActivity r) {
        return r.pincodeInput;
    }

    /**
     * Same rule as the first name: any non-blank text passes, and the local flag name is reused
     * from validateFirstName.
     */
    private boolean validateLastName() {
        boolean isFirstNameValid = false;

        try {
            if (lastNameInput.getText().toString().trim().length() < 1) {
                lastNameError.setText(getString(R.string.error_last_name_required));
                lastNameError.setVisibility(View.VISIBLE);
                focusAndShowInput(lastNameInput);
            } else {
                lastNameError.setVisibility(View.GONE);
                isFirstNameValid = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(e);
        }

        return isFirstNameValid;
    }

    /**
     * The date check runs only on non-empty trimmed text, and its result from
     * AppHolder.inputValidator.isValidDate decides between the invalid message and success.
     */
    private boolean validateDob() {
        boolean isDobValid = false;

        try {
            if (dobInput.getText().toString().trim().length() < 1) {
                dobError.setText(getString(R.string.error_pan_required));
                dobError.setVisibility(View.VISIBLE);
                focusAndShowInput(dobInput);
            } else if (!AppHolder.inputValidator.isValidDate(dobInput.getText().toString().trim())) {
                dobError.setText(getString(R.string.error_pan_invalid));
                dobError.setVisibility(View.VISIBLE);
                focusAndShowInput(dobInput);
            } else {
                dobError.setVisibility(View.GONE);
                isDobValid = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(e);
        }

        return isDobValid;
    }

    public static boolean isPincodeValid(RBLCreateSenderActivity r) {
        return r.validatePincode();
    }

    public static TextView getPincodeError(RBLCreateSenderActivity r) {
        return r.pincodeError;
    }

    /**
     * Checks only that the trimmed text is non-empty, so a one-digit value such as 5 passes.
     */
    private boolean validatePincode() {
        boolean isPincodeValid = false;

        try {
            if (pincodeInput.getText().toString().trim().length() < 1) {
                pincodeError.setText(getString(R.string.error_pincode_required));
                pincodeError.setVisibility(View.VISIBLE);
                focusAndShowInput(pincodeInput);
            } else {
                pincodeError.setVisibility(View.GONE);
                isPincodeValid = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(e);
        }

        return isPincodeValid;
    }

    /**
     * A new dialog is built on every click from the stored day, month and year, so it reopens on
     * the last date the setters recorded; BirthDateListener receives the chosen date.
     */
    private void showDatePicker() {
        try {
            datePickerDialog = new DatePickerDialog(this, new BirthDateListener(this),
                    year, monthOfYear, dayOfMonth);
            datePickerDialog.show();
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * No progress dialog is shown for this request, so the hideProgress call in onResult does
     * nothing for its reply. The reply goes through the same onResult as registration, so a status
     * of SR0 here also clears the form and shows the success dialog.
     */
    private void loadSenderDetails() {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_USER_ID, session.getUserId());
                params.put("SessionID", session.getSessionId());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);

                // Initiate the request and display the result
                SessionApi.getInstance(context).request(responseListener, AppConstants.RBL_KEEP_ALIVE_URL, params);
            } else {
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_error))
                        .show();
            }
        }catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * The isShowing check keeps repeated submits from calling show on a dialog that is already
     * visible.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Safe to call whether or not the dialog is showing, which matters because onResult calls it
     * for both request types.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResult(String statusId, String remarks) {
        try {
            hideProgress();

            // Assigned in both branches below so a single show call at the end covers every
            // status.
            MessageDialog m;

            // Only "SR0" counts as success. The name, date of birth and pincode fields are cleared,
            // the mobile field is kept, and OK on the dialog finishes the activity through
            // FinishActivityAction. Any other status leaves the form as typed.
            if (statusId.equals("SR0")) {
                // Reset the form
                firstNameInput.setText("");
                lastNameInput.setText("");
                dobInput.setText("");
                pincodeInput.setText("");

                m = new MessageDialog(context, 2)
                        .setTitle(context.getResources().getString(R.string.title_success))
                        .setMessage(remarks)
                        .setConfirmText(context.getResources().getString(R.string.action_ok))
                        .setConfirmClickListener(new FinishActivityAction(this));
            } else {
                m = new MessageDialog(context, 3)
                        .setTitle(context.getResources().getString(R.string.oops))
                        .setMessage(remarks);
            }
            m.show();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(e);
        }
    }

    /**
     * Each case has its own try block, so an exception inside a case is printed without reaching
     * the outer handler's ErrorLogger call.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.button_birth_date:
                    try {
                        showDatePicker();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.button_add_sender:
                    try {
                        // The checks stop at the first failure, so only that field shows its error
                        // and takes focus; fields after it keep their earlier state until the next
                        // submit.
                        if (validateMobile() && validateFirstName() && validateDob()
                                && validatePincode()) {

                            // All text values are trimmed before sending; gender is the stored
                            // field value rather than read from the radio group here.
                            createSender(firstNameInput.getText().toString().trim(),
                                    lastNameInput.getText().toString().trim(),
                                    gender,
                                    dobInput.getText().toString().trim(),
                                    pincodeInput.getText().toString().trim());
                        } else {
                            // If the form content is not valid, do nothing
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keyboard starts hidden; validation failures switch it to visible through
        // focusAndShowInput.
        getWindow().setSoftInputMode(

                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_create_sender);
        context = this;

        responseListener = this;

        // Non-cancelable so the back key cannot dismiss it while registration is pending.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Built from the application context; it supplies the user id, session id and remitter
        // mobile for both requests.
        session = new SessionManager(getApplicationContext());

        toolbar.setTitle(getResources().getString(R.string.dmt_create_sender_title));

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_clear_24dp));
        // The navigation icon is a clear mark whose click is handled by BackPressListener with
        // this activity.
        toolbar.setNavigationOnClickListener(new BackPressListener(this));

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        mobileInput = (EditText) findViewById(R.id.input_sender_mobile);
        // Prefilled with the stored remitter mobile, the same number that createSender later
        // sends.
        mobileInput.setText(session.getRemitterMobile());
        mobileError = (TextView) findViewById(R.id.error_mobile);
        firstNameInput = (EditText) findViewById(R.id.input_first_name);
        firstNameError = (TextView) findViewById(R.id.error_first_name);
        lastNameInput = (EditText) findViewById(R.id.input_last_name);
        lastNameError = (TextView) findViewById(R.id.error_last_name);

        genderGroup = (RadioGroup) findViewById(R.id.group_gender);
        // Gender changes are handled by GenderChangeListener, which can call setGender on this
        // activity.
        genderGroup.setOnCheckedChangeListener(new GenderChangeListener(this));

        dobInput = (EditText) findViewById(R.id.input_pan);
        dobError = (TextView) findViewById(R.id.error_pan);
        pincodeInput = (EditText) findViewById(R.id.input_pincode);
        pincodeError = (TextView) findViewById(R.id.error_pincode);

        // Only these two ids are registered, matching the two cases in onClick.
        findViewById(R.id.button_birth_date).setOnClickListener(this);
        findViewById(R.id.button_add_sender).setOnClickListener(this);

        // Listener for the mobile number field
        mobileInput.addTextChangedListener(new RequiredFieldWatcher(this, mobileInput, null));

        // Every form field gets its own RequiredFieldWatcher, built with this activity and the
        // field it watches.
        firstNameInput.addTextChangedListener(new RequiredFieldWatcher(this, firstNameInput, null));

        lastNameInput.addTextChangedListener(new RequiredFieldWatcher(this, lastNameInput, null));

        dobInput.addTextChangedListener(new RequiredFieldWatcher(this, dobInput, null));

        pincodeInput.addTextChangedListener(new RequiredFieldWatcher(this, pincodeInput, null));

        // Called last so the session, listener and views it relies on already exist.
        loadSenderDetails();
    }
}
