/*
 * Runs the recharge form: it builds the number, reference and amount fields and an operator
 * spinner filled from the AppData.operators cache, then drives two server requests. A
 * four-character number starts a lookup, and its reply in onResult(String, String) moves the
 * matching operator to the top of the spinner and selects it. The recharge button validates
 * number, amount and operator, then opens a confirm dialog whose RechargeConfirmListener calls
 * sendRecharge. The reply in onResult(String, String, RechargeResponse) closes the progress
 * dialog, stores the new balance, shows the outcome and resets the form. The listener classes read
 * and write the package-private fields directly, and onCreate must run before onCreateView because
 * the latter uses userPrefs.
 */
package unnamed;

import com.midalia.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RechargeFragment2 extends BaseFragment
        implements View.OnClickListener, RechargeCallback, ResponseListener {

    /**
     * getLogTag returns this value, so the listener classes log under the same tag.
     */
    private static final String TAG = "ayz";
    RechargeUtils operatorHelper;
    private ProgressDialog progressDialog;
    private CoordinatorLayout coordinatorLayout;
    private ResponseListener inquiryCallback;
    private RechargeCallback rechargeCallback;
    private View rootView;
    private TextInputLayout numberLayout, extraLayout, amountLayout;
    private Spinner operatorSpinner;
    private TextView noticeView;

    private SessionManager userPrefs;

    /**
     * Raw list of OperatorItem for the spinner: after loadOperators, index 0 is the placeholder,
     * followed by active Postpaid operators in cache order; the lookup reply can put a matched
     * operator at index 0 instead.
     */
    ArrayList operatorList;

    /**
     * Set by OperatorSelectedListener from translateByCircle, or by the lookup reply from the
     * cached code, and sent as the operator in sendRecharge.
     */
    String operatorCode;
    /**
     * Stays null until something selects an operator, and validateOperator treats null the same as
     * the placeholder.
     */
    String selectedOperator;

    /**
     * Label of the placeholder spinner item; validateOperator rejects it.
     */
    private String defaultOperator = "--Select Operator--";
    /**
     * Passed to translateByCircle when a spinner item is selected.
     */
    String paymentType = "Postpaid";

    EditText numberInput, referenceInput, amountInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Starts with the keyboard hidden; focusView switches it to visible when a field fails
        // validation.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_recharge, container, false);

        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coord_recharge);
        numberLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_number);
        extraLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_extra);
        amountLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_amount);

        numberInput = (EditText) rootView.findViewById(R.id.input_number);
        referenceInput = (EditText) rootView.findViewById(R.id.et_reference);
        amountInput = (EditText) rootView.findViewById(R.id.et_amount);

        // initialize operator spinner and load operators
        operatorSpinner = (Spinner) rootView.findViewById(R.id.spinner_operator);
        // operatorSpinner must be assigned first, because loadOperators sets its adapter.
        loadOperators();
        operatorSpinner.setOnItemSelectedListener(
                new OperatorSelectedListener(RechargeFragment2.this));

        noticeView = (TextView) rootView.findViewById(R.id.message_text);
        // userPrefs is created in onCreate, which the fragment lifecycle runs before onCreateView.
        noticeView.setText(Html.fromHtml(userPrefs.getNoticeText()));
        noticeView.setSelected(true);

        (rootView.findViewById(R.id.button_recharge)).setOnClickListener(this);
        (rootView.findViewById(R.id.button_clear)).setOnClickListener(this);
        // The watcher gets numberInput itself, so its id check matches input_number.
        numberInput.addTextChangedListener(new NumberTextWatcher(RechargeFragment2.this, numberInput));

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // These references are handed to the request helpers, so replies come back to
        // onResult(String, String) and onResult(String, String, RechargeResponse).
        inquiryCallback = this;
        rechargeCallback = this;

        userPrefs = new SessionManager(getActivity());
        operatorHelper = new RechargeUtils(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // The user cannot dismiss it. Only hideProgress in
        // onResult(String, String, RechargeResponse) closes it.
        progressDialog.setCancelable(false);
    }

    /**
     * Only type OPCODE is acted on, and only when an activity is attached and both the cache and
     * operatorList are non-empty. The first cached entry with the returned code that is an active
     * Postpaid operator moves to the top of the list.
     */
    @Override
    public void onResult(String type, String operator) {

        try {
            if (type.equals("OPCODE") && getActivity() != null &&
                    AppData.operators != null &&
                    AppData.operators.size() > 0 &&
                    operatorList != null &&
                    operatorList.size() > 0) {
                for (int i = 0; i < AppData.operators.size(); i++) {
                    OperatorEntry element = (OperatorEntry) AppData.operators.get(i);

                    if (element.getCode().equals(operator) &&
                            element.getType().equals("Postpaid") &&
                            element.getActive().equals("true")) {

                        // Rebuilds the list from the cache, so an earlier match is restored, then
                        // drops the placeholder at index 0 so the matched operator can take it.
                        loadOperators();
                        operatorList.remove(0);
                        // For list [placeholder, A, B, C] and match B: remove(0) gives [A, B, C],
                        // this loop drops B, and add(0) gives [B, A, C].
                        for (int j = 0; j < operatorList.size(); j++) {
                            if (((OperatorItem) operatorList.get(j)).getName()
                                    .equals(element.getName())) {
                                operatorList.remove(j);
                            }
                        }
                        operatorList.add(0,
                                new OperatorItem(
                                        element.getName(),
                                        element.getIcon()));

                        // The code comes straight from the cache entry, unlike the spinner
                        // listener, which stores the result of translateByCircle.
                        operatorCode = element.getCode();
                        selectedOperator = element.getName();
                        break;
                    }
                }
                // The adapter is rebuilt even when no entry matched, so the spinner shows the list
                // as it stands.
                ImageLabelAdapter spinnerAdapter =
                        new ImageLabelAdapter(getActivity(), R.id.spinner_operator_item, operatorList);
                operatorSpinner.setAdapter(spinnerAdapter);
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Handles the recharge reply; the progress dialog is hidden first for every outcome, including
     * errors.
     */
    @Override
    public void onResult(String type, String message, RechargeResponse response) {

        try {
            hideProgress();

            if (type.equals("RECHARGE") && response != null) {
                MessageDialog returnMessage = null;

                // Balance is stored for SUCCESS, PENDING and FAILED but not for any other status.
                // The second MessageDialog argument is 2 for SUCCESS and PENDING and 1 otherwise.
                if (response.getStatus().equals("SUCCESS")) {
                    userPrefs.setBalance(response.getBalance());
                    returnMessage = new MessageDialog(
                            getActivity(), 2).setTitleText(
                            StatusCodeMessages.getResponseMessage(
                                    getActivity(), response.getErrorCode())).setContentText(response.getMessage());
                } else if (response.getStatus().equals("PENDING")) {
                    userPrefs.setBalance(response.getBalance());
                    returnMessage = new MessageDialog(
                            getActivity(), 2).setTitleText(
                            getString(R.string.dialog_pending)).setContentText(response.getMessage());
                } else if (response.getStatus().equals("FAILED")) {
                    userPrefs.setBalance(response.getBalance());
                    returnMessage = new MessageDialog(
                            getActivity(), 1).setTitleText(
                            StatusCodeMessages.getResponseMessage(
                                    getActivity(), response.getErrorCode())).setContentText(response.getMessage());
                } else {
                    returnMessage = new MessageDialog(
                            getActivity(), 1).setTitleText(
                            StatusCodeMessages.getResponseMessage(
                                    getActivity(), response.getErrorCode())).setContentText(response.getMessage());
                }
                returnMessage.show();
                // The reference is cleared here as well, unlike the clear button. Emptying
                // numberInput also fires NumberTextWatcher at length 0, which calls loadOperators.
                numberInput.setText("");
                referenceInput.setText("");
                amountInput.setText("");

                // Rebuilds the spinner list with the placeholder back at index 0.
                loadOperators();

            } else if (type.equals("ERROR")) {
                new MessageDialog(
                        getActivity(), 3).setTitleText(
                        getString(R.string.label_notice)).setContentText(message).show();
            } else {
                new MessageDialog(
                        getActivity(), 3).setTitleText(
                        getString(R.string.label_notice)).setContentText(getString(R.string.error_try_later)).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Closes the progress dialog if the fragment goes away before a recharge reply arrives.
        hideProgress();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {

                case R.id.button_recharge:

                    try {
                        // Checks run in order and stop at the first failure, so only that field
                        // shows its error.
                        if (validateNumber() && validateAmount() && validateOperator()) {
                            // Shows the operator name and "number = amount"; the recharge is sent
                            // only from RechargeConfirmListener.
                            new MessageDialog(
                                    getActivity(), 0)
                                    .setTitleText(selectedOperator)
                                    .setContentText(numberInput.getText().toString().trim() +
                                            " = " + amountInput.getText().toString().trim())
                                    .setConfirmText(getActivity().getString(R.string.proceed))
                                    .setCancelText(getActivity().getString(R.string.cancel_transaction))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new DialogCancelListener(RechargeFragment2.this))
                                    .setConfirmClickListener(new RechargeConfirmListener(RechargeFragment2.this))
                                    .show();
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(TAG);
                        ErrorLogger.logException(e);
                        e.printStackTrace();
                    }
                    break;

                case R.id.button_clear:
                    // Only number and amount are cleared here; the reference field keeps its text.
                    numberInput.setText("");
                    amountInput.setText("");
                    loadOperators();
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Only checks that the trimmed text is non-empty; on success the field's error is turned off,
     * and an exception counts as invalid.
     */
    private boolean validateNumber() {
        try {
            if (numberInput.getText().toString().trim().length() < 1) {
                numberLayout.setError(getString(R.string.error_enter_number));
                focusView(numberInput);
                return false;
            } else {
                numberLayout.setErrorEnabled(false);
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same check as validateNumber, so any non-empty text such as 0 passes.
     */
    private boolean validateAmount() {
        try {
            if (amountInput.getText().toString().trim().length() < 1) {
                amountLayout.setError(getString(R.string.prompt_amount));
                focusView(amountInput);
                return false;
            } else {
                amountLayout.setErrorEnabled(false);
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reports a missing operator in a dialog rather than as a field error, since the spinner has
     * no TextInputLayout.
     */
    private boolean validateOperator() {
        try {
            if (selectedOperator == null || selectedOperator.equals(defaultOperator)) {
                new MessageDialog(
                        getActivity(), 3).setTitleText(
                        getActivity().getResources().getString(R.string.label_notice)).setContentText(
                        getActivity().getResources().getString(R.string.error_operator)).show();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Send recharge request with amount, operator and number
     */
    void sendRecharge(String number, String amount, String operator,
                      String extra, String reference) {

        try {
            // When offline, only a notice is shown; no progress dialog opens and no request is
            // sent.
            if (AppHolder.networkChecker.isConnected(getActivity())) {

                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                // The progress dialog is shown before the request.
                // onResult(String, String, RechargeResponse) hides it.
                showProgress();

                // extra is empty unless the number had a hyphen, and reference may be empty
                // because it is never validated.
                Map apiParams = new HashMap();
                apiParams.put(AppConstants.KEY_TOKEN, userPrefs.getToken());
                apiParams.put(AppConstants.KEY_NUMBER, number);
                apiParams.put(AppConstants.KEY_OP, operator);
                apiParams.put(AppConstants.KEY_AMOUNT, amount);
                apiParams.put(AppConstants.KEY_FIELD1, extra);
                apiParams.put(AppConstants.KEY_REFERENCE, reference);
                apiParams.put(AppConstants.KEY_REQUEST_TYPE, AppConstants.REQUEST_TYPE);

                // The reply comes back through rechargeCallback to onResult(String, String,
                // RechargeResponse).
                RechargeHandler.getInstance(getActivity()).sendRequest(
                        rechargeCallback, AppConstants.RECHARGE_URL, apiParams);
            } else {
                new MessageDialog(
                        getActivity(), 3).setTitleText(
                        getString(R.string.label_notice)).setContentText(
                        getString(R.string.error_check_connectivity)).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * The keyboard is forced visible only if the view actually takes focus.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Send request to get details of the provided number
     */
    void sendInquiry(String number) {

        try {
            // No progress dialog is shown for a lookup; the reply goes through inquiryCallback to
            // onResult(String, String).
            if (AppHolder.networkChecker.isConnected(getActivity())) {

                Map apiParams = new HashMap();
                apiParams.put(AppConstants.KEY_TOKEN, userPrefs.getToken());
                apiParams.put(AppConstants.KEY_NUMBER, number);
                apiParams.put(AppConstants.KEY_REQUEST_TYPE, AppConstants.REQUEST_TYPE);
                LookupRequestSender.getInstance(getActivity()).sendRequest(inquiryCallback, AppConstants.GET_OPERATOR_URL, apiParams);

            } else {
                new MessageDialog(
                        getActivity(), 3).setTitleText(
                        getString(R.string.label_notice)).setContentText(
                        getString(R.string.error_check_connectivity)).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    // prepare operators to be loaded into a spinner
    final void loadOperators() {
        try {
            // With a missing or empty cache, the list holds only the placeholder and the spinner
            // adapter is not replaced.
            if (AppData.operators == null || AppData.operators.size() <= 0) {

                operatorList = new ArrayList();
                operatorList.add(0, new OperatorItem(defaultOperator, ""));

            } else {
                operatorList = new ArrayList();
                operatorList.add(0, new OperatorItem(defaultOperator, ""));

                // index always points at the next slot, so items keep cache order; cache [A
                // Postpaid active, B Prepaid, C Postpaid active] gives [placeholder, A, C].
                int index = 1;
                for (int i = 0; i < AppData.operators.size(); i++) {
                    // Type and active flag are compared as the strings Postpaid and true, so any
                    // other spelling excludes the entry.
                    if (AppData.operators.get(i).getType().equals("Postpaid") &&
                            AppData.operators.get(i).getActive().equals("true")) {
                        operatorList.add(index,
                                new OperatorItem(
                                        AppData.operators.get(i).getName(),
                                        AppData.operators.get(i).getIcon()));
                        index++;
                    }
                }

                ImageLabelAdapter spinnerAdapter =
                        new ImageLabelAdapter(getActivity(), R.id.spinner_operator_item, operatorList);

                operatorSpinner.setAdapter(spinnerAdapter);
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * The isShowing guard lets showProgress be called again while the dialog is already open.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * The isShowing guard lets both onResult and onDestroy call this without checking first.
     */
    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Used by the listener classes so their errors are logged under this fragment's tag.
     */
    static String getLogTag() {
        return TAG;
    }
}
