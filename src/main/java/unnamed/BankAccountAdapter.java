/*
 * Binds a list of SpBeneficiary items to AccountViewHolder rows, builds the parameter maps for
 * delete and validation requests, and reacts to their replies. A tap on a row leads through the
 * holder's dialog and confirm listener to sendAccountRequest or sendBankRequest. These show the
 * progress dialog and hand the map to a request singleton, with this adapter as the listener.
 * onResult then hides the progress dialog and, depending on the code, runs both callbacks, opens
 * the OTC screen, or shows a result dialog. The session supplies the token and user id for every
 * request, and the context must be an Activity, because onResult casts it to one.
 */
package unnamed;

import com.midalia.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midalia.spdmr.sptransfer.SPOTCActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.support.v7.widget.RecyclerView;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Adapter for beneficiary bank accounts held as SpBeneficiary items. Delete and resend requests
 * started from its rows report back to onResult here, which passes outcomes on to both item
 * listeners.
 */
public class BankAccountAdapter extends RecyclerView.Adapter implements ResponseListener {

    public static final String TAG = BankAccountAdapter.class.getSimpleName();
    /**
     * Cannot be cancelled by the user. The send methods show it before queueing, and only
     * onResult, which hides it first thing, dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Both callbacks receive identical arguments after a SUCCESS reply and after every failure
     * branch, so a caller can pass the same handler twice or use null for either one.
     */
    ActionCallback successCallback, fallbackCallback;
    /**
     * These lists hold a snapshot of items taken at construction, so later changes to the caller's
     * list do not reach them. accounts, by contrast, still shares the caller's list.
     */
    private List originalAccounts;
    private List filteredAccounts;
    private LayoutInflater inflater;
    /**
     * The caller's own list. getItemCount, bindAccount and the confirm listeners all index it, so
     * changes to it must be followed by a notify call to keep positions in step.
     */
    List accounts;
    private int retryCount = 0;
    final Context context;
    /**
     * Set to this in the constructor and handed to every request singleton, so all replies come
     * back to onResult.
     */
    ResponseListener listener;
    SessionManager session;

    public BankAccountAdapter(Context context, List items, ActionCallback successCallback, ActionCallback fallbackCallback)
    {
        this.context = context;
        this.accounts = items;
        // This must be set before any send method runs, since they pass it as the reply target.
        this.listener = this;
        this.session = new SessionManager(this.context);
        this.successCallback = successCallback;
        this.fallbackCallback = fallbackCallback;
        // Created once per adapter. Its message is set again before each request.
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setCancelable(false);
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.filteredAccounts = new ArrayList();
        this.filteredAccounts.addAll(this.accounts);
        this.originalAccounts = new ArrayList();
        this.originalAccounts.addAll(this.accounts);
    }

    /**
     * Posts to DMR_DELETE_BENEFICIARY_URL. nickname is sent as PARAM_USER_ID and accountNumber as
     * KEY_BENE_CODE. The confirm listener passes the session user id, the row's order date and the
     * row's message.
     */
    void sendAccountRequest(String nickname, String accountNumber, String ifsc) {
        {
            // Connectivity is checked first. When offline, a failure dialog is shown and the
            // progress dialog is never raised, so there is nothing to hide.
            try {
                if (AppHolder.networkChecker.isConnected(this.context)) {
                    this.progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                    // Shown before the request is queued. If the request never produces an
                    // onResult call, it stays up because it cannot be cancelled.
                    showProgress();

                    Map<String, String> param = new HashMap<>();
                    param.put(AppConstants.PARAM_TOKEN, this.session.getToken());

                    // The request id is "d" followed by the current milliseconds, so two sends in
                    // the same millisecond carry the same id.
                    param.put(AppConstants.PARAM_REQUEST_ID, "d" + System.currentTimeMillis());
                    param.put(AppConstants.PARAM_USER_ID, nickname);
                    param.put(AppConstants.KEY_IFSC, ifsc);
                    param.put(AppConstants.KEY_BENE_CODE, accountNumber);

                    // Every request here carries the same fixed source value.
                    param.put(AppConstants.PARAM_SOURCE, AppConstants.SOURCE_VALUE);

                    // DeleteTransferRequest reports its outcome to this adapter's onResult.
                    DeleteTransferRequest.getInstance(this.context).sendRequest(this.listener, AppConstants.DMR_DELETE_BENEFICIARY_URL, param);
                } else
                    new SweetAlertDialog(this.context, 3)
                            .setTitleText(context.getString(R.string.failed))
                            .setContentText(context.getString(R.string.connection_error))
                            .show();
            } catch (Exception e) {
                // Exceptions thrown while building the request are logged, and no dialog is shown.
                ErrorLogger.log(TAG);
                ErrorLogger.logException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the same parameters as sendAccountRequest, but posts to DMR_VALIDATE_BENEFICIARY_URL
     * through MoneyRemittanceRequest.
     */
    final void sendBankRequest(String nickname, String accountNumber, String ifsc) {
        {
            // Follows sendAccountRequest step for step, including the offline dialog and the
            // progress dialog shown before queueing.
            try {
                if (AppHolder.networkChecker.isConnected(this.context)) {
                    this.progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                    showProgress();

                    Map<String, String> param = new HashMap<>();
                    param.put(AppConstants.PARAM_TOKEN, this.session.getToken());

                    param.put(AppConstants.PARAM_REQUEST_ID, "d" + System.currentTimeMillis());
                    param.put(AppConstants.PARAM_USER_ID, nickname);
                    param.put(AppConstants.KEY_IFSC, ifsc);
                    param.put(AppConstants.KEY_BENE_CODE, accountNumber);

                    param.put(AppConstants.PARAM_SOURCE, AppConstants.SOURCE_VALUE);

                    // The validation reply is handled in onResult. Its "101" branch shows the
                    // cached AppData.beneficiaryValidation rather than fields read from this
                    // reply.
                    MoneyRemittanceRequest.getInstance(this.context).sendRequest(this.listener, AppConstants.DMR_VALIDATE_BENEFICIARY_URL, param);
                } else
                    new SweetAlertDialog(this.context, 3)
                            .setTitleText(context.getString(R.string.failed))
                            .setContentText(context.getString(R.string.connection_error))
                            .show();
            } catch (Exception e) {
                ErrorLogger.log(TAG);
                ErrorLogger.logException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the stored user name, password, device id and device name to LOGIN_URL through
     * TransferApi. Its reply also returns to onResult through this.listener. Unlike the two send
     * methods, it shows no progress dialog.
     */
    private void sendStatusRequest() {
        try {
            if (AppHolder.networkChecker.isConnected(this.context)) {
                Map<String, String> param = new HashMap<>();

                param.put(AppConstants.KEY_UID, this.session.getUserName());
                param.put(AppConstants.KEY_PWD, this.session.getPassword());
                param.put(AppConstants.KEY_SESSION, this.session.getDeviceId());
                param.put(AppConstants.PARAM_DEVICE_NAME, this.session.getDeviceName());

                param.put(AppConstants.PARAM_SOURCE, AppConstants.SOURCE_VALUE);

                // The credentials go both inside the map and as separate arguments, and true is
                // passed through to TransferApi unchanged.
                TransferApi.getInstance(this.context).sendRequest(this.listener, this.session.getUserName(), this.session.getPassword(), true, AppConstants.LOGIN_URL, param);
            } else {
                new SweetAlertDialog(this.context, 3)
                        .setTitleText(context.getString(R.string.failed))
                        .setContentText(context.getString(R.string.connection_error))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    private void showProgress() {
        // The check keeps repeated show calls from stacking on an already visible dialog.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        // Dismisses only when showing, so calling this for every reply, including one that arrives
        // after an offline attempt, is harmless.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public int getItemCount() {
        // A null accounts list throws here. An empty list gives zero rows.
        return accounts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder always returns an AccountViewHolder.
        bindAccount((AccountViewHolder) holder, position);
    }

    /**
     * Each row shows the beneficiary's bank, nick name, account number, IFSC and account type.
     */
    public void bindAccount(AccountViewHolder holder, final int position) {
        {
            try {
                // With an empty list nothing is bound. Because size() is called first, a null list
                // throws and is logged by the catch below.
                if (accounts.size() > 0 && accounts != null) {

                    // Each label is built by string concatenation, so a null field shows as text.
                    // For example, a missing bank name displays "Bank : null".
                    holder.bankNameText.setText("Bank : " + ((SpBeneficiary) accounts.get(position)).getBankName());
                    holder.nickNameText.setText("Nick Name : " + ((SpBeneficiary) accounts.get(position)).getNickName());

                    holder.accountNumberText.setText("A/C Number : " + ((SpBeneficiary) accounts.get(position)).getAccountNumber());
                    holder.ifscCodeText.setText("IFSC Code : " + ((SpBeneficiary) accounts.get(position)).getIfsc());

                    holder.accountTypeText.setText("A/C Type : " + ((SpBeneficiary)accounts.get(position)).getAccountType());

                    // The tags store the position at bind time, but the click handlers read
                    // getAdapterPosition instead.
                    holder.deleteButton.setTag(position);
                    holder.transferButton.setTag(position);
                    holder.resendButton.setTag(position);
                }
            } catch (Exception e) {
                ErrorLogger.log(TAG);
                ErrorLogger.logException(e);
                e.printStackTrace();
            }
        }
    }

    public AccountViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Each row comes from
        // bank_account_row_item.
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.bank_account_row_item, parent, false);
        return new AccountViewHolder(this, v);
    }

    @Override
    public void onResult(String responseCode, String responseMessage) {
        try {
            // Hidden before any branching, so every reply code closes the progress dialog,
            // including codes that go on to show another dialog.
            hideProgress();

            if (responseCode.equals("SUCCESS")) {
                // On SUCCESS both callbacks run and no dialog is shown.
                if (this.successCallback != null) {
                    this.successCallback.onAction(this.session, null,"1", "2");
                }
                if (this.fallbackCallback != null) {
                    this.fallbackCallback.onAction(this.session, null,"1", "2");
                }
                return;
            }
            // the message carries the reference that the OTC screen confirms
            if (responseCode.equals("DEL")) {
                // On "DEL" the OTC screen opens with an empty mobile extra and the session user
                // id. The current activity is then finished.
                Intent intent = new Intent(this.context, SPOTCActivity.class);
                intent.putExtra(AppConstants.KEY_OTC_REF_CODE, responseMessage);
                intent.putExtra(AppConstants.KEY_MOB, "");
                intent.putExtra(AppConstants.EXTRA_USER_ID, session.getUserId());
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing SPOTCActivity,
                // so repeated deletes do not pile up OTC screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.context.startActivity(intent);
                ((Activity) this.context).finish();
                ((Activity) this.context).overridePendingTransition(R.anim.from_left, R.anim.to_right);
                return;
            }
            // Shows the cached AppData.beneficiaryValidation fields, one per line, joined with
            // LINE_SEPARATOR, with responseMessage as the title.
            if (responseCode.equals("101")) {
                {
                    // Each field of the cached validation is concatenated, so a null field prints
                    // as null. If beneficiaryValidation itself is null, the error is caught and
                    // logged with no dialog.
                    new SweetAlertDialog(this.context, 2)
                            .setTitleText(responseMessage)
                            .setContentText("Account Name : " + AppData.beneficiaryValidation.getBeneficiaryName() + AppConstants.LINE_SEPARATOR + "Account No : " + AppData.beneficiaryValidation.getAccountNo() + AppConstants.LINE_SEPARATOR + "IFSC : " + AppData.beneficiaryValidation.getIfsc() + AppConstants.LINE_SEPARATOR + "Bank : " + AppData.beneficiaryValidation.getBankName() + AppConstants.LINE_SEPARATOR + "Branch : " + AppData.beneficiaryValidation.getBranchName() + AppConstants.LINE_SEPARATOR + "Address : " + AppData.beneficiaryValidation.getBankAddress() + AppConstants.LINE_SEPARATOR + "State : " + AppData.beneficiaryValidation.getBankState() + AppConstants.LINE_SEPARATOR + "City : " + AppData.beneficiaryValidation.getBankCity() + AppConstants.LINE_SEPARATOR + "Message : " + AppData.beneficiaryValidation.getMessage())
                            .show();

                    // Returns before the callbacks, so a validation result leaves the list and its
                    // callers untouched.
                    return;
                }
            } else if (responseCode.equals("ERROR")) {
                // ERROR is the only code that also sends the status request, and it does so before
                // the failure dialog and both callbacks.
                sendStatusRequest();
                new SweetAlertDialog(this.context, 3)
                        .setTitleText(context.getString(R.string.failed))
                        .setContentText(responseMessage)
                        .show();
                if (this.successCallback != null) {
                    this.successCallback.onAction(this.session, null, "1", "2");
                }
                if (this.fallbackCallback != null) {
                    this.fallbackCallback.onAction(this.session, null,"1", "2");
                }
            } else {
                // Any other code, for example "0" from a reply reporting a status, shows a failure
                // dialog with the message and then runs both callbacks.
                new SweetAlertDialog(this.context, 3)
                        .setTitleText(context.getString(R.string.failed))
                        .setContentText(responseMessage)
                        .show();
                if (this.successCallback != null) {
                  this.successCallback.onAction(this.session, null, "1", "2");
                }
                if (this.fallbackCallback != null) {
                  this.fallbackCallback.onAction(this.session, null,"1", "2");
                }
            }
        } catch (Exception e) {
            // Exceptions raised in any branch, including ones thrown by the callbacks, are logged
            // here. The progress dialog has already been hidden by then.
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }
}
