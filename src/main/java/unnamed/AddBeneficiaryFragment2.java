/*
 * Collects a remitter code, beneficiary name, mobile, account number and IFSC, checks them in that
 * order, and posts them to AppConfig.ADD_BENEFICIARY_URL. Requests sent with requestListener come
 * back to onResult(String, String). That method hides the progress dialog, passes the status to
 * callbacks copied from AppConstants in onCreate, opens the OTP screen on BR0, and then asks for
 * remitter details again. Transfer replies sent with transferCallback land in the three-argument
 * onResult. It always shows a dialog, and on an RVB0 success it also refreshes the balance,
 * re-checks the remitter mobile and fills in the name. onCreate has to run before onCreateView,
 * because onCreateView reads userSession and uses the progress dialog.
 */
package unnamed;

import com.midalia.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.midalia.rbldmr.activity.RBLOTPActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Screen for registering a beneficiary under the session's remitter. The fragment is its own
 * ResponseListener and RechargeCallback. Every request here reports back to
 * onResult(String, String) or onResult(String, String, RechargeResponse).
 */
public class AddBeneficiaryFragment2 extends Fragment implements View.OnClickListener, RechargeCallback, ResponseListener {
    private View rootView;
    private CoordinatorLayout rootLayout;
    /**
     * Most catch blocks pass this tag to ErrorLogger.log before logging the exception;
     * validateRemitterCode and validateMobile log only the exception.
     */
    private static final String TAG = "bey";

    /**
     * Each input has an error TextView paired with it. The matching validate method fills that
     * view with a message and shows it, or hides it once the field passes.
     */
    EditText remitterCodeInput;
    TextView remitterCodeError;
    String purposeCode = "166";
    String channelCode = "1";
    EditText nameInput;
    TextView nameError;
    EditText mobileInput;
    TextView mobileError;
    EditText ifscInput;
    TextView ifscError;
    EditText accountNumberInput;
    TextView accountNumberError;

    /**
     * Created non-cancelable in onCreate. Only submitTransfer and registerBeneficiary show it, and
     * both onResult overloads hide it first thing.
     */
    private ProgressDialog progressDialog;

    /**
     * Both fields point at this fragment once onCreate has run. The field a request is handed
     * decides which onResult overload receives its reply.
     */
    private ResponseListener requestListener;
    private RechargeCallback transferCallback;
    /**
     * loadBankNames rebuilds this list from AppData.bankList each time the bank picker opens, and
     * it backs bankAdapter.
     */
    ArrayList<String> bankList;
    ListView bankListView;
    ArrayAdapter bankAdapter;
    private AlertDialog.Builder bankDialogBuilder;
    private android.widget.EditText bankSearchInput;
    TextView bankSearchEmpty;
    /**
     * These are copied once in onCreate, so if the AppConstants statics are replaced later, this
     * fragment will not see the new values.
     */
    ActionCallback rblTabsCallback;
    ActionCallback mainCallback;
    ActionCallback beneficiaryValidateCallback;
    ActionCallback rechargeStatusCallback;
    private SessionManager userSession;
    private RechargeUtils prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keeps the keyboard hidden when the form appears; focusAndShowKeyboard switches the
        // window to ALWAYS_VISIBLE when a field fails validation.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        rootView = inflater.inflate(R.layout.remitter_beneficiary_request, container, false);

        rootLayout = (CoordinatorLayout) rootView.findViewById(R.id.root_layout);

        remitterCodeInput = (EditText) rootView.findViewById(R.id.rbl_remitter_code_input);
        // The remitter code starts as the session's remitter mobile, so validateRemitterCode
        // applies its length rule to that value unless the user edits it.
        remitterCodeInput.setText(userSession.getRemitterMobile());
        remitterCodeError = (TextView) rootView.findViewById(R.id.remitter_code_error);
        nameInput = (EditText) rootView.findViewById(R.id.rbl_beneficiary_name_input);
        nameError = (TextView) rootView.findViewById(R.id.name_error);
        mobileInput = (EditText) rootView.findViewById(R.id.rbl_beneficiary_mobile_input);
        mobileError = (TextView) rootView.findViewById(R.id.mobile_error);
        ifscInput = (EditText) rootView.findViewById(R.id.rbl_beneficiary_ifsc_input);
        ifscError = (TextView) rootView.findViewById(R.id.ifsc_error);
        accountNumberInput = (EditText) rootView.findViewById(R.id.rbl_beneficiary_account_input);
        accountNumberError = (TextView) rootView.findViewById(R.id.account_number_error);

        remitterCodeInput.addTextChangedListener(new FieldVisibilityWatcher(this, remitterCodeInput));
        nameInput.addTextChangedListener(new FieldVisibilityWatcher(this, nameInput));
        mobileInput.addTextChangedListener(new FieldVisibilityWatcher(this, mobileInput));
        accountNumberInput.addTextChangedListener(new FieldVisibilityWatcher(this, accountNumberInput));
        ifscInput.addTextChangedListener(new FieldVisibilityWatcher(this, ifscInput));

        // Requested each time the view is built, without the progress dialog. Its reply is
        // ignored.
        fetchRemitterDetails();

        // The bank field, the verify button and the submit button all send their taps to onClick,
        // which picks the action by view id.
        this.rootView.findViewById(R.id.rbl_beneficiary_bank_name_input).setOnClickListener(this);

        this.rootView.findViewById(R.id.verify_bank_account).setOnClickListener(this);

        this.rootView.findViewById(R.id.submit_beneficiary).setOnClickListener(this);

        return this.rootView;
    }

    /**
     * Works on the trimmed text: an empty result gives the "enter" message, 1 to 9 characters
     * gives the "invalid" message, and 10 or more pass. For example, " 987654321 " trims to 9
     * characters and is rejected. An exception also returns false, which stops submission.
     */
    final boolean validateRemitterCode() {
        try {
            if (remitterCodeInput.getText().toString().trim().length() < 1) {
                remitterCodeError.setText(getString(R.string.enter_remitter_code));
                remitterCodeError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(remitterCodeInput);
                return false;
            } else if (remitterCodeInput.getText().toString().trim().length() <= 9) {
                remitterCodeError.setText(getString(R.string.invalid_remitter_code));
                remitterCodeError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(remitterCodeInput);
                return false;
            } else {
                remitterCodeError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
            return false;
        }
    }

    /**
     * The only rule is that the trimmed name is not blank. An exception is logged and falls
     * through to the final return false.
     */
    final boolean validateName() {
        try {
            if (nameInput.getText().toString().trim().length() < 1) {
                nameError.setText(getString(R.string.please_enter_name));
                nameError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(nameInput);
                return false;
            } else {
                nameError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
        return false;
    }

    /**
     * Follows the same length rule as the remitter code: the trimmed text must have at least 10
     * characters. Only length decides; the characters themselves are not checked.
     */
    final boolean validateMobile() {
        try {
            if (mobileInput.getText().toString().trim().length() < 1) {
                mobileError.setText(getString(R.string.enter_mobile_number));
                mobileError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(mobileInput);
                return false;
            } else if (mobileInput.getText().toString().trim().length() <= 9) {
                mobileError.setText(getString(R.string.invalid_mobile_number));
                mobileError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(mobileInput);
                return false;
            } else {
                mobileError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
            return false;
        }
    }



    /**
     * Only checks that the trimmed account number is not blank. The IFSC check below uses the same
     * rule.
     */
    final boolean validateAccountNumber() {
        try {
            if (accountNumberInput.getText().toString().trim().length() < 1) {
                accountNumberError.setText(getString(R.string.enter_account_number));
                accountNumberError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(accountNumberInput);
                return false;
            } else {
                accountNumberError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            return false;
        }
    }

    final boolean validateIfsc() {
        try {
            if (ifscInput.getText().toString().trim().length() < 1) {
                ifscError.setText(getString(R.string.enter_ifsc_code));
                ifscError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(ifscInput);
                return false;
            } else {
                ifscError.setVisibility(View.GONE);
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
     * The soft-input mode is set before super.onCreate. The session, utils and progress dialog are
     * built here so that onCreateView and the request methods can use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        requestListener = this;
        transferCallback = this;
        // Callbacks are copied from AppConstants statics and may be null, which is why
        // onResult(String, String) checks each before use.
        rblTabsCallback = AppConstants.rblTabsCallback;
        mainCallback = AppConstants.mainCallback;
        beneficiaryValidateCallback = AppConstants.beneficiaryValidateCallback;
        rechargeStatusCallback = AppConstants.rechargeStatusCallback;
        // Reset to the literal "IFSC" each time the fragment is created. registerBeneficiary
        // overwrites it with the entered code just before sending.
        AppConfig.SELECTED_IFSC = "IFSC";
        userSession = new SessionManager(getActivity());
        prefs = new RechargeUtils(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);




    }


    /**
     * The reply goes to transferCallback, so onResult(String, String, RechargeResponse) is what
     * hides the progress shown here. When offline, no progress is shown and only the network
     * dialog appears.
     */
    final void submitTransfer(String mode, String amount, String charge, String remarks, String narration) {
        // Any exception, including one from getActivity() after detach, is logged, and the
        // transfer is not sent.
        try {
            if (AppHolder.networkChecker.isConnected(getActivity())) {
                progressDialog.setMessage(AppConfig.LOADING_MESSAGE);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.PARAM_USER_ID, userSession.getUserId());
                params.put(AppConfig.PARAM_TRANSFER_MODE, mode);
                params.put(AppConfig.PARAM_AMOUNT, amount);
                params.put(AppConfig.PARAM_CHARGE, charge);
                params.put(AppConfig.PARAM_REMARKS, remarks);
                params.put(AppConfig.PARAM_NARRATION, narration);
                params.put(AppConfig.PARAM_CLIENT, AppConfig.CLIENT_VALUE);
                TransferApi.getInstance(getActivity()).serverRequest(transferCallback, AppConfig.TRANSFER_URL, params);
            } else {
                new SweetAlertDialog(getActivity(), 3)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }

    /**
     * Sends the user id, session id and client value with ResponseListener.NONE. It shows no
     * progress dialog. When offline it shows the network dialog, and it does so on every call from
     * onResult(String, String) as well.
     */
    private void fetchRemitterDetails() {
        try {
            if (AppHolder.networkChecker.isConnected(getActivity())) {

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.PARAM_USER_ID, userSession.getUserId());
                params.put("SessionID", userSession.getSessionId());
                params.put(AppConfig.PARAM_CLIENT, AppConfig.CLIENT_VALUE);

                RemitterApi.getInstance(getActivity()).serverRequest(ResponseListener.NONE, AppConfig.REMITTER_DETAILS_URL, params);
            } else {
                new SweetAlertDialog(getActivity(), 3)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * A null status makes the String switch throw. The catch then logs it, and the trailing
     * fetchRemitterDetails is skipped.
     */
    @Override
    public void onResult(String status, String message) {

        try {

            // Hidden before the switch, so the non-cancelable dialog closes whatever status
            // arrives.
            hideProgress();

            switch (status){
                // Notifies up to three callbacks in a fixed order, each with the same arguments.
                // Any callback that was null in AppConstants when onCreate ran is skipped.
                case "SUCCESS":
                    if (beneficiaryValidateCallback != null)
                        beneficiaryValidateCallback.onAction(userSession, null, "1","2");
                    if (rblTabsCallback != null)
                        rblTabsCallback.onAction(userSession, null, "1","2");
                    if (mainCallback != null)
                        mainCallback.onAction(userSession, null, "1","2");
                    break;

                case "QR0":
                    if (rechargeStatusCallback != null)
                        rechargeStatusCallback.onAction(userSession, null, "1","2");
                    break;
                // Clears the form before leaving, then opens the OTP screen with the reference
                // number and beneficiary code from BeneficiaryCache.beneficiaryReceipt and finishes
                // this screen. The transition is set after finish() so it applies to this exit.
                case "BR0":
                    mobileInput.setText("");
                    nameInput.setText("");
                    accountNumberInput.setText("");
                    ifscInput.setText("");
                    Intent intent = new Intent(getActivity(), RBLOTPActivity.class);
                    // BeneficiaryCache.beneficiaryReceipt must already be filled when BR0 arrives.
                    // If it is null, the exception is caught after the inputs were cleared, and
                    // the screen stays open.
                    intent.putExtra("TransactionRefNo", BeneficiaryCache.beneficiaryReceipt.getTransactionRefNo());
                    intent.putExtra("BeneficiaryCode", BeneficiaryCache.beneficiaryReceipt.getBeneficiaryCode());
                    getActivity().startActivity(intent);
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.hold, R.anim.slide_out_to_right);
                    break;
                // Any other status, such as ERROR, shows the server's message as it came.
                default:
                    new SweetAlertDialog(
                            getActivity(),
                            3)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(message).show();
                    break;
            }

            // Runs after every status that did not throw, including BR0 after finish() was called.
            fetchRemitterDetails();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }

    }

    /**
     * Reads the response only when the status is RVB0 and the response is non-null; ERROR and any
     * other status show the message in the same warning dialog. If getStatus() returns null, the
     * exception is caught, so only the progress dialog goes away.
     */
    @Override
    public void onResult(String status, String message, RechargeResponse response) {

        try {
            hideProgress();
            SweetAlertDialog dialog;

            if (status.equals("RVB0") && response != null) {

                if (response.getStatus().equals("SUCCESS")) {

                    // Both requests reply to requestListener, so their answers pass through
                    // onResult(String, String), which in turn calls fetchRemitterDetails. The name
                    // field is then overwritten with the name the server returned.
                    refreshBalance();
                    checkRemitterMobile();
                    nameInput.setText(response.getName());
                    dialog = new SweetAlertDialog(getActivity(), 2)
                            .setTitleText(StatusCodeMessages.getResponseMessage(getActivity(), response.getErrorCode()))
                            .setContentText(response.getMessage());
                } else if (response.getStatus().equals("PENDING")) {
                    // A pending result refreshes the balance only; it does not re-check the
                    // remitter mobile or change the name field.
                    refreshBalance();
                    dialog = new SweetAlertDialog(getActivity(), 2)
                            .setTitleText(getString(R.string.title_status_pending))
                            .setContentText(response.getMessage());
                } else if (response.getStatus().equals("FAILED")) {
                    // Dialog type 1 is used for FAILED and for any status not handled above; type
                    // 2 is used only for SUCCESS and PENDING.
                    dialog = new SweetAlertDialog(getActivity(), 1)
                            .setTitleText(StatusCodeMessages.getResponseMessage(getActivity(), response.getErrorCode()))
                            .setContentText(response.getMessage());
                } else {
                    dialog = new SweetAlertDialog(getActivity(), 1)
                            .setTitleText(StatusCodeMessages.getResponseMessage(getActivity(), response.getErrorCode()))
                            .setContentText(response.getMessage());
                }
            } else if (status.equals("ERROR")) {
                dialog = new SweetAlertDialog(
                        getActivity(),
                        3)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message);
            } else {

                dialog = new SweetAlertDialog(
                        getActivity(),
                        3)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message);
            }
            // Each branch above assigns the dialog, so this single show() covers every path.
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }

    }

    /**
     * Sends a balance request to AppConfig.BALANCE_URL, passing the login id and password both as
     * params and as arguments. The reply lands in onResult(String, String).
     */
    private void refreshBalance() {
        try {
            if (AppHolder.networkChecker.isConnected(getActivity())) {

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.PARAM_LOGIN_ID, userSession.getLoginId());
                params.put(AppConfig.PARAM_LOGIN_PASSWORD, userSession.getLoginPassword());
                params.put(AppConfig.PARAM_AUTH_TOKEN, userSession.getAuthToken());
                params.put(AppConfig.PARAM_DEVICE_ID, userSession.getDeviceId());
                params.put(AppConfig.PARAM_CLIENT, AppConfig.CLIENT_VALUE);

                BalanceRequest.getInstance(getActivity()).serverRequest(requestListener,
                        userSession.getLoginId(),
                        userSession.getLoginPassword(),
                        true,
                        AppConfig.BALANCE_URL,
                        params);
            } else {
                new SweetAlertDialog(
                        getActivity(),
                        3)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }

    /**
     * Builds a new list on each call. If AppData.bankList is null or empty, the picker opens with
     * no rows. add(i, …) appends here, because i always equals the current size.
     */
    final void loadBankNames() {
        bankList = new ArrayList();
        if (AppData.bankList != null && AppData.bankList.size() > 0) {
            for (int i = 0; i < AppData.bankList.size(); i++) {
                bankList.add(i, AppData.bankList.get(i).getBankName());
            }
        }
    }

    /**
     * The isShowing checks make a second show or hide do nothing.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * The keyboard mode changes only if the view actually takes focus, and nothing sets it back to
     * hidden when the error clears.
     */
    private void focusAndShowKeyboard(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Each call inflates a new view, rebuilds the list and adapter, and creates a new dialog. The
     * search watcher, item listener and both buttons are given this fragment rather than the
     * dialog.
     */
    public void showBankPicker(final Context context) {
        try {

            final View bankSelectView = View.inflate(context, R.layout.bank_select, null);
            loadBankNames();
            bankSearchEmpty = (TextView) bankSelectView.findViewById(R.id.empty_bank_text);
            bankListView = (ListView) bankSelectView.findViewById(R.id.bank_list_view);
            bankAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, bankList);
            bankSearchInput = (EditText) bankSelectView.findViewById(R.id.search_bank_input);
            bankSearchInput.addTextChangedListener(new SearchTextWatcher(this));
            bankListView.setAdapter(bankAdapter);
            bankListView.setOnItemClickListener(new ItemSelectListener(this));

            bankDialogBuilder = new AlertDialog.Builder(context)
                    .setView(bankSelectView)
                    .setPositiveButton("Done", new EmptyDialogClickListener(this))
                    .setNegativeButton("Cancel", new EmptyClickListener(this));

            bankDialogBuilder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }

    /**
     * Runs only when online. It stores the IFSC in AppConfig.SELECTED_IFSC, shows progress and
     * sends the form. A BR0 reply to requestListener leads onResult to the OTP screen.
     */
    private void registerBeneficiary(String remitter_code, String name, String mobile, String account_number, String ifsc) {
        try {
            if (AppHolder.networkChecker.isConnected(getActivity())) {

                AppConfig.SELECTED_IFSC = ifsc;
                progressDialog.setMessage(AppConfig.LOADING_MESSAGE);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.PARAM_USER_ID, userSession.getUserId());
                params.put("SessionID", userSession.getSessionId());
                params.put("RemitterCode", remitter_code);
                params.put("Name", name);
                params.put("Mobile", mobile);
                params.put("BankAccountNumber", account_number);
                params.put("BankIfscode", ifsc);
                params.put(AppConfig.PARAM_CLIENT, AppConfig.CLIENT_VALUE);
                BeneficiaryRegisterApi.getInstance(getActivity()).serverRequest(requestListener, AppConfig.ADD_BENEFICIARY_URL, params);
            } else {
                new SweetAlertDialog(
                        getActivity(),
                        3)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }

    private void checkRemitterMobile() {
        try {
            if (AppHolder.networkChecker.isConnected(getActivity())) {

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.PARAM_USER_ID, userSession.getUserId());
                params.put("SessionID", userSession.getSessionId());
                // Sends the session's remitter mobile, not whatever is currently in the remitter
                // code field.
                params.put("Mobile", userSession.getRemitterMobile());
                params.put(AppConfig.PARAM_CLIENT, AppConfig.CLIENT_VALUE);
                RemitterOtpApi.getInstance(getActivity()).serverRequest(requestListener, AppConfig.REMITTER_MOBILE_URL, params);
            } else {
                new SweetAlertDialog(
                        getActivity(),
                        3)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case has its own try, so a failure inside a case is only printed and never reaches
        // ErrorLogger.
        try {
            switch (v.getId()) {
                case R.id.rbl_beneficiary_bank_name_input:
                    try {
                        showBankPicker(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.submit_beneficiary:
                    try {
                        // The && chain stops at the first field that fails, so only that field
                        // shows an error and takes focus. For example, with an empty name and a
                        // 5-digit mobile, only the name error appears. An error left on a later
                        // field from an earlier attempt stays visible.
                        if (validateRemitterCode() && validateName() && validateMobile() && validateAccountNumber() && validateIfsc()) {
                            registerBeneficiary(
                                    remitterCodeInput.getText().toString().trim(),
                                    nameInput.getText().toString().trim(),
                                    mobileInput.getText().toString().trim(),
                                    accountNumberInput.getText().toString().trim(),
                                    ifscInput.getText().toString().trim()
                            );

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.verify_bank_account:
                    try {
                        // The same checks run before the confirmation dialog. Nothing is sent from
                        // here; confirming is handled by DialogSubmitAction and cancelling by
                        // CancelDialogAction2.
                        if (validateRemitterCode() && validateName() && validateMobile() && validateAccountNumber() && validateIfsc()) {

                            new MessageDialog(getActivity(), 3)
                                    .setTitleText(getActivity().getResources().getString(R.string.verify_bank_account_title))
                                    .setContentText(AppConfig.VERIFY_ACCOUNT_MESSAGE)
                                    .setCancelText(getActivity().getResources().getString(R.string.cancel))
                                    .setConfirmText(getActivity().getResources().getString(R.string.proceed))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new CancelDialogAction2(this))
                                    .setConfirmClickListener(new DialogSubmitAction(this)).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
    }

}
