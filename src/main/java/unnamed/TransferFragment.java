/*
 * Form for adding a beneficiary: mobile, name, account number and IFSC are validated in order,
 * then sent to the add-beneficiary URL through SingleRequestManager with this fragment as the
 * ResponseListener. A reply of type "0" opens SPOTCActivity with the returned message as the OTC
 * reference and closes this screen; every other type shows an alert with the message. The bank
 * picker dialog fills the IFSC field: BankSearchWatcher filters bankNames and
 * BankItemClickListener writes the chosen bank's code. The mobile field is pre-filled from prefs,
 * which onCreate sets up.
 */
package unnamed;

import com.midalia.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.midalia.spdmr.sptransfer.SPOTCActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import android.support.v7.app.AlertDialog;

public class TransferFragment extends BaseFragment implements View.OnClickListener, ResponseListener {
    private static final String TAG = "bhp";
    private ProgressDialog progressDialog;
    private RechargeUtils session;
    private SessionManager prefs;
    private EditText mobileField;
    private EditText nameField;
    private EditText accountField;
    /**
     * Package-visible so BankItemClickListener can write the chosen bank's code into it.
     */
    EditText ifscField;
    private TextInputLayout mobileLayout;
    private TextInputLayout nameLayout;
    private TextInputLayout accountLayout;
    private TextInputLayout ifscLayout;
    private EditText searchField;
    private CoordinatorLayout coordinator;
    private View rootView;
    private ResponseListener callback;
    /**
     * Names shown in the bank picker; BankSearchWatcher replaces it with filtered subsets, so it
     * is not always in AppData.bankList order.
     */
    ArrayList bankNames;
    ListView bankList;
    ArrayAdapter bankAdapter;
    /**
     * Label inside the picker dialog; null until showBankPicker has run.
     */
    TextView bankNameView;
    private AlertDialog.Builder bankDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_transfer, container, false);
        coordinator = (CoordinatorLayout) rootView.findViewById(R.id.coordinator);
        mobileLayout = (TextInputLayout) rootView.findViewById(R.id.layout_mobile);
        mobileField = (EditText) rootView.findViewById(R.id.et_mobile);
        nameLayout = (TextInputLayout) rootView.findViewById(R.id.layout_name);
        nameField = (EditText) rootView.findViewById(R.id.et_name);
        accountLayout = (TextInputLayout) rootView.findViewById(R.id.layout_account);
        accountField = (EditText) rootView.findViewById(R.id.et_account);
        ifscLayout = (TextInputLayout) rootView.findViewById(R.id.layout_ifsc);
        ifscField = (EditText) rootView.findViewById(R.id.et_ifsc);
        // Both views route to onClick, which switches on the view id.
        rootView.findViewById(R.id.btn_transfer).setOnClickListener(this);
        rootView.findViewById(R.id.tv_add_account).setOnClickListener(this);
        // prefs is created in onCreate, which Android calls before onCreateView, so it is set by
        // now.
        mobileField.setText(prefs.getMobileNumber());
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        callback = this;
        // AppConstants.IFSC_KEY is global: it is reset to "IFSC" here, set to the entered IFSC in
        // submitTransfer, and onResult uses its current value as an intent extra name.
        AppConstants.IFSC_KEY = "IFSC";
        prefs = new SessionManager(getActivity());
        session = new RechargeUtils(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the user cannot dismiss it while a request is pending; hideProgress
        // in onResult removes it.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onResult(String type, String msg) {
        try {
            // The progress dialog closes on any reply, success or error.
            hideProgress();
            // Type "0" opens the next step, with msg carrying the reference passed to
            // SPOTCActivity.
            if (type.equals("0")) {
                Intent intent = new Intent(getActivity(), SPOTCActivity.class);
                intent.putExtra(AppConstants.KEY_OTC_REF_CODE, msg);
                intent.putExtra(AppConstants.KEY_MOB, prefs.getMobileNumber());
                intent.putExtra(AppConstants.IFSC_KEY, "");
                intent.putExtra(AppConstants.EXTRA_CUSTOMER_ID, prefs.getCustomerMobile());
                startActivity(intent);
                // finish removes this screen, so back from the next screen does not return here;
                // the transition animation is set right after.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            } else {
                MessageDialog msgDialog;
                // FAILED, ERROR and any other type all show the same alert with msg; the branches
                // differ only in the type they test.
                if (type.equals("FAILED")) {
                    msgDialog = new MessageDialog(getActivity(), 3);
                    msgDialog.setTitle(getString(R.string.text_alert)).setMessage(msg);
                } else if (type.equals("ERROR")) {
                    msgDialog = new MessageDialog(getActivity(), 3);
                    msgDialog.setTitle(getString(R.string.text_alert)).setMessage(msg);
                } else {
                    msgDialog = new MessageDialog(getActivity(), 3);
                    msgDialog.setTitle(getString(R.string.text_alert)).setMessage(msg);
                }
                msgDialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    private void submitTransfer(String mobile, String name, String account, String ifsc) {
        try {
            // Without a network the request is not sent and only the alert is shown.
            if (AppHolder.networkChecker.isConnected(getActivity())) {
                AppConstants.IFSC_KEY = ifsc;
                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                showProgress();
                Map<String, String> params = new HashMap();
                params.put(AppConstants.KEY_API_TOKEN, prefs.getAuthToken());
                // Request id is "d" followed by the current time in milliseconds, so each
                // submission gets a new id unless two fall in the same millisecond.
                params.put(AppConstants.KEY_REQ_ID, "d" + System.currentTimeMillis());
                params.put(AppConstants.KEY_BEN_MOBILE, mobile);
                params.put(AppConstants.KEY_BEN_ACCOUNT_NUMBER, account);
                // Nickname and address are sent empty; the service key marks this as a transfer.
                params.put(AppConstants.KEY_BEN_NICK, "");
                params.put(AppConstants.KEY_BEN_IFSC, ifsc);
                params.put(AppConstants.KEY_BEN_NAME, name);
                params.put(AppConstants.KEY_ADDRESS, "");
                params.put(AppConstants.SERVICE_KEY, AppConstants.SERVICE_TRANSFER);
                // The reply comes back to onResult through callback, which onCreate sets to this
                // fragment.
                SingleRequestManager.getInstance(getActivity()).sendRequest(callback, AppConstants.DMR_ADD_BENEFICIARY_URL, params);
            } else {
                new MessageDialog(getActivity(), 3).setTitle(getString(R.string.text_alert)).setMessage(getString(R.string.error_no_network)).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Requires at least 10 characters after trimming, of any kind; an empty field and a short one
     * get different messages. Example: "98765" has 5 characters and fails the <= 9 check.
     */
    private boolean validateMobile() {
        try {
            if (mobileField.getText().toString().trim().length() < 1) {
                mobileLayout.setError(getString(R.string.hint_mobile));
                focusField(mobileField);
                return false;
            }
            if (mobileField.getText().toString().trim().length() <= 9) {
                mobileLayout.setError(getString(R.string.hint_invalid_mobile));
                focusField(mobileField);
                return false;
            }
            // The error is cleared only once valid, so the message stays visible until the field
            // is corrected.
            mobileLayout.setErrorEnabled(false);
            return true;
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
            return false;
        }
    }

    private boolean validateName() {
        try {
            if (nameField.getText().toString().trim().length() < 1) {
                nameLayout.setError(getString(R.string.sp_m_name));
                focusField(nameField);
                return false;
            }
            nameLayout.setErrorEnabled(false);
            return true;
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only a non-empty value is checked; any characters pass.
     */
    private boolean validateAccountNo() {
        try {
            if (accountField.getText().toString().trim().length() < 1) {
                accountLayout.setError(getString(R.string.sp_m_acc_number));
                focusField(accountField);
                return false;
            }
            accountLayout.setErrorEnabled(false);
            return true;
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only a non-empty value is required, so an IFSC picked from the bank list or typed by hand
     * both pass.
     */
    private boolean validateIfsc() {
        try {
            if (ifscField.getText().toString().trim().length() < 1) {
                ifscLayout.setError(getString(R.string.pan_number_empty));
                focusField(ifscField);
                return false;
            }
            ifscLayout.setErrorEnabled(false);
            return true;
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Rebuilds bankNames in AppData.bankList order, so in an unfiltered list index i matches bank i.
     * The list is empty when banks is null or empty.
     */
    final void loadBankNames() {
        bankNames = new ArrayList();
        if (AppData.bankList != null && AppData.bankList.size() > 0) {
            for (int i = 0; i < AppData.bankList.size(); i++) {
                bankNames.add(i, AppData.bankList.get(i).getName());
            }
        }
    }

    /**
     * Builds and shows the bank picker; the watcher and item listener read the list, adapter and
     * bankNames fields set here, so these must be assigned before either runs.
     */
    public void showBankPicker(Context context) {
        try {
            View dialogView = View.inflate(context, R.layout.dialog_bank_picker, null);
            // Starts from the full, unfiltered name list each time the dialog opens.
            loadBankNames();
            bankNameView = (TextView) dialogView.findViewById(R.id.tv_bank_name);
            bankList = (ListView) dialogView.findViewById(R.id.list_banks);
            bankAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, bankNames);
            searchField = (EditText) dialogView.findViewById(R.id.et_search);
            searchField.addTextChangedListener(new BankSearchWatcher(this));
            bankList.setAdapter(bankAdapter);
            bankList.setOnItemClickListener(new BankItemClickListener(this));
            // A new builder is made on each call, so each tap on add account opens a fresh dialog
            // with its own adapter.
            bankDialog = new AlertDialog.Builder(context)
                    .setView(dialogView)
                    .setPositiveButton("Done", new DoneDialogListener(this))
                    .setNegativeButton("Cancel", new CancelDialogListener(this));
            bankDialog.create().show();
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_transfer:
                    try {
                        // && stops at the first failing check, so only the first invalid field
                        // shows an error and takes focus.
                        if (validateMobile() && validateName() && validateAccountNo() && validateIfsc()) {
                            submitTransfer(mobileField.getText().toString().trim(), nameField.getText().toString().trim(),
                                    accountField.getText().toString().trim(), ifscField.getText().toString().trim());
                            // The fields are cleared right after the request is queued, before any
                            // reply; the mobile field is kept.
                            nameField.setText("");
                            accountField.setText("");
                            ifscField.setText("");
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                case R.id.tv_add_account:
                    try {
                        showBankPicker(getActivity());
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                default:
                    return;
            }
        } catch (Exception e2) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e2);
            e2.printStackTrace();
        }
    }

    private void showProgress() {
        // Guarded by isShowing, so a second call while the dialog is visible does nothing;
        // hideProgress mirrors this.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void focusField(View view) {
        // The keyboard is shown only if the view actually took focus; otherwise the window keeps
        // the hidden mode set in onCreate.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
