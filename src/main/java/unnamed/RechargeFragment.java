/*
 * Runs the gas recharge form. The spinner is filled with enabled "Gas" operators from
 * AppData.operatorInfos, behind a placeholder row. Submit checks number, amount and operator in
 * that order, then shows a confirmation dialog whose confirm listener calls submitRecharge. That
 * call posts the request through RechargeHandler and keeps a non-cancellable progress dialog up
 * until onResult answers. onResult shows a dialog chosen by the response status, updates the
 * stored balance and resets the form. OperatorSelectListener2 writes selectedOperator and
 * operatorCode, and they are read at submit time. onCreate must run before onCreateView, because
 * session and progressDialog are created there.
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

public class RechargeFragment extends BaseFragment implements View.OnClickListener, RechargeCallback{
    /**
     * Also returned by getLogTag, so OperatorSelectListener2 logs under the same tag.
     */
    private static final String TAG = "aye";
    private View rootView;
    private CoordinatorLayout coordinatorLayout;
    private TextInputLayout numberInputLayout;
    private TextInputLayout amountInputLayout;
    /**
     * Package-private so ConfirmRechargeListener reads the field text at the moment of
     * confirmation, not at dialog creation.
     */
    EditText numberEditText;
    EditText amountEditText;
    private Spinner operatorSpinner;
    private TextView marqueeText;
    private SessionManager session;
    private ProgressDialog progressDialog;
    private RechargeCallback callback;
    RechargeUtils dbHelper;
    /**
     * Raw list of OperatorItem; index 0 is the placeholder row, and spinner positions map
     * one-to-one onto its indexes.
     */
    ArrayList operatorList;
    /**
     * validateOperator rejects a selection equal to this label, so the placeholder row cannot be
     * submitted.
     */
    private String defaultOperatorLabel = "--Select Operator--";
    /**
     * Null until OperatorSelectListener2 first runs; it is the dialog title and the value checked
     * against the placeholder.
     */
    String selectedOperator;
    /**
     * Passed to RechargeUtils.translateByCircle; loadOperators filters on the literal "Gas", not
     * on this field.
     */
    String serviceType = "Gas";
    /**
     * Written on each spinner selection and sent as KEY_OPERATOR_CODE when the recharge is
     * confirmed.
     */
    String operatorCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The keyboard starts hidden; focusAndShowKeyboard switches the mode to visible when a
        // validation fails.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_gasrecharge, container, false);
        coordinatorLayout = (CoordinatorLayout)rootView.findViewById(R.id.coordinatorLayout);
        numberInputLayout = (TextInputLayout)rootView.findViewById(R.id.num_input_layout);
        amountInputLayout = (TextInputLayout)rootView.findViewById(R.id.amnt_input_layout);
        numberEditText = (EditText)rootView.findViewById(R.id.number);
        amountEditText = (EditText)rootView.findViewById(R.id.amount);
        operatorSpinner = (Spinner)rootView.findViewById(R.id.operator);
        // The adapter is set before the listener, so the listener's first report is the spinner's
        // initial selection, the placeholder at position 0.
        loadOperators();
        operatorSpinner.setOnItemSelectedListener(new OperatorSelectListener2(this));
        marqueeText = (TextView)rootView.findViewById(R.id.marqueeText);
        // Relies on session having been created in onCreate.
        marqueeText.setText(Html.fromHtml(session.getHeaderHtml()));
        // A TextView scrolls as a marquee only while selected.
        marqueeText.setSelected(true);
        rootView.findViewById(R.id.btnSubmit).setOnClickListener(this);
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);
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
        // The result of submitRecharge comes back to this fragment's onResult.
        callback = this;
        session = new SessionManager(getActivity());
        dbHelper = new RechargeUtils(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // The user cannot dismiss the progress dialog while a request is in flight. Only
        // hideProgress in onResult or onDestroy closes it.
        progressDialog.setCancelable(false);
    }

    /**
     * Sends the recharge only when connected. When offline it shows an error dialog, sends nothing
     * and shows no progress. The progress dialog stays up until onResult runs or the
     * fragment is destroyed.
     */
    final void submitRecharge(String number, String amount, String operatorCode, String param1, String param2) {
        try {
            // Offline, nothing is shown as progress and no request is built.
            if (AppHolder.networkChecker.isConnected(getActivity())) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_UID, session.getAgentId());
                params.put(AppConstants.KEY_NUMBER, number);
                params.put(AppConstants.KEY_OPERATOR_CODE, operatorCode);
                params.put(AppConstants.KEY_AMOUNT, amount);
                // The two extra fields travel as KEY_FIELD1 and KEY_FIELD2;
                // ConfirmRechargeListener sends both empty.
                params.put(AppConstants.KEY_FIELD1, param1);
                params.put(AppConstants.KEY_FIELD2, param2);
                params.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_ANDROID);
                // The answer arrives later in onResult through callback, which is this fragment.
                RechargeHandler.getInstance(getActivity()).sendRequest(callback, AppConstants.RECHARGE_URL, params);
            } else {
                new MessageDialog(getActivity(), 3)
                        .setTitle(getString(R.string.error))
                        .setMessage(getString(R.string.internet_not_found))
                        .show();
                return;
            }
        } catch (final Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String responseName, String errorMsg, RechargeResponse response) {
        try {
            // Hidden first so every branch below, and the catch, leaves no progress dialog behind.
            hideProgress();

            // Only a "RECHARGE" name with a non-null response reaches the status dialogs.
            // "RECHARGE" with a null response falls to the last branch and shows
            // transaction_failed, and a null responseName ends in the catch.
            if (responseName.equals("RECHARGE") && response != null) {
                MessageDialog messageDialog = null;
                // SUCCESS, PENDING and FAILED each store the returned balance. Each dialog title
                // is looked up from the response's error code through StatusCodeMessages.
                if(response.getStatus().equals("SUCCESS")){
                    session.updateBalance(response.getBalance());
                    messageDialog = new MessageDialog(getActivity(), 2)
                            .setTitle(StatusCodeMessages.getResponseMessage(getActivity(), response.getErrorCode()))
                            .setMessage(response.getMessage());
                }
                else if(response.getStatus().equals("PENDING")) {
                    session.updateBalance(response.getBalance());
                    messageDialog = new MessageDialog(getActivity(), 2)
                            .setTitle(StatusCodeMessages.getResponseMessage(getActivity(), response.getErrorCode()))
                            .setMessage(response.getMessage());
                }
                else if(response.getStatus().equals("FAILED")){
                    session.updateBalance(response.getBalance());
                    messageDialog = new MessageDialog(getActivity(), 1)
                            .setTitle(StatusCodeMessages.getResponseMessage(getActivity(), response.getErrorCode()))
                            .setMessage(response.getMessage());
                }
                else{
                    // A status outside the three known ones leaves the stored balance unchanged.
                    messageDialog = new MessageDialog(getActivity(), 1)
                            .setTitle(StatusCodeMessages.getResponseMessage(getActivity(), response.getErrorCode()))
                            .setMessage(response.getMessage());
                }
                messageDialog.show();
                // The form is cleared after any RECHARGE answer, whatever its status. An ERROR
                // answer keeps the inputs so the user can retry.
                numberEditText.setText("");
                amountEditText.setText("");
                // Rebuilds the operator list; when operators exist, a new adapter is set, which
                // puts the spinner back on the placeholder row.
                loadOperators();
            }

            else if(responseName.equals("ERROR")){
                new MessageDialog(getActivity(), 3)
                        .setTitle(getString(R.string.error))
                        .setMessage(errorMsg)
                        .show();
            }
            else{
                new MessageDialog(getActivity(), 3)
                        .setTitle(getString(R.string.error))
                        .setMessage(getString(R.string.transaction_failed))
                        .show();
            }
        } catch (final Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Checks only that the trimmed number is non-empty: "   " fails but "abc" passes. On failure
     * it shows the field error and focuses the field, and any exception also counts as invalid.
     */
    private boolean validateNumber() {
        try{
            if (numberEditText.getText().toString().trim().length() < 1) {
                numberInputLayout.setError(getString(R.string.err_msg_mobile));
                focusAndShowKeyboard(numberEditText);
                return false;
            } else {
                // Clears the error left from an earlier failed attempt once the field has text.
                numberInputLayout.setErrorEnabled(false);
            }
            return true;
        } catch (final Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same rule as validateNumber: any non-blank text passes, so "0" or "x" are accepted here.
     */
    private boolean validateAmount() {
        try{
            if (amountEditText.getText().toString().trim().length() < 1) {
                amountInputLayout.setError(getString(R.string.err_msg_amount));
                focusAndShowKeyboard(amountEditText);
                return false;
            } else {
                amountInputLayout.setErrorEnabled(false);
            }
            return true;
        } catch (final Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shows a dialog when the placeholder is selected. If no selection has been reported yet,
     * selectedOperator is null, the equals call throws, and the catch returns false with no
     * dialog.
     */
    private boolean validateOperator(){
        try{
            if(selectedOperator.equals(defaultOperatorLabel)){
                new MessageDialog(getActivity(), 3)
                        .setTitle(getActivity().getResources().getString(R.string.error))
                        .setMessage(getActivity().getResources().getString(R.string.err_msg_operator))
                        .show();
                return false;
            }
            return true;
        } catch (final Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
            return false;
        }
    }


    private void showProgress() {
        // Guarded so repeated calls do not show the dialog twice.
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Closes a progress dialog still waiting on an unanswered request before the fragment goes
        // away.
        hideProgress();
        super.onDestroy();
    }

    /**
     * Rebuilds operatorList as the placeholder followed by each entry whose service type is "Gas"
     * and whose enabled flag is "true", in source order. For example, [Gas/true A, Mobile/true B,
     * Gas/false C, Gas/true D] gives [placeholder, A, D]. j always equals the list size, so each
     * add appends. With no operator data, the list holds only the placeholder and no adapter is
     * set.
     */
    private void loadOperators(){
        try {
            if(AppData.operatorInfos != null && AppData.operatorInfos.size()>0) {
                operatorList = new ArrayList();
                OperatorItem item = new OperatorItem(defaultOperatorLabel, "");
                operatorList.add(0, item);
                int j = 1;
                for(int i=0;i<AppData.operatorInfos.size();i++){
                    if(AppData.operatorInfos.get(i).getServiceType().equals("Gas")) {
                        if (AppData.operatorInfos.get(i).getEnabled().equals("true")) {
                            item = new OperatorItem(AppData.operatorInfos.get(i).getName(), AppData.operatorInfos.get(i).getIcon());
                            operatorList.add(j, item);
                            j++;
                        }
                    }
                }
                ImageLabelAdapter operatorAdapter = new ImageLabelAdapter(getActivity(), R.id.spinner_operator_item, operatorList);
                operatorSpinner.setAdapter(operatorAdapter);
            } else {
                operatorList = new ArrayList();
                OperatorItem item = new OperatorItem(defaultOperatorLabel, "");
                operatorList.add(0, item);
            }
        }
        catch (final Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
            return;
        }
    }

    @Override
    public void onClick(View v) {
        try{
            switch (v.getId()) {

                case R.id.btnSubmit :
                    try{
                        // && stops at the first failing check, so an empty number shows only the
                        // number error and skips the amount and operator checks.
                        if (validateNumber() && validateAmount() && validateOperator()) {
                            // Asks for confirmation with the operator as title and "number =
                            // amount" as text, e.g. "12345 = 50"; only the confirm listener sends
                            // the request.
                            new MessageDialog(getActivity(), 0)
                                    .setTitle(selectedOperator)
                                    .setMessage(numberEditText.getText().toString().trim() + " = " + amountEditText.getText().toString().trim())
                                    .setConfirmText(getActivity().getString(R.string.ok))
                                    .setCancelText(getActivity().getString(R.string.cancel))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new CancelRechargeListener(this))
                                    .setConfirmClickListener(new ConfirmRechargeListener(this))
                                    .show();
                        }
                    }
                    catch (Exception e){
                        // This inner catch only prints the trace, so the outer ErrorLogger calls
                        // are not reached for submit errors.
                        e.printStackTrace();
                    }
                    break;

                case R.id.btn_cancel :
                    // Cancel resets the inputs and the spinner but sends nothing.
                    numberEditText.setText("");
                    amountEditText.setText("");
                    loadOperators();
                    break;
            }
        } catch (final Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    static String getLogTag(){
        return TAG;
    }

    /**
     * Switches the window to an always-visible keyboard only if the view actually took focus; the
     * mode stays visible until a later onCreate or onCreateView sets it hidden again.
     */
    private void focusAndShowKeyboard(View v) {
        if(v.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
