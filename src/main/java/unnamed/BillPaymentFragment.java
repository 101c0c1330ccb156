/*
 * Runs a bill-payment screen for operators in the "Electricity" category, reading operators, their
 * extra-field settings and dropdown options from the shared AppData lists. Picking an operator
 * leads to showFieldsFor, which sets the field-type flags and shows the matching dropdowns or text
 * boxes. The fetch button validates the form and calls submitBillPayment, whose reply lands in
 * onResult(String, String); that method fills the bill summary and pre-fills the amount. The pay
 * button validates more fields and calls submitRecharge, whose reply lands in the three-argument
 * onResult; that method shows the status and resets the form. Both requests share one progress
 * dialog, which is shown before sending and hidden first thing in each callback.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements both callback interfaces, so the same instance receives the bill-fetch reply and the
 * payment reply. It also handles clicks for all three buttons.
 */
public class BillPaymentFragment extends BaseFragment implements View.OnClickListener, RechargeCallback, ResponseListener {

    private static final String TAG = "aya";
    /**
     * Package-visible, so other classes can log under the same tag this fragment uses with
     * ErrorLogger.
     */
    static String getLogTag() {
        return TAG;
    }
    private View rootView;
    private CoordinatorLayout coordinatorLayout;
    RechargeUtils serviceHelper;
    /**
     * The one progress dialog shared by both requests. It is created non-cancelable in onCreate,
     * shown by showProgress before each request and dismissed by hideProgress when a reply arrives
     * or the fragment is destroyed.
     */
    private ProgressDialog progressDialog;
    /**
     * Created in onCreate, which the fragment lifecycle runs before onCreateView, so it already
     * exists when onCreateView reads the ticker text. It also supplies the user id, the
     * mobile-required flag and the store for transaction ids.
     */
    private SessionManager sessionManager;
    private TextView tickerView;

    /**
     * Both are set to this fragment in onCreate and are the listener references passed to the two
     * request handlers.
     */
    private RechargeCallback rechargeCallback;
    private ResponseListener billCallback;
    private Spinner operatorSpinner;
    /**
     * Made visible by onResult(String, String) after any BILL reply, whether or not details came
     * back, so the user can go on to pay.
     */
    LinearLayout billInfoLayout, paymentOptionsLayout;
    /**
     * Holds OperatorItem entries, with the placeholder first.
     */
    ArrayList operatorItems;

    LinearLayout firstDropdownLayout, secondDropdownLayout;
    LinearLayout firstTextboxLayout,secondTextboxLayout;
    Spinner firstDropdownSpinner, secondDropdownSpinner;

    /**
     * The first entry of the operator spinner. validateOperator compares the current selection to
     * it to decide whether an operator has been chosen.
     */
    private String defaultOperatorLabel = "--Select Operator--";
    /**
     * "no" is only the starting sentinel. showFieldsFor replaces each with the operator's
     * default for that field, which is also its dropdown's first item.
     */
    private String defaultFirstOption = "no", defaultSecondOption = "no";
    /**
     * Set by showFieldsFor from the chosen operator's settings. onClick reads them to pick which
     * validators run and where the extra values come from, such as dropdown value or typed text.
     */
    boolean hasFirstField = false, firstIsDropdown = false, firstIsTextbox = false;
    /**
     * A field counts as present only when the operator marks it "true". The dropdown or textbox
     * flag is then set only for those two type strings.
     */
    boolean hasSecondField = false, secondIsDropdown = false, secondIsTextbox = false;
    /**
     * Compared against defaultOperatorLabel, defaultFirstOption and defaultSecondOption by the
     * validators. A null value makes equals throw, and the catch in the validator then returns
     * false.
     */
    String selectedOperator, selectedFirstOption, selectedSecondOption;

    private String selectedBillName = "";

    private TextInputLayout billNumberInput, amountInput;
    private TextInputLayout fieldOneInput, fieldTwoInput,mobileInput;
    EditText billNumberEdit, fieldOneEdit, fieldTwoEdit,mobileEdit;
    private EditText amountEdit;

    /**
     * In both submit paths, primaryValue is sent as the operator code, secondaryValue as the first
     * extra field when that field is a dropdown, and tertiaryValue as the second extra field when
     * that one is a dropdown.
     */
    String primaryValue, secondaryValue, tertiaryValue;
    LinearLayout billDetailsLayout;
    LinearLayout summaryLayout;
    /**
     * Shown by onResult(String, String) only when the session's mobile-required flag is "true".
     */
    LinearLayout amountLayout;

    LinearLayout billDetailsContainer;

    /**
     * Filled from the first element of AppData.billDetails after a successful fetch. Any view
     * whose value is absent is hidden and emptied, so no stale line shows.
     */
    private TextView billNumberText, billAmountText, partPaymentText, acceptPaymentText, maxBillAmountText, billDueDateText, billSummaryText;


    /**
     * Rebuilt by showFieldsFor with the operator's default text at index 0 and that operator's
     * options after it, in list order.
     */
    private ArrayList firstDropdownItems;
    private ArrayList secondDropdownItems;

    String serviceCategory = "Electricity";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens. focusView switches this to visible
        // only when a field fails validation.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // All view lookups below need this inflated root, so it must come first.
        rootView = inflater.inflate(R.layout.fragment_bill_payments_2, container, false);

        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinator_layout);

        billDetailsLayout = (LinearLayout) rootView.findViewById(R.id.layoutBillLabel);
        billNumberInput = (TextInputLayout) rootView.findViewById(R.id.labelBillName);
        billNumberEdit = (EditText) rootView.findViewById(R.id.textboxBillName);
        summaryLayout = (LinearLayout) rootView.findViewById(R.id.layoutPaymentOptions);


        firstDropdownLayout = (LinearLayout) rootView.findViewById(R.id.layoutFirstCombobox);
        firstDropdownSpinner = (Spinner) rootView.findViewById(R.id.comboboxFirst);


        firstTextboxLayout = (LinearLayout) rootView.findViewById(R.id.layoutFirstTextbox);
        fieldOneInput = (TextInputLayout) rootView.findViewById(R.id.labelFieldOne);
        fieldOneEdit = (EditText) rootView.findViewById(R.id.textbox_field_one);

        secondDropdownLayout = (LinearLayout) rootView.findViewById(R.id.layoutComboboxSecond);
        secondDropdownSpinner = (Spinner) rootView.findViewById(R.id.comboboxSecond);

        secondTextboxLayout = (LinearLayout) rootView.findViewById(R.id.layoutSecondTextbox);
        fieldTwoInput = (TextInputLayout) rootView.findViewById(R.id.labelFieldTwo);
        fieldTwoEdit = (EditText) rootView.findViewById(R.id.textbox_field_two);

        amountInput = (TextInputLayout) rootView.findViewById(R.id.labelAmount);
        amountEdit = (EditText) rootView.findViewById(R.id.textboxAmount);


        operatorSpinner = (Spinner) rootView.findViewById(R.id.operatorList);


        tickerView = (TextView) rootView.findViewById(R.id.marqueeText);
        // The stored ticker text may hold HTML markup, so it is rendered through Html.fromHtml
        // instead of being shown as raw tags.
        tickerView.setText(Html.fromHtml(sessionManager.getTickerText()));
        // A marquee TextView only scrolls while it is selected.
        tickerView.setSelected(true);

        amountLayout = (LinearLayout) rootView.findViewById(R.id.layoutAmount);

        mobileInput = (TextInputLayout) rootView.findViewById(R.id.labelMobile);
        mobileEdit = (EditText) rootView.findViewById(R.id.textboxMobile);



        billInfoLayout = (LinearLayout) rootView.findViewById(R.id.billInfoLayout);
        paymentOptionsLayout = (LinearLayout) rootView.findViewById(R.id.paymentOptionsLayout);
        billDetailsContainer = (LinearLayout) rootView.findViewById(R.id.billDetailsContainer);

        billNumberText = (TextView) rootView.findViewById(R.id.billNumber);
        billAmountText = (TextView) rootView.findViewById(R.id.billAmount);
        billSummaryText = (TextView) rootView.findViewById(R.id.billSummary);
        billDueDateText = (TextView) rootView.findViewById(R.id.billDueDate);
        maxBillAmountText = (TextView) rootView.findViewById(R.id.maxBillAmount);
        acceptPaymentText = (TextView) rootView.findViewById(R.id.acceptPayment);
        partPaymentText = (TextView) rootView.findViewById(R.id.partPayment);


        // Fills the operator spinner before its listener is attached.
        loadOperators();

        // Each listener is given this fragment, so it can reach the package-visible fields and
        // showFieldsFor when a spinner selection changes.
        operatorSpinner.setOnItemSelectedListener(new OperatorSelectListener(this));
        firstDropdownSpinner.setOnItemSelectedListener(new PlanTypeSelectListener(this));
        secondDropdownSpinner.setOnItemSelectedListener(new PlanSelectListener(this));

        // All three buttons share this fragment as their click handler. onClick tells them apart
        // by view id.
        rootView.findViewById(R.id.button_confirm_bill).setOnClickListener(this);

        rootView.findViewById(R.id.button_cancel).setOnClickListener(this);

        rootView.findViewById(R.id.button_submit_payment).setOnClickListener(this);


        return rootView;
    }

    public BillPaymentFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the hidden-keyboard mode again at creation, before the view exists, so the keyboard
        // stays down from the start.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);

        // The request handlers receive these references, and replies come back into the two
        // onResult methods of this instance.
        billCallback = this;
        rechargeCallback = this;

        // Session, helper and dialog are built here because they need the host activity and must
        // exist before onCreateView runs.
        sessionManager = new SessionManager(getActivity());
        serviceHelper = new RechargeUtils(getActivity());

        progressDialog = new ProgressDialog(getActivity());
        // Non-cancelable, so the user cannot dismiss it with back while a request is in flight.
        // Only hideProgress closes it.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Handles the bill-fetch reply. "ERROR" shows the given message, "BILL" fills or reveals the
     * bill section depending on the message, and any other category shows the generic
     * server-failure warning. Exceptions are logged and go no further.
     */
    @Override
    public void onResult(String category, String message) {
        try {
            // Runs before any branch, so the dialog closes whatever the outcome, even if a later
            // line throws.
            hideProgress();

            if (category.equals("ERROR")) {
                new MessageDialog(getActivity(), 3).setTitle(getString(R.string.label_warning)).setMessage(message).show();
            } else if (category.equals("BILL")) {
                try {
                    // "true" means bill details were stored in AppData.billDetails. Only the first
                    // element is read. If the list is empty or null, the layouts stay as they
                    // were, apart from the amount section below.
                    if (message.equals("true")) {
                        if (AppData.billDetails != null && AppData.billDetails.size() > 0) {
                            billInfoLayout.setVisibility(View.VISIBLE);
                            paymentOptionsLayout.setVisibility(View.VISIBLE);
                            billDetailsContainer.setVisibility(View.VISIBLE);
                            // The bill number shown comes from the user's input box, not from the
                            // reply.
                            billNumberText.setText("Bill # : " + billNumberEdit.getText().toString().trim() + "\n");
                            if (AppData.billDetails.get(0).getBillAmount() != null && AppData.billDetails.get(0).getBillAmount().length() > 0) {
                                // The bill amount is shown and also pre-fills the amount box, so
                                // the fetched amount can be paid as is.
                                billAmountText.setText("Bill Amount : \u20B9 " + AppData.billDetails.get(0).getBillAmount());
                                billAmountText.setVisibility(View.VISIBLE);
                                amountEdit.setText(AppData.billDetails.get(0).getBillAmount());
                            } else {
                                billAmountText.setText("");
                                billAmountText.setVisibility(View.GONE);
                                amountEdit.setText("");
                            }
                            // A missing or empty status message hides the summary line instead of
                            // showing an empty label.
                            if (AppData.billDetails.get(0).getStatusMessage() != null && AppData.billDetails.get(0).getStatusMessage().length() > 0) {
                                billSummaryText.setText("Bill Summary : " + AppData.billDetails.get(0).getStatusMessage());
                                billSummaryText.setVisibility(View.VISIBLE);
                            } else {
                                billSummaryText.setText("");
                                billSummaryText.setVisibility(View.GONE);
                            }
                            // Skips the line when the due date is null, empty or "NA". Otherwise
                            // characters 6–7 become the day, 4–5 the month and 0–3 the year. A
                            // string shorter than eight characters makes substring throw, which
                            // the inner catch handles.
                            if (AppData.billDetails.get(0).getDueDate() != null && ! AppData.billDetails.get(0).getDueDate().equals("NA") && AppData.billDetails.get(0).getDueDate().length() > 0) {
                                String tempDate = AppData.billDetails.get(0).getDueDate();
                                // Due date arrives as yyyyMMdd and is shown as dd/MM/yyyy
                                billDueDateText.setText("Bill Due Date : " + tempDate.substring(6,8) + "/" + tempDate.substring(4,6) + "/" + tempDate.substring(0,4));
                                billDueDateText.setVisibility(View.VISIBLE);
                            } else {
                                billDueDateText.setText("");
                                billDueDateText.setVisibility(View.GONE);
                            }
                            AppData.billDetails.get(0).getMaxBillAmount();
                            if (AppData.billDetails.get(0).getMaxBillAmount() != null && AppData.billDetails.get(0).getMaxBillAmount().length() > 0) {
                                maxBillAmountText.setText("Max Bill Amt : " + AppData.billDetails.get(0).getMaxBillAmount());
                                maxBillAmountText.setVisibility(View.VISIBLE);
                            } else {
                                maxBillAmountText.setText("");
                                maxBillAmountText.setVisibility(View.GONE);
                            }
                            // Any non-empty value other than "true" is shown as "No". Only null or
                            // empty hides the line.
                            if (AppData.billDetails.get(0).getAcceptPayment() != null && AppData.billDetails.get(0).getAcceptPayment().length() > 0) {
                                acceptPaymentText.setVisibility(View.VISIBLE);
                                if (AppData.billDetails.get(0).getAcceptPayment().equals("true")) {
                                    acceptPaymentText.setText("Accept Payment : Yes\n");
                                } else {
                                    acceptPaymentText.setText("Accept Payment : No\n");
                                }
                            } else {
                                acceptPaymentText.setText("");
                                acceptPaymentText.setVisibility(View.GONE);
                            }
                            // Uses the same mapping as the accept-payment line: "true" shows Yes,
                            // any other non-empty text shows No, and null or empty hides it.
                            if (AppData.billDetails.get(0).getAcceptPartPay() != null && AppData.billDetails.get(0).getAcceptPartPay().length() > 0) {
                                partPaymentText.setVisibility(View.VISIBLE);
                                if (AppData.billDetails.get(0).getAcceptPartPay().equals("true")) {
                                    partPaymentText.setText("Accept Part Payment : Yes\n");
                                } else {
                                    partPaymentText.setText("Accept Part Payment : No\n");
                                }
                            } else {
                                partPaymentText.setText("");
                                partPaymentText.setVisibility(View.GONE);
                            }
                        }
                    } else if (message.equals("false")) {
                        // A "false" reply, or any message other than "true", still reveals the
                        // bill and payment sections without filling details, so the user can enter
                        // an amount by hand.
                        billInfoLayout.setVisibility(View.VISIBLE);
                        paymentOptionsLayout.setVisibility(View.VISIBLE);
                    } else {
                        billInfoLayout.setVisibility(View.VISIBLE);
                        paymentOptionsLayout.setVisibility(View.VISIBLE);
                    }
                    // Runs for every BILL message. The amount section is shown only when the
                    // session flag is exactly "true".
                    if (sessionManager.getMobileRequired().equals("true")) {
                        amountLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // If rendering the details throws, the sections are still revealed, so the
                    // user is not left without a way to pay.
                    billInfoLayout.setVisibility(View.VISIBLE);
                    paymentOptionsLayout.setVisibility(View.VISIBLE);
                    ErrorLogger.log(TAG);
                    ErrorLogger.log(e);
                    e.printStackTrace();
                }
            } else {
                // Any category other than "ERROR" or "BILL" gets the generic server-failure
                // warning.
                new MessageDialog(getActivity(), 3).setTitle(getString(R.string.label_warning)).setMessage(getString(R.string.msg_server_failed)).show();
            }

        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }


    /**
     * Handles the payment reply. A RECHARGE reply with details shows a status dialog and resets
     * the form, "ERROR" shows the given message, and anything else, including RECHARGE with null
     * details, shows the generic failure warning.
     */
    @Override
    public void onResult(String category, String message, RechargeResponse details) {
        try {
            // Runs first for the same reason as in onResult(String, String).
            hideProgress();
            MessageDialog messageDialog = null;
            // Both conditions are needed. A RECHARGE reply whose details are null falls through to
            // the final else and its generic warning.
            if(category.equals("RECHARGE") && details != null){
                if(details.getStatus().equals("SUCCESS")){
                    // The request id is saved for SUCCESS, PENDING and FAILED replies. Any other
                    // status shows a dialog but saves nothing.
                    sessionManager.saveTransactionId(details.getReqId());

                    messageDialog = new MessageDialog(getActivity(), 2)
                            .setTitle(StatusCodeMessages.getResponseMessage(getActivity(),
                                    details.getErrorCode())).setMessage(details.getMessage());
                }

                else if(details.getStatus().equals("PENDING")){
                    sessionManager.saveTransactionId(details.getReqId());

                    messageDialog = new MessageDialog(getActivity(), 2)
                            .setTitle(StatusCodeMessages.getResponseMessage(getActivity(),
                                    details.getErrorCode())).setMessage(details.getMessage());
                }

                else if(details.getStatus().equals("FAILED")){
                    sessionManager.saveTransactionId(details.getReqId());

                    messageDialog = new MessageDialog(getActivity(), 1)
                            .setTitle(StatusCodeMessages.getResponseMessage(getActivity(),
                                    details.getErrorCode())).setMessage(details.getMessage());
                }

                else{
                    // Catches statuses other than the three named ones, so messageDialog is always
                    // assigned before show is called.
                    messageDialog = new MessageDialog(getActivity(), 1)
                            .setTitle(StatusCodeMessages.getResponseMessage(getActivity(),
                                    details.getErrorCode())).setMessage(details.getMessage());
                }
                messageDialog.show();

                // After any RECHARGE reply with details, whatever its status, the text inputs are
                // cleared and the operator list is rebuilt with the placeholder first.
                billNumberEdit.setText("");
                mobileEdit.setText("");
                amountEdit.setText("");
                loadOperators();
            }

            else if(category.equals("ERROR")){
                new MessageDialog(getActivity(), 3)
                        .setTitle(getString(R.string.label_warning)).setMessage(message).show();
            }

            else{
                new MessageDialog(getActivity(), 3)
                        .setTitle(getString(R.string.label_warning)).setMessage(getString(R.string.msg_server_failed)).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the bill-fetch request. acNumber goes out as KEY_NUMBER, opCode as KEY_OP,
     * authenticator as KEY_FIELD1 and pan as KEY_FIELD2, along with the user id and the app source
     * tag.
     */
    private void submitBillPayment(String acNumber, String opCode, String authenticator, String pan) {
        try {
            // When there is no connection, a warning is shown and no progress dialog or request is
            // started. The dialog is shown only on the path that will get a callback to hide it.
            if (AppHolder.networkChecker.isConnected(getActivity())) {

                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                showProgress();
                Map<String, String> params = new HashMap<>();

                params.put(AppConstants.KEY_USER_ID, sessionManager.getUserId());
                params.put(AppConstants.KEY_NUMBER, acNumber);
                params.put(AppConstants.KEY_OP, opCode);
                params.put(AppConstants.KEY_FIELD1, authenticator);
                params.put(AppConstants.KEY_FIELD2, pan);
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                // The result arrives in onResult(String, String) through billCallback.
                BillListResponseHandler.getInstance(getActivity()).request(billCallback, AppConstants.VIEW_BILL_URL, params);
            } else {
                new MessageDialog(getActivity(), 3)
                        .setTitle(getString(R.string.label_warning))
                        .setMessage(getString(R.string.message_connectivity)).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the payment with the same parameter keys as the bill fetch, plus KEY_AMOUNT. The
     * caller passes the "bill|mobile" string as number and the amount text as amount.
     */
    private void submitRecharge(String number,String amount, String opCode, String authenticator, String pan) {
        try {
            // Uses the same offline handling as submitBillPayment: a warning and no request.
            if (AppHolder.networkChecker.isConnected(getActivity())) {

                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                showProgress();

                Map<String, String> params = new HashMap<>();

                params.put(AppConstants.KEY_USER_ID, sessionManager.getUserId());
                params.put(AppConstants.KEY_NUMBER, number);
                params.put(AppConstants.KEY_FIELD1, authenticator);
                params.put(AppConstants.KEY_AMOUNT,amount);
                params.put(AppConstants.KEY_OP,opCode);
                params.put(AppConstants.KEY_FIELD2, pan);
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);


                // The result arrives in onResult(String, String, RechargeResponse) through
                // rechargeCallback.
                RechargeHandler.getInstance(getActivity()).sendRequest(rechargeCallback, AppConstants.RECHARGE_URL, params);
            } else {
                new MessageDialog(getActivity(), 3)
                        .setTitle(getString(R.string.label_warning))
                        .setMessage(getString(R.string.message_connectivity)).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }


    /**
     * Text made only of spaces counts as empty after trim. On success, setErrorEnabled(false)
     * removes any error left from an earlier attempt.
     */
    private boolean validateBillNumber(){
        try {
            if (billNumberEdit.getText().toString().trim().length() < 1) {
                billNumberInput.setError(getString(R.string.err_msg_bill_number));
                focusView(billNumberEdit);
                return false;
            } else {
                billNumberInput.setErrorEnabled(false);
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Checks only that some trimmed text is present. The value is sent as typed, after trimming.
     */
    private boolean validateAmount(){
        try {
            if (amountEdit.getText().toString().trim().length() < 1) {
                amountInput.setError(getString(R.string.err_msg_amount));
                focusView(amountEdit);
                return false;
            } else {
                amountInput.setErrorEnabled(false);
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Fails while the spinner still shows the placeholder label. It shows a warning dialog instead
     * of an inline error because a spinner has no error slot.
     */
    private boolean validateOperator(){
        try {
            if (selectedOperator.equals(defaultOperatorLabel)) {
                new MessageDialog(getActivity(), 3)
                        .setTitle(getActivity().getResources()
                                .getString(R.string.label_warning))
                        .setMessage(getActivity().getResources()
                                .getString(R.string.alert_select_operator)).show();
                return false;
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Fails while the first dropdown still shows its default entry at index 0. The dialog's
     * message is that default text itself.
     */
    private boolean validateFirstOption(){
        try {
            if (selectedFirstOption.equals(defaultFirstOption)) {
                new MessageDialog(getActivity(), 3)
                        .setTitle(getActivity().getResources()
                                .getString(R.string.label_warning))
                        .setMessage(defaultFirstOption).show();
                return false;
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Uses the bill-number error string for this field's error message.
     */
    private boolean validateFieldOne(){
        try {
            if (fieldOneEdit.getText().toString().trim().length() < 1) {
                fieldOneInput.setError(getString(R.string.err_msg_bill_number));
                focusView(fieldOneEdit);
                return false;
            } else {
                fieldOneInput.setErrorEnabled(false);
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * Works like validateFirstOption, but compares against the second dropdown's default entry.
     */
    private boolean validateSecondOption(){
        try {
            if (selectedSecondOption.equals(defaultSecondOption)) {
                new MessageDialog(getActivity(), 3)
                        .setTitle(getActivity().getResources()
                                .getString(R.string.label_warning))
                        .setMessage(defaultSecondOption).show();
                return false;
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Works like validateFieldOne, but checks the second extra text box.
     */
    private boolean validateFieldTwo(){
        try {
            if (fieldTwoEdit.getText().toString().trim().length() < 1) {
                fieldTwoInput.setError(getString(R.string.err_msg_bill_number));
                focusView(fieldTwoEdit);
                return false;
            } else {
                fieldTwoInput.setErrorEnabled(false);
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Applies only when the session flag is "true". Empty text fails with one message and 1–9
     * characters fail with another, so at least 10 trimmed characters are needed. For example,
     * "98765" fails as too short.
     */
    private boolean validateMobile(){
        try {

            if(sessionManager.getMobileRequired().equals("true")) {
                if (mobileEdit.getText().toString().trim().length() < 1) {
                    mobileInput.setError(getString(R.string.err_msg_mobile));
                    focusView(mobileEdit);
                    return false;
                } else if (mobileEdit.getText().toString().trim().length() <= 9) {
                    mobileInput.setError(getString(R.string.err_msg_valid_mobile));
                    focusView(mobileEdit);
                    return false;
                } else {
                    mobileInput.setErrorEnabled(false);
                }
            }else{
                // When a mobile number is not required, the box is cleared, so the combined number
                // sent later ends with a bare separator. For example, bill "12345" becomes
                // "12345|".
                mobileEdit.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(TAG + " VN");
            ErrorLogger.log(e);
            return false;
        }
        return true;
    }



    /**
     * Dispatches the three buttons by view id. Within each submit path, validators are chained
     * with &&, so the first one that fails shows its error and the rest are skipped.
     */
    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            switch (id){
                // Clears the three text inputs and rebuilds the operator list with the placeholder
                // first.
                case R.id.button_cancel:
                    billNumberEdit.setText("");
                    amountEdit.setText("");
                    mobileEdit.setText("");
                    loadOperators();
                    break;

                // Pay button. The same four-way choice on the field flags as the fetch button
                // picks validators and sources, then every path either assigns all five values or
                // breaks out of the switch, which lets the call below compile.
                case R.id.button_submit_payment:
                    try{
                        String billNumber, mobNumber, opCode, authenticator, pan;
                        // Branches are tried in order: both extra fields, first only, second only,
                        // then none. In each, the dropdown or textbox flag decides whether a value
                        // comes from the selection field or from the typed text.
                        if (hasFirstField && hasSecondField) {
                            if (firstIsDropdown && secondIsDropdown) {
                                if(validateOperator() && validateFirstOption() && validateSecondOption() && validateBillNumber() && validateMobile() && validateAmount()){
                                    // The bill number and mobile are joined with "|". For example,
                                    // "12345" and "9876543210" give "12345|9876543210".
                                    billNumber = billNumberEdit.getText().toString().trim() + "|" + mobileEdit.getText().toString().trim();
                                    // Despite its name, this holds the amount text, and
                                    // submitRecharge receives it as the amount argument.
                                    mobNumber = amountEdit.getText().toString().trim();
                                    opCode = primaryValue;
                                    authenticator = secondaryValue;
                                    pan = tertiaryValue;
                                }
                                else{
                                    break;
                                }
                            } else if (firstIsDropdown && secondIsTextbox) {
                                if(validateOperator() && validateFirstOption() && validateFieldTwo() && validateBillNumber() && validateMobile() && validateAmount()){
                                    billNumber = billNumberEdit.getText().toString().trim() + "|" + mobileEdit.getText().toString().trim();
                                    mobNumber = amountEdit.getText().toString().trim();
                                    opCode = primaryValue;
                                    authenticator = secondaryValue;
                                    pan = fieldTwoEdit.getText().toString().trim();
                                }
                                else{
                                    break;
                                }
                            } else if (firstIsTextbox && secondIsDropdown) {
                                if(validateOperator() && validateFieldOne() && validateSecondOption() && validateBillNumber() && validateMobile() && validateAmount()){
                                    billNumber = billNumberEdit.getText().toString().trim() + "|" + mobileEdit.getText().toString().trim();
                                    mobNumber = amountEdit.getText().toString().trim();
                                    opCode = primaryValue;
                                    authenticator = fieldOneEdit.getText().toString().trim();
                                    pan = tertiaryValue;
                                }
                                else{
                                    break;
                                }
                            } else if (firstIsTextbox && secondIsTextbox) {
                                if(validateOperator() && validateFieldOne() && validateFieldTwo() && validateBillNumber() && validateMobile() && validateAmount()){
                                    billNumber = billNumberEdit.getText().toString().trim() + "|" + mobileEdit.getText().toString().trim();
                                    mobNumber = amountEdit.getText().toString().trim();
                                    opCode = primaryValue;
                                    authenticator = fieldOneEdit.getText().toString().trim();
                                    pan = fieldTwoEdit.getText().toString().trim();
                                }
                                else{
                                    break;
                                }
                            } else {
                                // A field marked present whose type is neither "dropdown" nor
                                // "textbox" sets neither type flag, so nothing is sent.
                                break;
                            }
                        }

                        else if (hasFirstField) {
                            if (firstIsDropdown) {
                                if(validateOperator() && validateFirstOption() && validateBillNumber() && validateMobile() && validateAmount()){
                                    billNumber = billNumberEdit.getText().toString().trim() + "|" + mobileEdit.getText().toString().trim();
                                    mobNumber = amountEdit.getText().toString().trim();
                                    opCode = primaryValue;
                                    authenticator = secondaryValue;
                                    pan = "";
                                }
                                else{
                                    break;
                                }
                            } else if (firstIsTextbox) {
                                if(validateOperator() && validateFieldOne() && validateBillNumber() && validateMobile() && validateAmount()){
                                    billNumber = billNumberEdit.getText().toString().trim() + "|" + mobileEdit.getText().toString().trim();
                                    mobNumber = amountEdit.getText().toString().trim();
                                    opCode = primaryValue;
                                    authenticator = fieldOneEdit.getText().toString().trim();
                                    pan = "";
                                }
                                else{
                                    break;
                                }
                            } else {
                                break;
                            }
                        }

                        else if (hasSecondField) {
                            if (secondIsDropdown) {
                                if(validateOperator() && validateSecondOption() && validateBillNumber() && validateMobile() && validateAmount()){
                                    billNumber = billNumberEdit.getText().toString().trim() + "|" + mobileEdit.getText().toString().trim();
                                    mobNumber = amountEdit.getText().toString().trim();
                                    opCode = primaryValue;
                                    authenticator = "";
                                    pan = tertiaryValue;
                                }
                                else{
                                    break;
                                }
                            } else if (secondIsTextbox) {
                                if(validateOperator() && validateFieldTwo() && validateBillNumber() && validateMobile() && validateAmount()){
                                    billNumber = billNumberEdit.getText().toString().trim() + "|" + mobileEdit.getText().toString().trim();
                                    mobNumber = amountEdit.getText().toString().trim();
                                    opCode = primaryValue;
                                    authenticator = "";
                                    pan = fieldTwoEdit.getText().toString().trim();
                                }
                                else{
                                    break;
                                }
                            } else {
                                break;
                            }
                        }

                        else {
                            // With no extra fields, the bill number, mobile and amount are checked
                            // before the operator, so a blank bill number is reported first.
                            if(validateBillNumber() && validateMobile() && validateAmount() && validateOperator()){
                                billNumber = billNumberEdit.getText().toString().trim() + "|" + mobileEdit.getText().toString().trim();
                                mobNumber = amountEdit.getText().toString().trim();
                                opCode = primaryValue;
                                authenticator = "";
                                pan = "";
                            }
                            else{
                                break;
                            }
                        }
                        // Reached only when validation passed. The reply arrives in the
                        // three-argument onResult.
                        submitRecharge(billNumber, mobNumber, opCode, authenticator, pan);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;


                // Fetch button. It uses the same branch structure as the pay button, but does not
                // check the mobile or amount and sends the bill number alone.
                case R.id.button_confirm_bill:
                    try{
                        // cn carries the first extra value and pan the second. Either is an empty
                        // string when the operator lacks that field.
                        String acNumber, opCode, pan, cn;
                        if (hasFirstField && hasSecondField) {
                            if (firstIsDropdown && secondIsDropdown) {
                                if(validateOperator() && validateFirstOption() && validateSecondOption() && validateBillNumber()){
                                    acNumber = billNumberEdit.getText().toString().trim();
                                    opCode = primaryValue;
                                    cn = secondaryValue;
                                    pan = tertiaryValue;
                                }
                                else{
                                    break;
                                }
                            } else if (firstIsDropdown && secondIsTextbox) {
                                if(validateOperator() && validateFirstOption() && validateFieldTwo() && validateBillNumber()){
                                    acNumber = billNumberEdit.getText().toString().trim();
                                    opCode = primaryValue;
                                    cn = secondaryValue;
                                    pan = fieldTwoEdit.getText().toString().trim();
                                }
                                else{
                                    break;
                                }
                            } else if (firstIsTextbox && secondIsDropdown) {
                                if(validateOperator() && validateFieldOne() && validateSecondOption() && validateBillNumber()){
                                    acNumber = billNumberEdit.getText().toString().trim();
                                    opCode = primaryValue;
                                    cn = fieldOneEdit.getText().toString().trim();
                                    pan = tertiaryValue;
                                }
                                else{
                                    break;
                                }
                            } else if (firstIsTextbox && secondIsTextbox) {
                                if(validateOperator() && validateFieldOne() && validateFieldTwo() && validateBillNumber()){
                                    acNumber = billNumberEdit.getText().toString().trim();
                                    opCode = primaryValue;
                                    cn = fieldOneEdit.getText().toString().trim();
                                    pan = fieldTwoEdit.getText().toString().trim();
                                }
                                else{
                                    break;
                                }
                            } else {
                                break;
                            }
                        }

                        else if (hasFirstField) {
                            if (firstIsDropdown) {
                                if(validateOperator() && validateFirstOption() && validateBillNumber()){
                                    acNumber = billNumberEdit.getText().toString().trim();
                                    opCode = primaryValue;
                                    cn = secondaryValue;
                                    pan = "";
                                }
                                else{
                                    break;
                                }
                            } else if (firstIsTextbox) {
                                if(validateOperator() && validateFieldOne() && validateBillNumber()){
                                    acNumber = billNumberEdit.getText().toString().trim();
                                    opCode = primaryValue;
                                    cn = fieldOneEdit.getText().toString().trim();
                                    pan = "";
                                }
                                else{
                                    break;
                                }
                            } else {
                                break;
                            }
                        }

                        else if (hasSecondField) {
                            if (secondIsDropdown) {
                                if(validateOperator() && validateSecondOption() && validateBillNumber()){
                                    acNumber = billNumberEdit.getText().toString().trim();
                                    opCode = primaryValue;
                                    cn = "";
                                    pan = tertiaryValue;
                                }
                                else{
                                    break;
                                }
                            } else if (secondIsTextbox) {
                                if(validateOperator() && validateFieldTwo() && validateBillNumber()){
                                    acNumber = billNumberEdit.getText().toString().trim();
                                    opCode = primaryValue;
                                    cn = "";
                                    pan = fieldTwoEdit.getText().toString().trim();
                                }
                                else{
                                    break;
                                }
                            } else {
                                break;
                            }
                        }

                        else {
                            if(validateBillNumber() && validateOperator()){
                                acNumber = billNumberEdit.getText().toString().trim();
                                opCode = primaryValue;
                                cn = "";
                                pan = "";
                            }
                            else{
                                break;
                            }
                        }
                        // The reply arrives in onResult(String, String), which reveals the payment
                        // section.
                        submitBillPayment(acNumber, opCode, cn, pan);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }


    /**
     * The isShowing guard makes a repeated call harmless while a request is already in flight.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog before the fragment goes, so it is not left on screen.
        hideProgress();
        super.onDestroy();
    }

    /**
     * Guarded like showProgress, so both callbacks and onDestroy can call it even when no dialog
     * is up.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /*/---------
        Adapters
    //---------*/
    private void loadOperators() {
        // Rebuilds the operator list from the shared cache each time it is called, so it also
        // serves as the reset after cancel or a payment reply.
        try {
            if (AppData.operators != null && AppData.operators.size() > 0) {
                operatorItems = new ArrayList();


                // The placeholder has an empty code, and validateOperator stops it from being
                // submitted.
                operatorItems.add(0, new OperatorItem(defaultOperatorLabel, ""));
                // Always equals the list's current size, so each add at this index appends to the
                // end.
                int tempIndex = 1;

                for (int operator = 0; operator < AppData.operators.size(); operator++) {
                    // Keeps only operators whose category is "Electricity" and whose active flag
                    // is the string "true", in their cached order. For example, three matching
                    // operators give a four-entry list with the placeholder first.
                    if (AppData.operators.get(operator).getCategory().equals("Electricity") && (AppData.operators.get(operator).isActive().equals("true"))) {
                        operatorItems.add(tempIndex, new OperatorItem(AppData.operators.get(operator).getName(), AppData.operators.get(operator).getCode()));
                        tempIndex++;
                    }
                }

                ImageLabelAdapter operatorAdapter = new ImageLabelAdapter(getActivity(), R.id.billDetailsContainer, operatorItems);
                operatorSpinner.setAdapter(operatorAdapter);
            } else {
                // With no cached operators, the list holds just the placeholder, and the spinner's
                // adapter is left as it is.
                operatorItems = new ArrayList();
                operatorItems.add(0, new OperatorItem(defaultOperatorLabel, ""));
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /*/---------------------
        Form Helper Methods
    //---------------------*/
    private void focusView(View view) {
        // The keyboard is switched to visible only if the field actually took focus, so the user
        // can correct the flagged input right away.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Configures the form for one operator id. For each extra field the operator marks "true", it
     * sets the flags and shows either a dropdown, filled with that operator's options, or a text
     * box, with the operator's default text as its hint. It then labels the bill-number box.
     */
    void showFieldsFor(String operatorId) {
        try {
            // An empty id does nothing, and the form keeps its current layout.
            if (!operatorId.equals("") && operatorId != null) {
                if (
                        AppData.operators != null && AppData.operators.size() > 0) {
                    for (int i = 0; i < AppData.operators.size(); i++) {
                        // Matches on the operator's id, and every cached operator with that id is
                        // applied in turn.
                        if (AppData.operators.get(i).getId().equals(operatorId)) {
                            if (AppData.operators.get(i).hasFirstField().equals("true")) {
                                hasFirstField = true;
                                if (AppData.operators.get(i).getFirstType().equals("dropdown")) {
                                    firstIsDropdown = true;
                                    firstDropdownLayout.setVisibility(View.VISIBLE);

                                    // The default text heads the list and is also stored as
                                    // defaultFirstOption, so validateFirstOption rejects a submit
                                    // while that first entry is still selected.
                                    firstDropdownItems = new ArrayList();
                                    firstDropdownItems.add(0, AppData.operators.get(i).getFirstDefault());
                                    defaultFirstOption = AppData.operators.get(i).getFirstDefault();

                                    // The adapter is only set when AppData.firstOptions has
                                    // entries. If none belong to this operator, the dropdown holds
                                    // only the default.
                                    if (AppData.firstOptions != null && AppData.firstOptions.size() > 0) {
                                        int tempIndex = 1;
                                        for (int op = 0; op < AppData.firstOptions.size(); op++) {
                                            if (AppData.firstOptions.get(op).getOperatorId().equals(operatorId)) {
                                                firstDropdownItems.add(tempIndex, AppData.firstOptions.get(op).getValue());
                                                tempIndex++;
                                            }
                                        }
                                        ArrayAdapter dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, firstDropdownItems);
                                        dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                                        firstDropdownSpinner.setAdapter(dataAdapter);
                                    }
                                } else if (AppData.operators.get(i).getFirstType().equals("textbox")) {
                                    // For a textbox field, the operator's default text becomes the
                                    // input's hint, not its value.
                                    firstIsTextbox = true;
                                    firstTextboxLayout.setVisibility(View.VISIBLE);
                                    fieldOneInput.setHint(AppData.operators.get(i).getFirstDefault());
                                }
                            }
                            if (AppData.operators.get(i).hasSecondField().equals("true")) {
                                hasSecondField = true;
                                if (AppData.operators.get(i).getSecondType().equals("dropdown")) {
                                    secondIsDropdown = true;
                                    secondDropdownLayout.setVisibility(View.VISIBLE);

                                    // Built the same way as the first dropdown. The default is
                                    // stored in defaultSecondOption for validateSecondOption.
                                    secondDropdownItems = new ArrayList();
                                    secondDropdownItems.add(0, AppData.operators.get(i).getSecondDefault());
                                    defaultSecondOption = AppData.operators.get(i).getSecondDefault();

                                    if (AppData.secondOptions != null && AppData.secondOptions.size() > 0) {
                                        int tempIndex = 1;
                                        for (int op = 0; op < AppData.secondOptions.size(); op++) {
                                            if (AppData.secondOptions.get(op).getOperatorId().equals(operatorId)) {
                                                secondDropdownItems.add(tempIndex, AppData.secondOptions.get(op).getValue());
                                                tempIndex++;
                                            }
                                        }
                                        ArrayAdapter dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, secondDropdownItems);
                                        dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                                        secondDropdownSpinner.setAdapter(dataAdapter);
                                    }
                                } else if (AppData.operators.get(i).getSecondType().equals("textbox")) {
                                    // Uses the same hint rule as the first text box.
                                    secondIsTextbox = true;
                                    secondTextboxLayout.setVisibility(View.VISIBLE);
                                    fieldTwoInput.setHint(AppData.operators.get(i).getSecondDefault());
                                }
                            }
                            // The operator's label becomes the bill-number box's hint and is kept
                            // in selectedBillName. The payment-options section is then revealed.
                            billDetailsLayout.setVisibility(View.VISIBLE);
                            billNumberInput.setHint(AppData.operators.get(i).getLabel());
                            selectedBillName = AppData.operators.get(i).getLabel();
                            summaryLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during setup is logged, and the views keep whatever state they had
            // reached.
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }




}
