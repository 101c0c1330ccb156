/*
 * Runs the DTH recharge screen from form to reply. onCreate builds the session, helper and a
 * non-cancelable progress dialog, and onCreateView binds the views, fills the operator spinner and
 * wires DthOperatorListener and both buttons. The listener writes selectedOperator and
 * selectedCode into package-visible fields. The recharge button validates and opens a confirm
 * dialog whose DthConfirmListener calls submitRecharge with them. onCreate must come before
 * onCreateView, because the view code reads session.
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

/**
 * Recharge form for the "DTH" category: pick an operator, enter number and amount, confirm, then
 * send one request. This fragment is its own RechargeCallback, so the reply comes back to
 * onResult.
 */
public class DthRechargeFragment extends BaseFragment implements View.OnClickListener, RechargeCallback {

    /**
     * Tag written to ErrorLogger ahead of each logged exception, and exposed through getLogTag for
     * the operator listener.
     */
    private static final String TAG = "axw";
    private View rootView;
    private TextView headerText;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Package-visible so DthConfirmListener can read the entered number and amount at confirmation
     * time.
     */
    EditText numberInput, amountInput;
    private TextInputLayout numberLayout, amountLayout;
    /**
     * Set by DthOperatorListener: selectedOperator holds the chosen item's code, and selectedCode
     * holds its translated form, sent as the operator code.
     */
    String selectedOperator, selectedCode;
    /**
     * Placeholder label at index 0 of operatorList; validateOperator tests for the same text.
     */
    private String defaultOperatorLabel = "--Select Operator--";
    private Spinner operatorSpinner;
    private ProgressDialog progressDialog;

    RechargeUtils rechargeHelper;
    private RechargeCallback responseListener;
    private SessionManager session;
    /**
     * Index matches the spinner position: the placeholder comes first, then the enabled DTH
     * operators in source order.
     */
    ArrayList operatorList;
    /**
     * Category given to RechargeUtils.translateByCircle when the selected operator becomes
     * selectedCode.
     */
    String serviceType = "DTH";

    /**
     * Sends only if the network checker reports a connection; otherwise it shows a no-connection
     * dialog and sends nothing. Exceptions are logged and swallowed, so callers see no failure.
     */
    final void submitRecharge(String mobileNumber, String amount, String operatorCode, String customField_1, String customField_2) {
        try {
            if (AppHolder.networkChecker.isConnected(getHostActivity())) {
                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                // The dialog is not cancelable, so it stays up until onResult hides it.
                showProgress();
                // Parameters: session token, number, operator code, amount, both custom fields and
                // the app channel marker.
                Map<String, String> argMap = new HashMap<>();
                argMap.put(AppConstants.KEY_TOKEN, session.getSessionId());
                argMap.put(AppConstants.KEY_NUMBER, mobileNumber);
                argMap.put(AppConstants.KEY_OPERATOR_CODE, operatorCode);
                argMap.put(AppConstants.KEY_AMOUNT, amount);
                argMap.put(AppConstants.KEY_FIELD1, customField_1);
                argMap.put(AppConstants.KEY_FIELD2, customField_2);
                argMap.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_APP);
                // responseListener is this fragment (set in onCreate), so the reply lands in
                // onResult.
                RechargeHandler.getInstance(getHostActivity()).sendRequest(responseListener,
                        AppConstants.RECHARGE_URL, argMap);
            } else {
                new MessageDialog(getHostActivity(), 3)
                        .setTitle(getString(R.string.dialog_title_error))
                        .setMessage(getString(R.string.msg_no_connection))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Only rejects a blank number; any non-empty trimmed text passes, with no length check. A
     * failure sets the layout error and focuses the field, and an exception also returns false.
     */
    private boolean validateNumber() {
        try {
            if (numberInput.getText().toString().trim().length() < 1) {
                numberLayout.setError(getString(R.string.errmsg_dth_blank));
                focusField(numberInput);
                return false;
            }

            // Disabling the error removes a message left from an earlier failed attempt.
            numberLayout.setErrorEnabled(false);
            return true;
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only checks that the trimmed amount is non-empty; no parsing or range check is done.
     */
    private boolean validateAmount() {
        try {
            if (amountInput.getText().toString().trim().length() < 1) {
                amountLayout.setError(getString(R.string.errmsg_amount_blank));
                focusField(amountInput);
                return false;
            }

            amountLayout.setErrorEnabled(false);
            return true;
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fails while selectedOperator still equals the placeholder text, and shows an error dialog.
     * If no selection has set selectedOperator yet, equals throws, the catch logs it and false is
     * returned.
     */
    private boolean validateOperator() {
        try {
            if (selectedOperator.equals("--Select Operator--")) {
                new MessageDialog(getHostActivity(), 3)
                        .setTitle(getHostActivity().getResources().getString(
                                R.string.dialog_title_error))
                        .setMessage(getHostActivity().getResources().getString(
                                R.string.errmsg_operator_not_selected))
                        .show();
                return false;
            }

            return true;
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
        return false;
    }

    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Guarded, so it is a no-op when nothing is showing, such as in onDestroy after onResult has
     * hidden the dialog.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Rebuilds operatorList from AppData.operators, keeping entries whose category is "DTH" and
     * whose enabled flag is the string "true". Example: four source entries with one match give
     * the placeholder at 0 and that operator at 1. A new adapter is set only when source data
     * exists; with none, the list is reset to the placeholder and the spinner keeps its old
     * adapter.
     */
    private void loadOperators() {
        try {
            if (AppData.operators != null && AppData.operators.size() > 0) {
                operatorList = new ArrayList<>();
                operatorList.add(0, new OperatorItem(defaultOperatorLabel, ""));
                // j always equals the list's current size, so each add appends after the
                // placeholder and earlier matches.
                int j = 1;
                for (int i = 0; i < AppData.operators.size(); i++) {
                    if (AppData.operators.get(i).getCategory().equals("DTH")
                            && AppData.operators.get(i).getEnabled().equals("true")) {
                        operatorList.add(j,
                                new OperatorItem(AppData.operators.get(i).getName(),
                                        AppData.operators.get(i).getIcon())
                        );
                        j++;
                    }
                }

                // Adapter positions match operatorList indices, which DthOperatorListener relies
                // on when it calls get(i).
                ImageLabelAdapter imageLabelAdapter = new ImageLabelAdapter(getHostActivity(),
                        R.id.image_label_layout, operatorList);
                operatorSpinner.setAdapter(imageLabelAdapter);
            } else {
                operatorList = new ArrayList<>();
                operatorList.add(0, new OperatorItem(defaultOperatorLabel, ""));
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Lets DthOperatorListener log under this class's private tag.
     */
    static String getLogTag() {
        return TAG;
    }

    /**
     * Raises the soft keyboard only when the focus request succeeded.
     */
    private void focusField(View view) {
        if (view.requestFocus()) {
            getHostActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Keeps the keyboard hidden on entry. Operators are loaded before the selection listener is
     * attached, so the spinner has items first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.dth_fragment, container, false);

        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.dth_coordinator);
        numberLayout = (TextInputLayout) rootView.findViewById(R.id.dth_number_layout);
        amountLayout = (TextInputLayout) rootView.findViewById(R.id.dth_amount_layout);
        numberInput = (EditText) rootView.findViewById(R.id.dth_number_input);
        amountInput = (EditText) rootView.findViewById(R.id.dth_amount_input);
        operatorSpinner = (Spinner) rootView.findViewById(R.id.operator_spinner);
        loadOperators();
        operatorSpinner.setOnItemSelectedListener(new DthOperatorListener(this));

        headerText = (TextView) rootView.findViewById(R.id.header_text);
        // The session value is rendered as HTML through Html.fromHtml.
        headerText.setText(Html.fromHtml(session.getHeaderHtml()));
        headerText.setSelected(true);

        rootView.findViewById(R.id.recharge_button).setOnClickListener(this);
        rootView.findViewById(R.id.cancel_button).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Prepares what later callbacks need. responseListener is this fragment, and the progress
     * dialog is not user-cancelable, so hideProgress is the only thing that closes it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        responseListener = this;
        session = new SessionManager(getHostActivity());
        rechargeHelper = new RechargeUtils(getHostActivity());
        progressDialog = new ProgressDialog(getHostActivity());
        progressDialog.setCancelable(false);
    }

    /**
     * A "RECHARGE" response with a result shows a dialog by status, and saves the request id for
     * SUCCESS, PENDING and FAILED but not for other statuses. A null result, or a response that is
     * neither "RECHARGE" nor "ERROR", shows the unknown-error message; "ERROR" shows errorMessage.
     */
    @Override
    public void onResult(String response, String errorMessage, RechargeResponse result) {
        try {
            // Hidden before any branching, so the dialog closes on every reply.
            hideProgress();
            if (response.equals("RECHARGE") && result != null) {
                MessageDialog messageDialog;
                if (result.getStatus().equals("SUCCESS")) {
                    session.saveTransactionId(result.getReqId());
                    messageDialog = new MessageDialog(getHostActivity(), 2)
                            .setTitle(StatusCodeMessages.getResponseMessage(getHostActivity(),
                                    result.getErrorCode()))
                            .setMessage(result.getMessage());
                } else if (result.getStatus().equals("PENDING")) {
                    session.saveTransactionId(result.getReqId());
                    messageDialog = new MessageDialog(getHostActivity(), 2)
                            .setTitle(getString(R.string.dialog_title_pending))
                            .setMessage(result.getMessage());
                } else if (result.getStatus().equals("FAILED")) {
                    session.saveTransactionId(result.getReqId());
                    messageDialog = new MessageDialog(getHostActivity(), 1)
                            .setTitle(StatusCodeMessages.getResponseMessage(getHostActivity(),
                                    result.getErrorCode()))
                            .setMessage(result.getMessage());
                } else {
                    messageDialog = new MessageDialog(getHostActivity(), 1)
                            .setTitle(StatusCodeMessages.getResponseMessage(getHostActivity(),
                                    result.getErrorCode()))
                            .setMessage(result.getMessage());
                }
                messageDialog.show();

                // The inputs are reset only after a result is received; error replies leave them
                // for a retry.
                numberInput.setText("");
                amountInput.setText("");
                loadOperators();
            } else {
                if (response.equals("ERROR")) {
                    new MessageDialog(getHostActivity(), 3)
                            .setTitle(getString(R.string.dialog_title_error))
                            .setMessage(errorMessage).show();
                } else {
                    new MessageDialog(getHostActivity(), 3)
                            .setTitle(getString(R.string.dialog_title_error))
                            .setMessage(getString(R.string.errmsg_unknown)).show();
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Dismisses a still-visible progress dialog so it doesn't outlive the fragment.
     */
    @Override
    public void onDestroy() {
        hideProgress();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.recharge_button:
                    try {
                        // Short-circuit order: number, then amount, then operator, so only the
                        // first failing check reports.
                        if (validateNumber() && validateAmount() && validateOperator()) {
                            // Shows the operator as the title and "number = amount" as the
                            // message; only confirm leads on to submitRecharge.
                            new MessageDialog(getHostActivity(), 0)
                                    .setTitle(selectedOperator)
                                    .setMessage(numberInput.getText().toString().trim() + " = " + amountInput.getText().toString().trim())
                                    .setConfirmText(getHostActivity().getString(R.string.btn_positive))
                                    .setCancelText(getHostActivity().getString(R.string.btn_negative))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new DthCancelListener(this))
                                    .setConfirmClickListener(new DthConfirmListener(this))
                                    .show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Clears both inputs and reloads operators, matching the reset done after a
                // result.
                case R.id.cancel_button:
                    numberInput.setText("");
                    amountInput.setText("");
                    loadOperators();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }
}
