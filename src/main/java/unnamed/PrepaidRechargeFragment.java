/*
 * Runs the prepaid mobile recharge form: a number field, an amount field and an operator spinner
 * built from the AppData operator cache. Operator detection flows from OperatorLookupWatcher or a
 * picked contact into lookupOperator. Its OPCODE reply in onResult(String, String) moves the
 * matched operator to the top of the spinner and sets operatorCode. Submitting validates the form
 * and asks for confirmation, then RechargeConfirmListener2 calls submitRecharge. The reply in
 * onResult(String, String, RechargeResponse) shows the outcome and resets the form. The listener
 * classes read and write the package-visible fields directly, and onCreate must run before
 * onCreateView because the session and progress dialog are built there.
 */
package unnamed;

import com.midalia.R;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import android.support.v4.content.ContextCompat;

/*
Prepaid Mobile Recharge UI
*/
@SuppressWarnings({"deprecation", "unchecked"})
public class PrepaidRechargeFragment extends BaseFragment implements View.OnClickListener, RechargeCallback, ResponseListener {

    // Constants
    private static final String TAG = "aze";

    // UI Variables
    private View rootView;

    // Input Layout Variables
    EditText numberField;
    // Read by RechargeConfirmListener2, and cleared by ContactPickTouchListener, the clear button
    // and each RECHARGE reply.
    EditText amountField;
    private CoordinatorLayout coordinatorLayout;
    private TextInputLayout numberInputLayout;
    private TextInputLayout amountInputLayout;
    private TextView infoText;

    // Spinner Operators Variables
    private Spinner operatorSpinner;
    // Label of the placeholder at index 0; validateOperator treats a selectedOperator equal to it
    // as no operator chosen.
    private String defaultOperatorLabel = "--Select Operator--";
    // Raw list of OperatorItem. loadOperators always puts the placeholder at index 0. After
    // an operator lookup matches, index 0 holds the looked-up operator instead.
    ArrayList operatorList;

    // Other Variables
    private ResponseListener responseListener;
    // Both listener fields are set to this fragment in onCreate. Lookups reply to onResult(String,
    // String) and recharges to onResult(String, String, RechargeResponse).
    private RechargeCallback requestListener;
    // Created non-cancelable in onCreate, so the user cannot close it; only hideProgress removes
    // it.
    private ProgressDialog progressDialog;
    // Sent as the operator parameter on submit. It is set either by the spinner listener through
    // RechargeUtils or directly from the cache opcode when a lookup matches.
    String operatorCode;
    // Built in onCreate and used by OperatorSelectListener3 to turn the selected operator value
    // into operatorCode.
    RechargeUtils operatorHelper;
    // Passed to translateByCircle. loadOperators and onResult(String, String) filter on the same
    // "Prepaid" literal, so a change here must be made there too.
    String serviceType = "Prepaid";
    // Operator value shown as the confirm dialog title. It stays null until the spinner listener
    // or a matched lookup sets it. While it is null, the equals call in validateOperator throws,
    // the exception is caught, and the check returns false.
    String selectedOperator;
    // Supplies the token for every request and the welcome HTML, and stores the new balance from
    // recharge replies.
    private SessionManager userSession;

    // Posts the recharge only when a connection is available. Otherwise it shows the no-internet
    // dialog and sends nothing. The progress dialog shown here stays up until
    // onResult(String, String, RechargeResponse) hides it.
    final void submitRecharge(String number, String amount, String operator, String field3, String field4) {

        try {
            if (AppHolder.networkChecker.isConnected(getActivity())) {
                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                showProgress();

                // field3 and field4 go out under KEY_FIELD1 and KEY_FIELD2; the confirm listener
                // passes empty strings for both.
                Map<String, String> requestParams = new HashMap<>();
                requestParams.put(AppConstants.PARAM_TOKEN, userSession.getToken());
                requestParams.put(AppConstants.KEY_NUMBER, number);
                requestParams.put(AppConstants.KEY_OP, operator);
                requestParams.put(AppConstants.KEY_AMOUNT, amount);
                requestParams.put(AppConstants.KEY_FIELD1, field3);
                requestParams.put(AppConstants.KEY_FIELD2, field4);
                requestParams.put(AppConstants.KEY_FORMAT, AppConstants.KEY_JSON);

                RechargeHandler.getInstance(getActivity()).sendRequest(
                        requestListener,
                        AppConstants.RECHARGE_URL,
                        requestParams
                );
            } else {
                new MessageDialog(getActivity(), 3)
                        .setTitle(getString(R.string.internet_error_title))
                        .setMessage(getString(R.string.internet_error_message))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.logTag(TAG);
            ErrorLogger.logError(e);
            e.printStackTrace();
        }

    }

    // Checks only the trimmed length. Empty text gives the required message, 1 to 9 characters
    // give the invalid-number message, and 10 or more pass, so "98765 43210" with an inner space
    // passes at 11. Each failure focuses the field and raises the keyboard. If a check throws, the
    // error is logged and true is still returned.
    private boolean validateNumber() {

        try {
            if (numberField.getText().toString().trim().length() < 1) {
                numberInputLayout.setError(
                        getString(R.string.error_number_required)
                );

                focusView(numberField);

                return false;
            } else if (numberField.getText().toString().trim().length() <= 9) {
                numberInputLayout.setError(
                        getString(R.string.invalid_mobile_number)
                );
                focusView(numberField);
                return false;
            } else {
                numberInputLayout.setErrorEnabled(false);
            }
        } catch (Exception e) {
            ErrorLogger.logTag(TAG);
            ErrorLogger.logError(e);
            e.printStackTrace();

        }

        return true;
    }

    // Accepts any non-empty trimmed text, so "0" passes; the value is not parsed here. As in
    // validateNumber, a thrown exception is logged and counts as valid.
    private boolean validateAmount() {

        try {
            if (amountField.getText().toString().trim().length() < 1) {
                amountInputLayout.setError(
                        getString(R.string.err_msg_amount)
                );

                focusView(amountField);
                return false;
            } else {
                amountInputLayout.setErrorEnabled(false);
            }
        } catch (Exception e) {
            ErrorLogger.logTag(TAG);
            ErrorLogger.logError(e);
            e.printStackTrace();
        }

        return true;
    }

    // Unlike the other validators, any exception makes this one return false, which covers a null
    // selectedOperator. The dialog reuses the internet-error title resource above the operator
    // message.
    private boolean validateOperator() {
        boolean isValid = true;

        try {
            if (selectedOperator.equals(defaultOperatorLabel)) {
                new MessageDialog(getActivity(), 3)
                        .setTitle(
                                getActivity().getResources()
                                        .getString(R.string.internet_error_title)
                        )
                        .setMessage(
                                getActivity().getResources()
                                        .getString(R.string.err_msg_operator)
                        )
                        .show();
                isValid = false;
            }
        } catch (Exception e) {
            ErrorLogger.logTag(TAG);
            ErrorLogger.logError(e);
            e.printStackTrace();
            isValid = false;
        }

        return isValid;
    }

    // Both progress helpers check isShowing first, so repeated show or hide calls do nothing
    // extra.
    private void showProgress() {

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

    }

    // Dismisses a still-open progress dialog before the fragment goes away, so a recharge still in
    // flight does not leave it on screen.
    @Override
    public void onDestroy() {
        hideProgress();
        super.onDestroy();
    }

    private void hideProgress() {

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    // Rebuilds the spinner from AppData: the placeholder first, then every Prepaid operator
    // whose active flag is the string "true", in cache order. Example: a cache of [A prepaid
    // active, B postpaid, C prepaid inactive, D prepaid active] gives [placeholder, A, D]. With a
    // null or empty cache, only the placeholder list is built and the spinner keeps its current
    // adapter.
    final void loadOperators() {
        try {
            if (AppData.operators != null && AppData.operators.size() > 0) {
                operatorList = new ArrayList<>();
                operatorList.add(0,
                        new OperatorItem(
                                defaultOperatorLabel, ""));
                // j always equals the current list size, so add(j) appends and keeps cache order.
                int j = 1;
                for (int i = 0; i < AppData.operators.size(); i++) {
                    if (AppData.operators.get(i).getServiceType().equals("Prepaid") &&
                            AppData.operators.get(i).getActiveFlag().equals(String.valueOf(true))) {
                        operatorList.add(j, new OperatorItem(AppData.operators.get(i).getValue(), AppData.operators.get(i).getLabel()));
                        j++;
                    }
                }

                ImageLabelAdapter operatorAdapter = new ImageLabelAdapter(getActivity(),
                        R.id.spinner_operator_item, operatorList);

                operatorSpinner.setAdapter(operatorAdapter);
            } else {
                operatorList = new ArrayList<>();
                operatorList.add(0,
                        new OperatorItem(
                                defaultOperatorLabel, ""));
            }
        } catch (Exception e) {
            ErrorLogger.logTag(TAG);
            ErrorLogger.logError(e);
            e.printStackTrace();
        }
    }

    // Below Android M the permission is granted at install time, so this returns true. From M on,
    // a missing grant is only reported with a toast and never requested, and the method returns
    // false. An exception also yields false.
    final boolean checkContactsPermission() {
        boolean hasPermission = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) !=
                        PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(),
                            getString(R.string.contacts_permission_required_message),
                            Toast.LENGTH_LONG)
                            .show();
                } else {
                    hasPermission = true;
                }
            } else {
                hasPermission = true;
            }
        } catch (Exception e) {
            ErrorLogger.logTag(TAG);
            ErrorLogger.logError(e);
            e.printStackTrace();
        }
        return hasPermission;
    }

    // Lets the package's listener classes log under this fragment's tag.
    static String getLogTag() {
        return TAG;
    }

    // Forces the keyboard visible only when the view actually took focus. This overrides the
    // hidden state that onCreate and onCreateView set.
    private void focusView(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    // Sends the token, the number and the JSON format flag to the operator lookup URL, with no
    // progress dialog. The number is either the four-character prefix from OperatorLookupWatcher
    // or a whole contact number from onActivityResult. When offline, it shows the no-internet
    // dialog instead.
    void lookupOperator(String number) {
        try {

            if (AppHolder.networkChecker.isConnected(getActivity())) {
                Map<String, String> requestParams = new HashMap<>();
                requestParams.put(AppConstants.PARAM_TOKEN, userSession.getToken());
                requestParams.put(AppConstants.KEY_NUMBER, number);
                requestParams.put(AppConstants.KEY_FORMAT, AppConstants.KEY_JSON);

                LookupRequestSender.getInstance(getActivity())
                        .sendRequest(responseListener, AppConstants.GET_OPERATOR_URL, requestParams);
            } else {
                new MessageDialog(getActivity(), 3)
                        .setTitle(getString(R.string.internet_error_title))
                        .setMessage(getString(R.string.internet_error_message))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.logTag(TAG);
            ErrorLogger.logError(e);
            e.printStackTrace();
        }
    }

    // Binds the views and listeners; userSession must already exist from onCreate because the
    // welcome HTML is read here.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        rootView = inflater.inflate(R.layout.fragment_recharge_prepaid, container, false);

        coordinatorLayout = rootView.findViewById(R.id.coordinator_layout);
        numberInputLayout = rootView.findViewById(R.id.input_layout_account);
        amountInputLayout = rootView.findViewById(R.id.input_layout_amount);
        numberField = rootView.findViewById(R.id.recharge_account);
        amountField = rootView.findViewById(R.id.recharge_amount);
        operatorSpinner = rootView.findViewById(R.id.select_operator);
        loadOperators();
        operatorSpinner.setOnItemSelectedListener(new OperatorSelectListener3(this));
        try {
            // The contact icon goes in the right-hand slot, which is index 2 of
            // getCompoundDrawables as ContactPickTouchListener reads it.
            numberField.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.recharge_by_contact,
                    0);
            numberField.setOnTouchListener(new ContactPickTouchListener(this));
        } catch (Exception e) {
            ErrorLogger.logTag(TAG);
            ErrorLogger.logError(e);
            e.printStackTrace();

        }

        infoText = rootView.findViewById(R.id.info_text);
        infoText.setText(Html.fromHtml(userSession.getWelcomeHtml()));
        infoText.setSelected(true);

        rootView.findViewById(R.id.button_recharge_submit)
                .setOnClickListener(this);
        rootView.findViewById(R.id.button_recharge_clear)
                .setOnClickListener(this);

        numberField.addTextChangedListener(new OperatorLookupWatcher(this, numberField));

        return rootView;
    }

    // Request code 1 is the contact pick from ContactPickTouchListener; other codes and canceled
    // picks do nothing.
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {

        try {
            super.onActivityResult(reqCode, resultCode, data);

            switch (reqCode) {
                case 1:
                    if (resultCode == Activity.RESULT_OK) {
                        Uri contactData = data.getData();
                        // The string "null" marks that no number was read. An empty cursor and a
                        // null column value both end without action.
                        String contactNumber = "null";
                        Cursor cursor = getActivity().getContentResolver().query(contactData, null, null, null, null);
                        if (cursor.moveToFirst()) {
                            contactNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                        }
                        cursor.close();
                        if (contactNumber != null && !contactNumber.equals("null")) {
                            // Spaces and hyphens are removed before the length test, so "+91
                            // 98765-43210" becomes "+919876543210" with 13 characters.
                            contactNumber = contactNumber.replace(" ", "");
                            contactNumber = contactNumber.replace("-", "");
                            // Anything of 8 characters or fewer after cleanup is rejected with a
                            // toast that shows the number.
                            if (contactNumber.length() > 8) {
                                String firstChar = contactNumber.substring(0, 1);
                                String firstThree = contactNumber.substring(0, 3);
                                String firstFour = contactNumber.substring(0, 4);
                                // Strip a leading 0, +910 or +91 country prefix
                                if (firstChar.equals("0")) {
                                    contactNumber = contactNumber.substring(1);
                                    numberField.setText(contactNumber);
                                    contactNumber = numberField.getText().toString().trim();
                                } else if (firstFour.equals("+910")) {
                                    contactNumber = contactNumber.substring(4);
                                    numberField.setText(contactNumber);
                                    contactNumber = numberField.getText().toString().trim();
                                } else if (firstThree.equals("+91")) {
                                    contactNumber = contactNumber.substring(3);
                                    numberField.setText(contactNumber);
                                    contactNumber = numberField.getText().toString().trim();
                                } else {
                                    numberField.setText(contactNumber);
                                    contactNumber = numberField.getText().toString().trim();
                                }
                                // The setText above fires OperatorLookupWatcher. After any prefix
                                // is stripped the number has at least 5 characters, which the
                                // watcher ignores, so this explicit call is what starts detection.
                                lookupOperator(contactNumber);
                            } else {
                                Toast.makeText(getActivity(), getString(
                                        R.string.contact_number_invalid) + contactNumber, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            ErrorLogger.logTag(TAG);
            ErrorLogger.logError(e);
            e.printStackTrace();
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    // Creates the session, the operator helper and the progress dialog, and registers this
    // fragment as both reply listeners; onCreateView and every request depend on these.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);

        this.responseListener = this;
        this.requestListener = this;
        userSession = new SessionManager(getActivity());
        operatorHelper = new RechargeUtils(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
    }

    // Only the OPCODE reply is handled; operators carries the opcode returned by the lookup.
    // Nothing happens when the fragment is detached or when the cache or list is empty. The first
    // active Prepaid cache entry with that opcode moves to the top: for [placeholder, A, B, C] and
    // a match on B, the result is [B, A, C], and operatorCode and selectedOperator come from B.
    // With no match, the spinner is rebound to the unchanged list.
    @Override
    public void onResult(String error, String operators) {
        try {
            if (error.equals("OPCODE")) {

                if (getActivity() != null) {
                    if (AppData.operators != null && AppData.operators.size() > 0 &&
                            operatorList != null && operatorList.size() > 0) {

                        for (int j = 0; j < AppData.operators.size(); j++) {
                            if (AppData.operators.get(j).getOpcode().equals(operators) &&
                                    AppData.operators.get(j).getServiceType().equals("Prepaid") &&
                                    AppData.operators.get(j).getActiveFlag().equals(String.valueOf(true))) {
                                // Rebuilds the list from the cache, so a previous lookup result
                                // is restored, then drops the placeholder at index 0.
                                loadOperators();
                                operatorList.remove(0);

                                for (int k = 0; k < operatorList.size(); k++) {
                                    if (((OperatorItem) operatorList.get(k)).getValue().equals(AppData.operators.get(j).getValue())) {
                                        operatorList.remove(k);
                                    }
                                }

                                operatorList.add(0, new OperatorItem(AppData.operators.get(j).getValue(), AppData.operators.get(j).getLabel()));

                                // The code comes straight from the cache entry, not through
                                // RechargeUtils.
                                operatorCode = AppData.operators.get(j).getOpcode();
                                selectedOperator = AppData.operators.get(j).getValue();

                                break;
                            }
                        }

                        ImageLabelAdapter operatorAdapter = new ImageLabelAdapter(getActivity(),
                                R.id.spinner_operator_item, operatorList);

                        operatorSpinner.setAdapter(operatorAdapter);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.logTag(TAG);
            ErrorLogger.logError(e);
            e.printStackTrace();
        }

    }

    // Hides the progress dialog first, then picks one dialog for the reply. A RECHARGE reply
    // clears the form and reloads the operators. SUCCESS, PENDING and FAILED also store the
    // returned balance, while any other status leaves the balance as it is. A RECHARGE category
    // with a null response falls through to the unknown-error dialog, and an ERROR category shows
    // the error text as the message.
    @Override
    public void onResult(String category, String error, RechargeResponse rechargeResponse) {

        try {
            hideProgress();
            MessageDialog dialogBuilder;
            if (category.equals("RECHARGE") && rechargeResponse != null) {
                numberField.setText("");
                amountField.setText("");
                loadOperators();
                if (rechargeResponse.getStatus().equals("SUCCESS")) {
                    userSession.setBalance(rechargeResponse.getBalance());
                    dialogBuilder = new MessageDialog(getActivity(), 2)
                            .setTitle(StatusCodeMessages.getResponseMessage(getActivity(), rechargeResponse.getErrorCode()))
                            .setMessage(rechargeResponse.getMessage());
                } else if (rechargeResponse.getStatus().equals("PENDING")) {
                    userSession.setBalance(rechargeResponse.getBalance());
                    dialogBuilder = new MessageDialog(getActivity(), 2)
                            .setTitle(getString(R.string.title_pending))
                            .setMessage(rechargeResponse.getMessage());
                } else if (rechargeResponse.getStatus().equals("FAILED")) {
                    userSession.setBalance(rechargeResponse.getBalance());
                    dialogBuilder = new MessageDialog(getActivity(), 1)
                            .setTitle(StatusCodeMessages.getResponseMessage(getActivity(), rechargeResponse.getErrorCode()))
                            .setMessage(rechargeResponse.getMessage());
                } else {
                    // FAILED and unrecognised statuses share dialog type 1, while SUCCESS and
                    // PENDING use type 2.
                    dialogBuilder = new MessageDialog(getActivity(), 1)
                            .setTitle(StatusCodeMessages.getResponseMessage(getActivity(), rechargeResponse.getErrorCode()))
                            .setMessage(rechargeResponse.getMessage());
                }
            } else if (category.equals("ERROR")) {
                dialogBuilder = new MessageDialog(getActivity(), 3)
                        .setTitle(getString(R.string.internet_error_title))
                        .setMessage(error);
            } else {
                dialogBuilder = new MessageDialog(getActivity(), 3)
                        .setTitle(getString(R.string.internet_error_title))
                        .setMessage(getString(R.string.unknown_error_message));
            }
            dialogBuilder.show();
        } catch (Exception e) {
            ErrorLogger.logTag(TAG);
            ErrorLogger.logError(e);
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // The && chain stops at the first failing validator, so only one error shows at a time, and
    // the operator is checked only after the number and amount pass. The confirm dialog shows the
    // operator value as its title and "number = amount" as its message. Only its confirm button
    // leads to submitRecharge, through RechargeConfirmListener2.
    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {
                case R.id.button_recharge_submit:
                    try {
                        if (validateNumber() && validateAmount() && validateOperator()) {
                            new MessageDialog(getActivity(), 0)
                                    .setTitle(selectedOperator)
                                    .setMessage(numberField.getText().toString().trim() + " = " + amountField.getText().toString().trim())
                                    .setConfirmText(getActivity().getString(R.string.dialog_ok))
                                    .setCancelText(getActivity().getString(R.string.dialog_no))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new RechargeCancelListener(this))
                                    .setConfirmClickListener(new RechargeConfirmListener2(this))
                                    .show();
                        }
                    } catch (Exception e) {
                        ErrorLogger.logTag(TAG);
                        ErrorLogger.logError(e);
                        e.printStackTrace();
                    }
                    break;
                case R.id.button_recharge_clear:
                    // Clearing resets the spinner to the full list with the placeholder first,
                    // which undoes any lookup match.
                    numberField.setText("");
                    amountField.setText("");
                    loadOperators();
                    break;
                default:
            }
        } catch (Exception e) {
            ErrorLogger.logTag(TAG);
            ErrorLogger.logError(e);
            e.printStackTrace();
        }

    }

}
