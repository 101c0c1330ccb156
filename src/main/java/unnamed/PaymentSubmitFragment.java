/*
 * Collects a payment request: a mode and a bank from two spinners, an amount, a reference and, for
 * some users, an account type, then posts them to the server. Mode and bank names come from
 * AppData lists, which are first fetched from the server when AppConstants flags ask for it. The
 * listener classes write the chosen names and looked-up codes back into this fragment's
 * package-visible fields. onClick validates, sends and resets the form, and onResult handles every
 * server reply, including the mode and bank loads and the payment result.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.midalia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PaymentSubmitFragment extends BaseFragment implements View.OnClickListener ,ResponseListener{
    Activity activity = null;
    /**
     * Sent as the type field; stays "main" unless AccountTypeListener changes it, which can only
     * happen when the account options are shown.
     */
    String accountType = "main";
    RechargeUtils paymentHelper;
    /**
     * Mode spinner entries: modePrompt at index 0, then each AppData.paymentModes name in order;
     * null until loadModes runs with a non-empty list.
     */
    ArrayList modeList;
    String selectedBank;
    RadioGroup typeGroup;
    Spinner modeSpinner;
    Spinner bankSpinner;
    /**
     * Set by ModeSelectedListener from the chosen mode and passed by onClick as submitPayment's
     * first argument, so it is sent under KEY_PAYMENT_MODE_ID.
     */
    String selectedBankCode;
    /**
     * Same layout as modeList: bankPrompt first, then the bank names.
     */
    ArrayList bankList;
    /**
     * Code of the chosen bank, set by BankSelectedListener and empty while the prompt is selected;
     * sent under KEY_BANK_ID.
     */
    String paymentCode;
    String selectedMode;
    LinearLayout optionsLayout;
    EditText amountInput;
    EditText referenceInput;
    /**
     * Must equal the first entry of bankList exactly, because BankSelectedListener compares the
     * selected text against it.
     */
    String bankPrompt;
    TextInputLayout referenceLayout;
    private Button submitButton;
    private TextInputLayout amountLayout;
    private CoordinatorLayout coordinator;
    private View rootView;
    public static final String TAG_PAYMENT = "ayv";
    private ProgressDialog progressDialog;
    private SessionManager userSession;
    private ResponseListener callback;
    private String modePrompt;

    public PaymentSubmitFragment() {
        super();
        this.selectedMode = null;
        this.selectedBank = null;
        this.selectedBankCode = null;
        // Starts empty, so validateBank fails until a real bank has been picked.
        this.paymentCode = "";
        // The prompts are compared with the selected spinner text, so each must match the string
        // placed at index 0 of its list.
        this.modePrompt = "--Select PaymentMode--";
        this.bankPrompt = "--Select Bank--";
    }

    private boolean validateAmount() {
        try {
            // Only emptiness after trimming is checked; any non-blank text passes here.
            if(this.amountInput.getText().toString().trim().length() <1) {
                this.amountLayout.setError(this.getString(R.string.amount_not_empty_msg));
                this.focusView(this.amountInput);
                return false;
            }
            // Clears the error left by an earlier failed attempt.
            this.amountLayout.setErrorEnabled(false);
        }
        catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return true;
    }

    private boolean validateBank() {
        try {
            // paymentCode is filled by BankSelectedListener from the chosen bank. It stays empty
            // until a bank is chosen.
            if(this.paymentCode == null || this.paymentCode.length() == 0) {
                new MessageDialog(activity, 3).setTitle(activity.getResources().getString(R.string.message_title_failed)).setMessage(activity.getResources().getString(R.string.bank_not_empty_msg)).show();
                return false;
            }
            else {
                return true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean validateMode() {
        try {
            // selectedMode is null until ModeSelectedListener first runs; equals then throws, and
            // the catch returns false without a dialog.
            if(this.selectedMode.equals(this.modePrompt)) {
                new MessageDialog(activity, 3).setTitle(activity.getResources().getString(R.string.message_title_failed)).setMessage(activity.getResources().getString(R.string.mode_not_empty_msg)).show();
                return false;
            }
            else {
                return true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean validateReference() {
        try {
            // Same rule as the amount: the trimmed reference must have at least one character.
            if(this.referenceInput.getText().toString().trim().length() <1) {
                this.referenceLayout.setError(this.getString(R.string.reference_not_empty_msg));
                this.focusView(this.referenceInput);
                return false;
            }
            this.referenceLayout.setErrorEnabled(false);
        }
        catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return true;
    }

    private void focusView(View view) {
        // The keyboard is forced visible only when the field actually took focus.
        if(view.requestFocus()) {
            this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void loadBankList() {
        try {
            if(this.activity != null) {
                // With no cached banks the method returns and the spinner keeps its current
                // adapter.
                if(AppData.banks == null || AppData.banks.size() <= 0) {
                    return;
                }
                else {
                    this.bankList = new ArrayList();
                    this.bankList.add(0, this.bankPrompt);
                    // i always runs one ahead of i1 because index 0 holds the prompt; for two
                    // banks the list becomes [bankPrompt, name0, name1].
                    int i = 1;
                    int i1 = 0;
                    while(i1 < AppData.banks.size()) {
                        int next = i + 1;
                        this.bankList.add(i, AppData.banks.get(i1).getName());
                        ++i1;
                        i = next;
                    }
                    ArrayAdapter dataAdapter = new ArrayAdapter(this.activity, android.R.layout.simple_list_item_single_choice, this.bankList);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    this.bankSpinner.setAdapter(dataAdapter);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the bank list. A "BANK" result in onResult clears AppConstants.loadBanksFlag and fills
     * the spinner.
     */
    private void loadBanks() {
        try {
            if(AppHolder.networkChecker.isConnected(activity)) {
                // progressDialog is created in onCreate, so this must not run before it.
                this.progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                this.showProgress();
                Map params = new HashMap();
                params.put(AppConstants.KEY_USER_ID, userSession.getUserId());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_ANDROID);
                BankLoader.getInstance(activity).sendRequest(callback, AppConstants.BANKS_URL, params);
            }
            else {
                // When offline, no request is sent and loadBanksFlag stays set, so the next
                // onCreateView tries the fetch again.
                MessageDialog dialog = new MessageDialog(activity, 3);
                dialog.setTitle(getString(R.string.message_title_failed));
                dialog.setMessage(getString(R.string.internet_connection_failed_message));
                dialog.show();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
    }
}

    private void loadModes() {
        try {
            if (this.activity != null) {
                // With no cached modes, modeList and the spinner keep what they already had.
                if (AppData.paymentModes==null || AppData.paymentModes.size() <= 0) {

                } else {
                    this.modeList = new ArrayList();
                    this.modeList.add(0, this.modePrompt);
                    int i = 1;
                    // Each name goes one slot after the prompt; three modes give [modePrompt, m0,
                    // m1, m2].
                    for (int i1 = 0; i1 < AppData.paymentModes.size(); i1++) {
                        this.modeList.add(i, AppData.paymentModes.get(i1).getName());
                        i++;
                    }
                    ArrayAdapter dataAdapter = new ArrayAdapter(this.activity, android.R.layout.simple_list_item_single_choice, this.modeList);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    this.modeSpinner.setAdapter(dataAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle value) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.rootView = layoutInflater.inflate(R.layout.fragment_payment_submit, viewGroup, false);
        this.coordinator = (CoordinatorLayout) this.rootView.findViewById(R.id.coordinator);
        this.amountLayout = (TextInputLayout) this.rootView.findViewById(R.id.input_layout_amount);
        this.amountInput = (EditText) this.rootView.findViewById(R.id.input_amount);
        this.referenceLayout = (TextInputLayout) this.rootView.findViewById(R.id.input_layout_reference);
        this.referenceInput = (EditText) this.rootView.findViewById(R.id.input_reference);
        this.submitButton = (Button) this.rootView.findViewById(R.id.btn_payment);
        this.modeSpinner = (Spinner) this.rootView.findViewById(R.id.modeSpinner);
        this.bankSpinner = (Spinner) this.rootView.findViewById(R.id.bankSpinner);
        // A set flag means modes must be fetched, and the spinner is filled later when the "MODE"
        // reply reaches onResult; otherwise the cached AppData.paymentModes are used at once.
        if (AppConstants.loadPaymentModesFlag) {
            fetchData();
        } else {
            this.loadModes();
        }
        // When both flags are set, both requests share progressDialog, and the first reply to
        // reach onResult hides it.
        if (AppConstants.loadBanksFlag) {
            this.loadBanks();
        } else {
            this.loadBankList();
        }
        this.optionsLayout = (LinearLayout) this.rootView.findViewById(R.id.options_layout);
        this.typeGroup = (RadioGroup) this.rootView.findViewById(R.id.type_group);
        // Only the exact string "true" shows the options; otherwise typeGroup gets no listener and
        // accountType stays "main".
        if (this.userSession.getAccountFlag().equals("true")) {
            this.optionsLayout.setVisibility(View.VISIBLE);
            this.typeGroup.setOnCheckedChangeListener(new AccountTypeListener(this));
        }
        // These listeners fill selectedMode, selectedBankCode, selectedBank and paymentCode, which
        // validation and submitPayment read.
        this.modeSpinner.setOnItemSelectedListener(new ModeSelectedListener(this));
        this.bankSpinner.setOnItemSelectedListener(new BankSelectedListener(this));
        // btn_payment is the only view that sends clicks to onClick.
        this.rootView.findViewById(R.id.btn_payment).setOnClickListener(this);
        return this.rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // Every loader call passes callback, so all replies come back to onResult.
        callback = this;
        activity = getActivity();
        userSession = new SessionManager(getActivity());
        paymentHelper = new RechargeUtils(getActivity());
        // Built here and used by showProgress and hideProgress, so onCreate must run before any
        // load.
        this.progressDialog = new ProgressDialog(this.getActivity());
        // The user cannot dismiss it; only a reply to onResult or onDestroy hides it.
        this.progressDialog.setCancelable(false);
    }

    @Override
    public void onResult(String s, String type) {

        try {
            // Every reply, of any kind, dismisses the progress dialog first.
            this.hideProgress();

            if(s.equals("PAY")) {
                // Null when no PaymentFragment is alive; then only the message is shown.
                if(AppConstants.paymentListener!=null) {
                    AppConstants.paymentListener.onReload(null,null,null);
                }

                MessageDialog message_success = new MessageDialog(this.activity, 2)
                        .setTitle(this.getString(R.string.insufficient_balance_message_title))
                        .setMessage(type);
                message_success.show();
            }
            else if(s.equals("MODE")) {
                // With the flag cleared, later onCreateView calls use the cached modes instead of
                // fetching again.
                AppConstants.loadPaymentModesFlag=false;
                this.loadModes();
            }
            else if(s.equals("BANK")) {
                AppConstants.loadBanksFlag=false;
                this.loadBankList();
            }
            else if(s.equals("FAILED")) {
                MessageDialog message_success = new MessageDialog(this.activity, 3)
                        .setTitle(this.getString(R.string.message_title_failed))
                        .setMessage(type);
                message_success.show();
            }
            else if(s.equals("ELSE")){
                // "ELSE" shows nothing; the progress dialog is already hidden.
                return;
            }
            else if(s.equals("ERROR")) {
                new MessageDialog(this.activity, 3).setTitle(this.getString(R.string.message_title_failed)).setMessage(type).show();
            }
            else {
                // Unrecognized reply codes show the generic error text rather than the type
                // argument.
                new MessageDialog(this.activity, 3).setTitle(this.getString(R.string.message_title_failed)).setMessage(this.getString(R.string.error_message_other)).show();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fetchData() {
        try {
            if(AppHolder.networkChecker.isConnected(activity)) {
                // Uses the same dialog as loadBanks and submitPayment, so this message can replace
                // theirs while requests overlap.
                this.progressDialog.setMessage("Please wait Loading.....");
                this.showProgress();
                Map params = new HashMap();
                params.put(AppConstants.KEY_USER_ID, userSession.getUserId());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_ANDROID);
                PaymentModeLoader.getInstance(activity).sendRequest(callback, AppConstants.PAYMENT_MODES_URL, params);
            }
            else {
                MessageDialog dialog = new MessageDialog(activity, 3);
                dialog.setTitle(getString(R.string.message_title_failed));
                dialog.setMessage(getString(R.string.internet_connection_failed_message));
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the progress dialog if a request is still outstanding, so it does not outlive
        // the fragment.
        this.hideProgress();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        try{
            if(view.getId() != R.id.btn_payment) {
                return;
            }
            else {
                try {
                    // Checks short-circuit in this order: the first failure shows its own error
                    // and the later checks do not run, so with no bank chosen the amount and
                    // reference errors are not shown yet.
                    if (!this.validateMode() || !this.validateBank() || !this.validateAmount() || !this.validateReference()) {
                        return;
                    }
                    else {
                        // selectedBankCode goes in the paymentCode parameter and paymentCode in
                        // the bankCode parameter, matching the keys each is sent under.
                        this.submitPayment(this.selectedBankCode, this.amountInput.getText().toString().trim(), this.referenceInput.getText().toString().trim(), this.paymentCode);
                        // The form is cleared as soon as submitPayment returns, before onResult
                        // learns the outcome.
                        this.amountInput.setText("");
                        this.referenceInput.setText("");
                        // Rebuilds both spinners from the cached lists so they start again from
                        // their prompt entries.
                        this.loadModes();
                        this.loadBankList();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    private void showProgress() {
        // The check avoids calling show twice when two loads overlap.
        if(!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }

    private void hideProgress() {
        if(this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * The paymentCode parameter is sent under KEY_PAYMENT_MODE_ID and bankCode under KEY_BANK_ID.
     */
    private void submitPayment(String paymentCode, String amount, String ref, String bankCode) {
        try {
            if (AppHolder.networkChecker.isConnected(activity)) {
                this.progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                this.showProgress();
                Map params = new HashMap();
                params.put(AppConstants.KEY_USER_ID, userSession.getUserId());
                params.put(AppConstants.KEY_AMOUNT, amount);
                params.put(AppConstants.KEY_BANK_ID, bankCode);
                params.put(AppConstants.KEY_PAYMENT_MODE_ID, paymentCode);
                // "main" by default, or "dmr" when chosen through AccountTypeListener.
                params.put(AppConstants.KEY_TYPE, this.accountType);
                params.put(AppConstants.KEY_PAYMENT_INFO, ref);
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_ANDROID);
                // The reply reaches onResult through callback, and the dialog stays up until then.
                PaymentStatusHandler.getInstance(activity).sendRequest(callback, AppConstants.PAYMENT_REQUEST_URL, params);
            } else {
                // When offline only this dialog is shown; onClick still clears the inputs after
                // this returns.
                MessageDialog dialog = new MessageDialog(activity, 3);
                dialog.setTitle(getString(R.string.message_title_failed));
                dialog.setMessage(getString(R.string.internet_connection_failed_message));
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
