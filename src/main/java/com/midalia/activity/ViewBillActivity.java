/*
 * Shows a screen where the user enters a number, picks an operator from a spinner limited to
 * active "Electricity" operators, and asks the server for bill details. A tap on the view-bill
 * button validates both inputs, sends the request through BillListResponseHandler with this
 * activity as the ResponseListener, and then resets the form. The reply arrives in onResult, which
 * hides the progress dialog and shows either a dialog built from the first entry of
 * AppData.bankAccountList or an error message. The static accessors let the spinner, back and
 * dialog listener classes read and write this activity's operator state. onCreate must run first,
 * because it sets the context, session, progress dialog and views that every other method uses.
 */
package com.midalia.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import com.midalia.R;

import unnamed.AppConstants;
import unnamed.AppData;
import unnamed.BillDetails;
import unnamed.BaseActivity;
import unnamed.RechargeUtils;
import unnamed.BillDialogCloseListener;
import unnamed.BillDialogDismissListener;
import unnamed.BillListResponseHandler;
import unnamed.BillSpinnerListener;
import unnamed.ErrorLogger;
import unnamed.ImageLabelAdapter;
import unnamed.MessageDialog;
import unnamed.OperatorItem;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.AppHolder;
import unnamed.ViewBillBackListener;

public class ViewBillActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * Written to ErrorLogger just before each caught exception, so logged failures can be traced
     * to this screen.
     */
    public static final String TAG = "ViewBillActivity";

    /**
     * Assigned to this in onCreate and used for the network check, dialogs, the session and the
     * request handler.
     */
    public Context context;

    private SessionManager session;

    private Toolbar toolbar;
    private EditText numberInput;
    private Spinner operatorSpinner;
    private TextInputLayout numberInputLayout;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Stays null until setOperatorName runs; validateOperator calls equals on it, so a null value
     * ends up in its catch block and returns false.
     */
    private String operatorName;
    private String operatorCode;
    /**
     * Inserted at index 0 of every operator list built here; validateOperator refuses a request
     * while this entry is the selected name.
     */
    private String placeholderOperator = "--Select Operator--";
    /**
     * Only operators whose service type equals this exact string are offered in the spinner.
     */
    private String serviceType = "Electricity";

    /**
     * Rebuilt on each loadOperators call: the placeholder first, then the matching operators in
     * the order they appear in AppData.operators.
     */
    private ArrayList operatorItems;
    /**
     * Set to this in onCreate and passed with each request, so the server reply comes back through
     * onResult.
     */
    private ResponseListener responseListener;

    private RechargeUtils billDataManager;
    private ProgressDialog progressDialog;

    // Accessors used by the listener classes
    public static String setOperatorName(ViewBillActivity activity, String name) {
        activity.operatorName = name;
        return name;
    }

    public static ArrayList getOperatorItems(ViewBillActivity activity) {
        return activity.operatorItems;
    }

    public static String getOperatorName(ViewBillActivity activity) {
        return activity.operatorName;
    }

    public static String setOperatorCode(ViewBillActivity activity, String code) {
        activity.operatorCode = code;
        return code;
    }

    public static String getServiceType(ViewBillActivity activity) {
        return activity.serviceType;
    }

    public static RechargeUtils getRequestHelper(ViewBillActivity activity) {
        return activity.billDataManager;
    }

    /**
     * The keyboard is forced visible only if the view actually took focus; onCreate starts the
     * screen with the keyboard hidden.
     */
    private void requestFieldFocus(View v) {

        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

    }

    /**
     * With no network, only a message dialog is shown and no request is made. Otherwise the
     * progress dialog opens here and closes in onResult. The parameters are the session user id,
     * the number and the operator code, and three more keys are all set to VALUE_NONE.
     */
    private void fetchBill(String number, String optCode) {

        try {
            if (AppHolder.networkChecker.isConnected(context)) {

                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                showProgress();

                HashMap<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USER_ID, session.getUserId());
                params.put(AppConstants.KEY_NUMBER, number);
                params.put(AppConstants.KEY_OPERATOR_CODE, optCode);
                params.put(AppConstants.KEY_TYPE, AppConstants.VALUE_NONE);
                params.put(AppConstants.KEY_SERVICE_TYPE, AppConstants.VALUE_NONE);
                params.put(AppConstants.KEY_PLAN_TYPE, AppConstants.VALUE_NONE);

                BillListResponseHandler.getInstance(context).request(responseListener, AppConstants.VIEW_BILL_URL, params);

            } else

                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.server_error)).setMessage(getString(R.string.no_network)).show();

        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }

    }

    private boolean validateNumber() {
        try {
            // Trimming means input made only of spaces counts as empty and fails.
            String number = numberInput.getText().toString().trim();

            if (number.length() < 1) {
                numberInputLayout.setError(getString(R.string.error_number));
                requestFieldFocus(numberInput);
                return false;
            } else {
                // Clears any error left by an earlier failed attempt once the field is valid
                // again.
                numberInputLayout.setErrorEnabled(false);
            }

            return true;

        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }

        // Reached only after an exception, so any failure while checking counts as invalid.
        return false;

    }

    /**
     * Returns true for any name other than the placeholder, and false after an error dialog when
     * the placeholder is chosen.
     */
    private boolean validateOperator() {

        try {
            if (operatorName.equals(placeholderOperator)) {

                new MessageDialog(context, 3)
                        .setTitle(context.getResources().getString(R.string.server_error))
                        .setMessage(context.getResources().getString(R.string.error_operator)).show();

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
     * The isShowing checks here and in hideProgress prevent a second show, or a dismiss of a
     * dialog that is not open.
     */
    private void showProgress() {

        if (!progressDialog.isShowing()) {

            progressDialog.show();
        }

    }

    private void hideProgress() {

        if (progressDialog.isShowing()) {

            progressDialog.dismiss();
        }
    }

    /**
     * Example: if AppData.operators holds an active Electricity operator, an active operator of
     * another service and an Electricity operator whose active value is "false", the list becomes
     * the placeholder plus the first operator only. The active check is an exact, case-sensitive
     * match with "true".
     */
    private void loadOperators() {

        try {
            if (AppData.operators != null && AppData.operators.size() > 0) {

                operatorItems = new ArrayList();
                operatorItems.add(0, new OperatorItem(placeholderOperator, ""));
                int i, j;
                // j always equals the current list size, so add(j, ...) appends each match after
                // the placeholder.
                j = 1;
                for (i = 0; i < AppData.operators.size(); i++) {

                    if (AppData.operators.get(i).getServiceType().equals(serviceType) &&
                            AppData.operators.get(i).getActive().equals("true")) {

                        operatorItems.add(j, new OperatorItem(
                                AppData.operators.get(i).getName(),
                                AppData.operators.get(i).getCode()));
                        j++;

                    }

                }

                ImageLabelAdapter ialAdapter = new ImageLabelAdapter(this,
                        R.id.simple_spinner_dropdown_list, operatorItems);
                operatorSpinner.setAdapter(ialAdapter);

            } else {

                // When there are no operators, the list holds only the placeholder and no new
                // adapter is set, so the spinner keeps whatever adapter it already had.
                operatorItems = new ArrayList();
                operatorItems.add(0, new OperatorItem(placeholderOperator, ""));
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }

    }

    /**
     * The response is handled in three ways. "BILL" leads to the bill dialog or a bill error,
     * "ERROR" shows the server's message text, and any other value shows a generic
     * unexpected-error dialog.
     */
    @Override
    public void onResult(String response, String message) {

        try {
            hideProgress();

            if (response.equals("BILL")) {
                try {
                    final Dialog billDialog = new Dialog(context);
                    billDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    billDialog.setContentView(R.layout.view_bill_dialog);
                    billDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    billDialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    billDialog.setCancelable(true);

                    // Any message other than "true" skips to the bill_error dialog below.
                    if (message.equals("true")) {

                        // Only index 0 is read. The full dialog needs all four fields to be
                        // non-null; if only the status message is present, the shorter branch
                        // below shows just that; if neither case matches, nothing is shown.
                        if (AppData.bankAccountList != null && ((BillDetails) AppData.bankAccountList.get(0)).getBillAmount() != null &&
                                ((BillDetails) AppData.bankAccountList.get(0)).getStatusMessage() != null &&
                                ((BillDetails) AppData.bankAccountList.get(0)).getAcceptPayment() != null &&
                                ((BillDetails) AppData.bankAccountList.get(0)).getAcceptPartPay() != null) {

                            billDialog.show();
                            // Taps outside do not close the dialog, while setCancelable(true)
                            // above still lets the back key close it.
                            billDialog.setCanceledOnTouchOutside(false);

                            TextView billAmountText = (TextView) billDialog.findViewById(R.id.txt_dialog_account_holder);
                            TextView statusMessageTxt = (TextView) billDialog.findViewById(R.id.txt_dialog_bank_name);
                            TextView acceptPaymentTxt = (TextView) billDialog.findViewById(R.id.txt_payment_type);
                            TextView acceptPartPayTxt = (TextView) billDialog.findViewById(R.id.txt_part_payment_type);

                            // The first entry's getBillAmount value is shown as the amount. For
                            // example, "450" becomes "Bill Amount : ₹ 450".
                            billAmountText.setText("Bill Amount : \u20B9" + " " + ((BillDetails) AppData.bankAccountList.get(0)).getBillAmount() + "\n");
                            statusMessageTxt.setText(((BillDetails) AppData.bankAccountList.get(0)).getStatusMessage()  + "\n");
                            acceptPaymentTxt.setText("Accept Payment\n" + ((BillDetails) AppData.bankAccountList.get(0)).getAcceptPayment() + "\n");
                            acceptPartPayTxt.setText("Accept Part Payment\n" + ((BillDetails) AppData.bankAccountList.get(0)).getAcceptPartPay() + "\n");

                            Button dismissBtn = (Button) billDialog.findViewById(R.id.bank_dialog_ok_button);
                            // The full dialog and the status-only dialog use different listener
                            // classes for the same OK button.
                            dismissBtn.setOnClickListener(new BillDialogDismissListener(this, billDialog));

                        } else if (AppData.bankAccountList != null && ((BillDetails) AppData.bankAccountList.get(0)).getStatusMessage() != null) {

                            billDialog.show();
                            billDialog.setCanceledOnTouchOutside(false);

                            TextView statusMessageTxt = (TextView) billDialog.findViewById(R.id.txt_dialog_bank_name);
                            statusMessageTxt.setText(((BillDetails) AppData.bankAccountList.get(0)).getStatusMessage());

                            Button dismissBtn = (Button) billDialog.findViewById(R.id.bank_dialog_ok_button);
                            dismissBtn.setOnClickListener(new BillDialogCloseListener(this, billDialog));

                        }

                        // Returning here ensures the bill_error dialog appears only when the
                        // message was not "true".
                        return;
                    }

                    new MessageDialog(context, 3)
                            .setTitle(context.getResources().getString(R.string.error_title))
                            .setMessage(context.getResources().getString(R.string.bill_error)).show();

                } catch (Exception e) {
                    ErrorLogger.log(TAG);
                    ErrorLogger.log(e);
                    e.printStackTrace();
                }
                // Also reached after an exception while building the dialog, so a "BILL" response
                // never falls through to the generic error.
                return;
            }

            if (response.equals("ERROR")) {

                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.server_error)).setMessage(message).show();

                return;
            }

            new MessageDialog(context, 3)
                    .setTitle(getString(R.string.server_error)).setMessage(getString(R.string.error_unexpected)).show();

        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {

        try {
            // Other view ids are ignored.
            switch (v.getId()) {

                case R.id.clear_button:

                    numberInput.setText("");
                    // Clearing also rebuilds the operator list, so the spinner goes back to a list
                    // headed by the placeholder.
                    loadOperators();
                    return;

                case R.id.action_view_bill:

                    try {
                        // Because of short-circuit evaluation, the operator is checked only after
                        // the number passes, so at most one error is shown per tap.
                        if (validateNumber() && validateOperator()) {

                            // The trimmed number is read before the field is cleared, and the form
                            // resets right after the request is sent, without waiting for the
                            // reply.
                            fetchBill(numberInput.getText().toString().trim(), operatorCode);
                            numberInput.setText("");
                            loadOperators();
                            return;

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return;

            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the keyboard closed on entry; requestFieldFocus opens it only after a validation
        // failure.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_view_bill);

        // These two must be set before SessionManager, ProgressDialog and loadOperators, which
        // depend on the context.
        context = this;
        responseListener = this;

        session = new SessionManager(context);

        progressDialog = new ProgressDialog(context);
        // The user cannot dismiss the progress dialog; only hideProgress in onResult closes it.
        progressDialog.setCancelable(false);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.MENU_VIEW_BILL);
        setSupportActionBar(toolbar);

        Drawable icon = getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationIcon(icon);
        toolbar.setNavigationOnClickListener(new ViewBillBackListener(this));

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinate_layout);

        numberInputLayout = (TextInputLayout) findViewById(R.id.input_number);
        numberInput = (EditText) findViewById(R.id.et_number);
        operatorSpinner = (Spinner) findViewById(R.id.sp_operator);

        // The adapter is filled before the selection listener is attached, so BillSpinnerListener
        // can read operatorItems through getOperatorItems.
        loadOperators();
        operatorSpinner.setOnItemSelectedListener(new BillSpinnerListener(this));

        // Only the view-bill button is registered with this listener in this method.
        findViewById(R.id.action_view_bill).setOnClickListener(this);

    }
}
