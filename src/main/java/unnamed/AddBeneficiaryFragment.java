/*
 * Collects a beneficiary's name, mobile, account and IFSC, and drives the server calls that
 * register or verify that beneficiary. Every reply comes back into this fragment, because it acts
 * as its own ResponseListener and RechargeCallback. Each request method checks connectivity and
 * builds a parameter map that starts with the session's user id. It then hands the map to a
 * singleton helper, and the reply lands in one of the two onResult overloads, which first hide the
 * shared progress dialog. Tapping the IFSC field looks up the account, a LOAD reply reveals
 * `loadingView`, and tapping that opens a searchable bank list whose selection fills the IFSC
 * field. A successful account check also starts a remitter lookup.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.midalia.ipaydmr.activity.IPayOTPActivity;
import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import android.support.v7.app.AlertDialog;

/**
 * Form for a beneficiary's name, mobile, IFSC and account. The `btnAddVerify` button sends an
 * add-beneficiary request. The `btnAdd` button asks for confirmation and then calls
 * `verifyAccount()`. Replies arrive in `onResult(String, String)` by tag, or in
 * `onResult(String, String, RechargeResponse)`.
 */
public class AddBeneficiaryFragment extends BaseFragment implements View.OnClickListener, RechargeCallback, ResponseListener {
    /**
     * Four callbacks copied from static AppConstants fields in onCreate. A TXN reply notifies
     * whichever of them are non-null, in the order fourth, third, first, second.
     */
    ActionCallback firstListener;
    ActionCallback secondListener;
    ActionCallback thirdListener;
    ActionCallback fourthListener;
    /**
     * Written to the FirebaseCrash log just before exception reports in this fragment, except in
     * validateMobile, which reports without it.
     */
    private static final String TAG = "ban";

    private View rootView;
    private CoordinatorLayout coordinatorLayout;
    EditText nameEdit;
    EditText mobileEdit;
    EditText ifscEdit;
    EditText accountEdit;
    TextView nameError;
    TextView mobileError;
    TextView ifscError;
    TextView ifscLabel;
    TextView accountError;
    /**
     * Supplies the user id, remitter id and mobile for the request maps. It is created in
     * onCreate, so it is null before that runs.
     */
    private SessionManager session;
    private RechargeUtils requestHelper;
    /**
     * A single non-cancelable dialog shared by the requests. showProgress and hideProgress check
     * isShowing, so repeated calls neither stack dialogs nor dismiss one that is not shown.
     */
    private ProgressDialog progressDialog;

    ListView suggestionList;
    /**
     * Rebuilt from BeneficiaryCache.banks by loadBeneficiaryNames. The search watcher may replace
     * it with a filtered list, and the item click listener maps a tapped position in it back to a
     * cached bank by name.
     */
    ArrayList<String> beneficiaryNames;
    /**
     * This field and statusListener both point to this fragment once onCreate runs, and they are
     * what the request helpers receive, so every reply comes back here.
     */
    private ResponseListener responseListener;
    private RechargeCallback statusListener;
    /**
     * Created together with the bank picker. The search watcher puts new adapters on the list and
     * then still notifies this one.
     */
    ArrayAdapter suggestionAdapter;
    private EditText searchEdit;
    private AlertDialog.Builder suggestionDialog;
    /**
     * Fixed values that `ConfirmAddListener` passes into `verifyAccount()`.
     */
    String verifyOperator = "504";
    String verifyAmount = "1";
    private ImageView loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the form opens. focusField switches it to always
        // visible once a validation fails.
        getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_add_beneficiary, container, false);

        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.add_beneficiary_coordinatorLayout);

        nameEdit = (EditText) rootView.findViewById(R.id.nameEdit);
        nameError = (TextView) rootView.findViewById(R.id.nameError);

        mobileEdit = (EditText) rootView.findViewById(R.id.mobileNumberEdit);
        mobileError = (TextView) rootView.findViewById(R.id.mobileError);

        ifscEdit = (EditText) rootView.findViewById(R.id.ifscEdit);
        loadingView = (ImageView) rootView.findViewById(R.id.loadingView);
        loadingView.setVisibility(View.GONE);

        ifscError = (TextView) rootView.findViewById(R.id.ifscError);

        accountEdit = (EditText) rootView.findViewById(R.id.accountNumberEdit);
        accountError = (TextView) rootView.findViewById(R.id.accountError);

        nameEdit.addTextChangedListener(new FieldTextWatcher(this, nameEdit));
        mobileEdit.addTextChangedListener(new FieldTextWatcher(this, mobileEdit));
        accountEdit.addTextChangedListener(new FieldTextWatcher(this, accountEdit));
        ifscEdit.addTextChangedListener(new FieldTextWatcher(this, ifscEdit));

        // Clicking the IFSC field starts the bank lookup for the entered account, as handled in
        // onClick.
        rootView.findViewById(R.id.ifscEdit).setOnClickListener(this);
        rootView.findViewById(R.id.loadingView).setOnClickListener(this);
        rootView.findViewById(R.id.btnAdd).setOnClickListener(this);
        rootView.findViewById(R.id.btnAddVerify).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate as well. onCreate runs before onCreateView, so the hidden mode
        // is already in place when the view is built.
        getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        this.responseListener = this;
        this.statusListener = this;
        // Each reference is read once here, so later reassignment of those AppConstants fields
        // does not reach this fragment.
        this.firstListener = AppConstants.ipayCallback;
        this.secondListener = AppConstants.mainCallback;
        this.thirdListener = AppConstants.ipayValidateCallback;
        this.fourthListener = AppConstants.rechargeStatusCallback;

        // Resets the shared static label on each creation. addBeneficiary later overwrites it with
        // the entered IFSC.
        AppConstants.ifscFieldLabel = "IFSC";

        session = new SessionManager(getHostActivity());
        requestHelper = new RechargeUtils(getHostActivity());
        progressDialog = new ProgressDialog(getHostActivity());
        // Because it cannot be cancelled, it closes only through hideProgress, which both onResult
        // overloads call first.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // The outer catch reports to FirebaseCrash, while each case's inner catch only prints the
        // stack trace.
        try {
            switch (v.getId()) {

                case R.id.btnAddVerify:
                    try {
                        // The checks run in the order account, IFSC, name, mobile and stop at the
                        // first failure through &&, so only that field shows its error and takes
                        // focus.
                        if (validateAccount() && validateIfsc() && validateName() && validateMobile()) {
                            // Registers directly without the confirmation step. An ADD reply then
                            // opens the OTP screen.
                            addBeneficiary(nameEdit.getText().toString().trim(), mobileEdit.getText().toString().trim(), accountEdit.getText().toString().trim(), ifscEdit.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.btnAdd:
                    try {
                        if (validateAccount() && validateIfsc() && validateName() && validateMobile()) {
                            // On confirm, ConfirmAddListener runs verifyAccount with the trimmed
                            // fields and a time-based order id. On cancel, CancelConfirmListener
                            // only closes the dialog.
                            new MessageDialog(getHostActivity(), 3)
                                    .setTitle(getHostActivity().getResources().getString(R.string.confirmation_dialog_title))
                                    .setMessage(AppConstants.MSG_VALIDATE_CONFIRM)
                                    .setConfirmText(getHostActivity().getResources().getString(R.string.ok_text))
                                    .setCancelText(getHostActivity().getResources().getString(R.string.cancel_text))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new CancelConfirmListener(this))
                                    .setConfirmClickListener(new ConfirmAddListener(this))
                                    .show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.ifscEdit:
                    try {
                        // The bank lookup needs only the account number, so only that field is
                        // validated.
                        if (validateAccount()) {
                            verifyBeneficiary(accountEdit.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // `loadingView` stays hidden until a LOAD reply arrives. Clicking it opens the
                // bank picker.
                case R.id.loadingView:
                    try {
                        // The account must still pass validation before the picker opens.
                        if (validateAccount()) {
                            showBeneficiarySheet(getHostActivity());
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
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }


    /**
     * Posts the four trimmed form values, together with the session's user and remitter ids, to
     * the beneficiary register URL through RemitterRegistrationManager. The reply arrives in
     * onResult(String, String). When offline, only an error dialog appears and nothing is sent.
     */
    private void addBeneficiary(String name, String mobile, String account, String ifsc) {
        try {
            if (AppHolder.networkChecker.isConnected(getHostActivity())) {
                // Stores the entered IFSC in the shared static label before sending, replacing the
                // "IFSC" value set in onCreate.
                AppConstants.ifscFieldLabel = ifsc;
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                // Shown before the request is sent. `onResult(String, String)` hides it again.
                showProgress();

                Map<String, String> map = new HashMap<>();
                map.put(AppConstants.KEY_USER_ID, session.getUserId());
                map.put("remitter_id", session.getRemitterId());
                map.put("benificiary_name", name);
                map.put("benificiary_mobile", mobile);
                map.put("benificiary_account_no", account);
                map.put("benificiary_ifsc", ifsc);
                map.put(AppConstants.KEY_RESPONSE_TYPE, AppConstants.VALUE_JSON);
                RemitterRegistrationManager.getInstance(getHostActivity()).request(responseListener, AppConstants.IPAY_BENEFICIARY_REGISTER_URL, map);
            } else {
                new MessageDialog(getHostActivity(), 3)
                        .setTitle(getString(R.string.error_dialog_text))
                        .setMessage(getString(R.string.network_error_message))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    /**
     * Sends the account check as a transfer of verifyAmount to operator verifyOperator. The caller
     * supplies `orderId`, and the result arrives through
     * `onResult(String, String, RechargeResponse)`. When offline, shows the network error dialog
     * instead.
     */
    final void verifyAccount(String mobile, String verifyOperator, String verifyAmount, String orderId, String accountNumber, String ifsc) {
        try {
            if (AppHolder.networkChecker.isConnected(getHostActivity())) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();

                Map<String, String> map = new HashMap<>();
                map.put(AppConstants.KEY_USER_ID, session.getUserId());
                map.put(AppConstants.KEY_MOBILE, mobile);
                // The operator and amount parameters shadow the fields of the same names, and
                // ConfirmAddListener passes exactly those fields in.
                map.put(AppConstants.KEY_OP, verifyOperator);
                map.put(AppConstants.KEY_AMT, verifyAmount);
                // ConfirmAddListener supplies the current time in milliseconds, as text, as this
                // request id.
                map.put(AppConstants.KEY_REQ_ID, orderId);
                map.put(AppConstants.KEY_ACCOUNT_NUMBER, accountNumber);
                map.put(AppConstants.KEY_IFSC, ifsc);

                map.put(AppConstants.KEY_RESPONSE_TYPE, AppConstants.VALUE_JSON);
                TransferApi.getInstance(getHostActivity()).request(statusListener, AppConstants.IPAY_RECHARGE_URL, map);
            } else {
                new MessageDialog(getHostActivity(), 3)
                        .setTitle(getString(R.string.error_dialog_text))
                        .setMessage(getString(R.string.network_error_message))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    /**
     * Passes when the trimmed name has at least one character. On failure it shows the name error
     * and focuses the field. An exception is reported and counts as a failure.
     */
    final boolean validateName() {
        try {
            if (nameEdit.getText().toString().trim().length() < 1) {
                nameError.setText(getString(R.string.invalid_name));
                nameError.setVisibility(View.VISIBLE);
                focusField(nameEdit);
                return false;
            } else {
                nameError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
        return false;
    }

    /**
     * Requires at least 5 characters after trimming: "1234" fails with the account error, while
     * "12345" passes and hides it. Any exception makes it return false.
     */
    final boolean validateAccount() {
        try {
            if (accountEdit.getText().toString().trim().length() < 5) {
                accountError.setText(getString(R.string.invalid_account_number));
                accountError.setVisibility(View.VISIBLE);
                focusField(accountEdit);
                return false;
            } else {
                accountError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
        return false;
    }

    /**
     * Checks only that the trimmed IFSC is not empty. Its format is not checked here.
     */
    final boolean validateIfsc() {
        try {
            if (ifscEdit.getText().toString().trim().length() < 1) {
                ifscError.setText(getString(R.string.invalid_ifsc));
                ifscError.setVisibility(View.VISIBLE);
                focusField(ifscEdit);
                return false;
            } else {
                ifscError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
        return false;
    }

    /**
     * Looks up the remitter by the session's mobile number. No progress dialog is shown, and the
     * reply goes to `onResult(String, String)`.
     */
    private void fetchRemitter() {
        try {
            if (AppHolder.networkChecker.isConnected(getHostActivity())) {
                Map<String, String> map = new HashMap<>();
                map.put(AppConstants.KEY_USER_ID, session.getUserId());
                // Uses the mobile stored in the session, not the form's mobile field.
                map.put("mobile", session.getMobile());

                map.put(AppConstants.KEY_RESPONSE_TYPE, AppConstants.VALUE_JSON);
                RemitterLookupApi.getInstance(getHostActivity()).request(responseListener, AppConstants.IPAY_REMITTER_DETAILS_URL, map);
            } else {
                new MessageDialog(getHostActivity(), 3)
                        .setTitle(getString(R.string.error_dialog_text))
                        .setMessage(getString(R.string.network_error_message))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    /**
     * Replaces beneficiaryNames with a new list that holds each cached bank's name in cache order.
     * Until a search filters it, index i matches BeneficiaryCache.banks index i. A null or empty
     * cache gives an empty list, and every cache element must be a BeneficiaryItem for the cast to
     * hold.
     */
    final void loadBeneficiaryNames() {
        beneficiaryNames = new ArrayList<>();
        if (BeneficiaryCache.banks != null && BeneficiaryCache.banks.size() > 0) {
            for (int i = 0; i < BeneficiaryCache.banks.size(); i++) {
                beneficiaryNames.add(i, ((BeneficiaryItem) BeneficiaryCache.banks.get(i)).getName());
            }
        }
    }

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
     * Shows the keyboard only if the view actually took focus. The mode then stays always visible,
     * because only onCreate and onCreateView set it back to hidden.
     */
    private void focusField(View view) {
        if (view.requestFocus()) {
            getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Sends the account number for verification. The reply goes to `onResult(String, String)`.
     */
    private void verifyBeneficiary(String number) {
        try {
            if (AppHolder.networkChecker.isConnected(getHostActivity())) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();

                Map<String, String> map = new HashMap<>();

                map.put(AppConstants.KEY_USER_ID, session.getUserId());
                map.put(AppConstants.KEY_ACCOUNT, number);

                map.put(AppConstants.KEY_RESPONSE_TYPE, AppConstants.VALUE_JSON);
                BankListManager.getInstance(getHostActivity()).request(responseListener, AppConstants.IPAY_BANK_DETAILS_URL, map);
            } else {
                new MessageDialog(getHostActivity(), 3)
                        .setTitle(getString(R.string.error_dialog_text))
                        .setMessage(getString(R.string.network_error_message))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    /**
     * Rejects empty input with the invalid_mobile message and 1 to 9 trimmed characters with
     * invalid_mobile_incomplete. For example, "98765" fails as incomplete, while 10 or more
     * characters pass. The characters themselves are not checked to be digits.
     */
    final boolean validateMobile() {
        try {
            if (mobileEdit.getText().toString().trim().length() < 1) {
                mobileError.setText(getString(R.string.invalid_mobile));
                mobileError.setVisibility(View.VISIBLE);
                focusField(mobileEdit);
                return false;
            } else if (mobileEdit.getText().toString().trim().length() <= 9) {
                mobileError.setText(getString(R.string.invalid_mobile_incomplete));
                mobileError.setVisibility(View.VISIBLE);
                focusField(mobileEdit);
                return false;
            } else {
                mobileError.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }
        return false;
    }

    /**
     * Handles replies from the map-based helpers by tag. ADD clears the form, opens
     * IPayOTPActivity with the response as beneficiary_id and finishes the host. TXN notifies the
     * four callbacks, LOAD reveals loadingView, and any other tag shows the response text as an
     * error.
     */
    @Override
    public void onResult(final String tag, String response) {
        try {
            hideProgress();

            // A null tag throws here, and the outer catch only reports it.
            if (tag.equals("ADD")) {
                try {
                    // Each setText fires the FieldTextWatcher attached to that field in
                    // onCreateView.
                    nameEdit.setText("");
                    mobileEdit.setText("");
                    accountEdit.setText("");
                    ifscEdit.setText("");

                    Intent intent = new Intent(getHostActivity(), IPayOTPActivity.class);
                    intent.putExtra("beneficiary_id",response);
                    intent.putExtra("false","false");
                    getHostActivity().startActivity(intent);
                    // Finishing the host means back does not return to this form.
                    // overridePendingTransition takes effect because it follows startActivity and
                    // finish directly.
                    getHostActivity().finish();
                    getHostActivity().overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrash.log(TAG);
                    FirebaseCrash.report(e);
                }
            }else if (tag.equals("TXN")) {
                try {
                    // Each callback receives the session and the same literal arguments. If one
                    // throws, the ones after it are skipped.
                    if (fourthListener != null)
                        fourthListener.onAction(session, null, "1","2");
                    if (thirdListener != null)
                        thirdListener.onAction(session, null, "1","2");

                    if (firstListener != null)
                        firstListener.onAction(session, null, "1","2");
                    if (secondListener != null)
                        secondListener.onAction(session, null, "1","2");
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrash.log(TAG);
                    FirebaseCrash.report(e);
                }
            } else if (tag.equals("LOAD")) {

                loadingView.setVisibility(View.VISIBLE);
            }  else {
                new MessageDialog(getHostActivity(), 3)
                        .setTitle(getString(R.string.error_dialog_text))
                        .setMessage(response)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    @Override
    public void onResult(final String status, String message, RechargeResponse response) {
        try {
            hideProgress();

            MessageDialog dialog;
            if (status.equals("RVB0") && response != null) {

                // If getStatus() returns null, this throws, the exception is reported, and no
                // dialog is shown.
                if (response.getStatus().equals("SUCCESS")) {
                    // The remitter lookup runs with no progress dialog, at the same time as the
                    // success dialog.
                    fetchRemitter();
                    nameEdit.setText(response.getName());
                    dialog = new MessageDialog(getHostActivity(), 2)
                            .setTitle(StatusCodeMessages.getResponseMessage(getHostActivity(), response.getErrorCode()))
                            .setMessage(response.getMessage());
                } else if (response.getStatus().equals("PENDING")) {
                    dialog = new MessageDialog(getHostActivity(), 2)
                            .setTitle(getString(R.string.pending_text))
                            .setMessage(response.getMessage());
                } else if (response.getStatus().equals("FAILED")) {
                    dialog = new MessageDialog(getHostActivity(), 1)
                            .setTitle(StatusCodeMessages.getResponseMessage(getHostActivity(), response.getErrorCode()))
                            .setMessage(response.getMessage());
                } else {
                    dialog = new MessageDialog(getHostActivity(), 1)
                            .setTitle(StatusCodeMessages.getResponseMessage(getHostActivity(), response.getErrorCode()))
                            .setMessage(response.getMessage());
                }
            } else if (status.equals("ERROR")) {
                dialog = new MessageDialog(getHostActivity(), 3)
                        .setTitle(getString(R.string.error_dialog_text))
                        .setMessage(message);
            } else {
                dialog = new MessageDialog(getHostActivity(), 3)
                        .setTitle(getString(R.string.error_dialog_text))
                        .setMessage(message);
            }

            // Every branch assigns dialog, so it is shown here unless an exception was thrown
            // earlier.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    /**
     * Builds the bank picker. It holds a fresh name list from the cache and a search box filtered
     * by BeneficiarySearchWatcher, and tapping a row copies that bank's IFSC into the form and
     * into ifscLabel. Done and Cancel add nothing beyond the AlertDialog's own dismissal.
     */
    public void showBeneficiarySheet(Context context) {
        try {

            View dialogView = View.inflate(context, R.layout.name_suggestion_view, null);

            // Must run before the adapter is built, because the adapter is created over this list.
            loadBeneficiaryNames();

            // ifscLabel lives in the picker layout, so it is null until the picker is first shown,
            // and the item click listener writes to it.
            ifscLabel = (TextView) dialogView.findViewById(R.id.ifscLabelValue);
            suggestionList = (ListView) dialogView.findViewById(R.id.suggestionList);
            suggestionAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, beneficiaryNames);
            searchEdit = (EditText) dialogView.findViewById(R.id.searchEdit);
            searchEdit.addTextChangedListener(new BeneficiarySearchWatcher(this));
            suggestionList.setAdapter(suggestionAdapter);
            suggestionList.setOnItemClickListener(new BeneficiaryItemClickListener(this));

            suggestionDialog = new AlertDialog.Builder(context)
                    .setView(dialogView)
                    .setPositiveButton("Done", new DoneClickListener(this))
                    .setNegativeButton("Cancel", new CancelClickListener(this));
            suggestionDialog.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }
}
