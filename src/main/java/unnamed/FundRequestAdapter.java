/*
 * Shows fund request rows and runs the accept and reject round trips for them. The row's view
 * holder opens a confirm dialog, and that dialog's listener calls submitFundRequest or
 * sendStatusUpdateRequest here. When a connection exists, each of these shows the progress dialog
 * and posts through TransactionRequest, with this adapter as the callback. onResult hides progress
 * and picks the next step from the answer type: CRDR starts the credit/debit follow-up, ACCEPT and
 * REJECT ask the PaymentListener to reload, and other types show an error. filterItems rebuilds
 * displayedItems in place from a snapshot taken at construction.
 */
package unnamed;

import com.midalia.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lists fund requests and is its own ResponseListener, so every request it sends is answered in
 * onResult.
 */
public class FundRequestAdapter extends RecyclerBaseAdapter implements ResponseListener {
    /**
     * Logged ahead of each caught exception, both here and in FundRequestViewHolder, which reuses
     * this tag.
     */
    public static final String TAG = "aua";
    final Context context;
    /**
     * The constructor sets this to the adapter itself, and it is passed to TransactionRequest as
     * the target of every answer.
     */
    ResponseListener callback;
    private SessionManager session;
    /**
     * Snapshot of the rows given to the constructor. filterItems always rebuilds from it, so an
     * empty search restores exactly this set.
     */
    private List allItems;
    private List backupItems;
    /**
     * The caller's own list, not a copy: filterItems clears and refills it, and the accept and
     * reject listeners index it by holder position.
     */
    List displayedItems;
    private LayoutInflater inflater;
    private ProgressDialog progressDialog;
    /**
     * Account number of the row last accepted. It is set before the accept request goes out and
     * read in onResult for the follow-up credit/debit request. "0" is sent while it is still
     * null.
     */
    String selectedId = null;
    private int selectedPosition = 0;
    /**
     * Called with onReload(null, null, null) after ACCEPT or REJECT answers. It may be null, which
     * onResult checks before each call.
     */
    PaymentListener actionListener;

    public FundRequestAdapter(Context context, List displayedItems, PaymentListener actionListener) {
        this.context = context;
        this.displayedItems = displayedItems;
        callback = this;
        this.actionListener = actionListener;
        session = new SessionManager(this.context);
        progressDialog = new ProgressDialog(this.context);
        // Not cancelable, so the user cannot close it while a request is pending. Only
        // hideProgress in onResult closes it.
        progressDialog.setCancelable(false);
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The snapshot is taken only here, so rows the caller adds to its list later do not
        // survive the next filter.
        allItems = new ArrayList();
        allItems.addAll(this.displayedItems);
        backupItems = new ArrayList();
        backupItems.addAll(this.displayedItems);
    }

    /**
     * Submit fund request
     */
    final void submitFundRequest(String userName, String amount, String bankName, String reference, String remark) {
        // Posts the fund request with the session token, and the answer arrives in onResult.
        // Without a connection only the error dialog shows and nothing is sent. Exceptions are
        // logged and not rethrown.
        try {
            //show progress dialog
            if (AppHolder.networkChecker.isConnected(context)) {
                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                // Shown before sending; onResult hides it whatever the outcome.
                showProgress();
                // Post parameters
                Map<String, String> params = new HashMap<String, String>();
                // The token is fetched from the session at each submit and is not held by the
                // adapter.
                params.put(AppConstants.KEY_TOKEN, session.getAuthToken());
                params.put(AppConstants.KEY_USERNAME, userName);
                params.put(AppConstants.KEY_AMOUNT, amount);
                params.put(AppConstants.KEY_REFERENCE, reference);
                // KEY_BANK and KEY_REMARK take whatever the caller passes; from
                // AcceptConfirmListener, the remark is the row's type.
                params.put(AppConstants.KEY_BANK, bankName);
                params.put(AppConstants.KEY_REMARK, remark);
                params.put(AppConstants.KEY_ACTION, AppConstants.ACTION_SUBMIT);
                // submit fund request
                TransactionRequest.getInstance(context).send(callback, AppConstants.ADD_BALANCE_URL, params);
            } else {
                new MessageDialog(context, 3).setTitle(context.getString(R.string.dialog_message_title_error)).setMessage(context.getString(R.string.dialog_message_no_internet)).show();
            }
        } catch (Exception e) {
            // Exceptions stop here: they are logged under TAG, printed, and not passed back to the
            // dialog listener that called this method.
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Send credit debit balance request
     */
    private void sendCreditDebitRequest(String userName, String crDrStatus) {
        // Called from onResult after a CRDR answer. The second argument is sent under KEY_STATUS.
        try {
            //show progress dialog
            if (AppHolder.networkChecker.isConnected(context)) {
                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                showProgress();
                // Post parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_TOKEN, session.getAuthToken());
                // The first argument, despite its name, is sent as KEY_PRID; onResult passes the
                // selected request id here.
                params.put(AppConstants.KEY_PRID, userName);
                params.put(AppConstants.KEY_STATUS, crDrStatus);
                params.put(AppConstants.KEY_ACTION, AppConstants.ACTION_SUBMIT);
                // send balance request
                TransactionRequest.getInstance(context).send(callback, AppConstants.UPDATE_PAYMENT_REQUEST_STATUS_URL, params);
            } else {
                new MessageDialog(context, 3).setTitle(context.getString(R.string.dialog_message_title_error)).setMessage(context.getString(R.string.dialog_message_no_internet)).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Send Request to change status of add fund request
     */
    void sendStatusUpdateRequest(String userName, String crDrStatus) {
        // Sends through TransactionRequest to UPDATE_PAYMENT_REQUEST_STATUS_URL, the same URL as
        // the credit/debit call.
        try {
            //show progress dialog
            if (AppHolder.networkChecker.isConnected(context)) {
                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                showProgress();
                // Post parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_TOKEN, session.getAuthToken());
                // RejectConfirmListener passes the row's request id with status "2"; the CRDR
                // follow-up sends "1" to the same URL through sendCreditDebitRequest.
                params.put(AppConstants.KEY_PRID, userName);
                params.put(AppConstants.KEY_STATUS, crDrStatus);
                params.put(AppConstants.KEY_ACTION, AppConstants.ACTION_SUBMIT);
                // send status update request
                TransactionRequest.getInstance(context).send(callback, AppConstants.UPDATE_PAYMENT_REQUEST_STATUS_URL, params);
            } else {
                new MessageDialog(context, 3).setTitle(context.getString(R.string.dialog_message_title_error)).setMessage(context.getString(R.string.dialog_message_no_internet)).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Show progress dialog if not visible
     */
    private void showProgress() {
        // The guard avoids a second show when a request starts before the previous answer has
        // hidden the dialog.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Hide progress dialog if visible
     */
    private void hideProgress() {
        // hideProgress runs at the top of every onResult, so this guard covers answers that arrive
        // while nothing is showing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the row count follows filterItems.
        return displayedItems.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The cast holds because createHolder builds only FundRequestViewHolder instances.
        bindFundRequestRow((FundRequestViewHolder) holder, position);
    }

    /**
     * @param holder ViewHolder to show item on
     */
    public void bindFundRequestRow(FundRequestViewHolder holder, final int position) {
        try {
            // Each label is filled from the PaymentRequestRow getter on its own line. filterItems
            // searches six of these getters; payment mode and timestamp are not searched.
            if (displayedItems.size() > 0 && displayedItems != null) {
                holder.userNameView.setText("User Name : " + ((PaymentRequestRow) displayedItems.get(position)).getUsername());
                holder.nameView.setText("Name : " + ((PaymentRequestRow) displayedItems.get(position)).getName());
                holder.paymentModeView.setText("Payment Mode : " + ((PaymentRequestRow) displayedItems.get(position)).getPaymentMode());
                holder.amountView.setText("Amount : " + ((PaymentRequestRow) displayedItems.get(position)).getAmount());
                holder.typeView.setText("Type : " + ((PaymentRequestRow) displayedItems.get(position)).getType());
                holder.bankView.setText("Bank : " + ((PaymentRequestRow) displayedItems.get(position)).getBank());
                holder.accountNumberView.setText("Account No. : " + ((PaymentRequestRow) displayedItems.get(position)).getAccountNo());
                try {
                    // A timestamp equal to the text "null" is shown as is. Any other value is
                    // parsed as yyyy-MM-dd'T'HH:mm:ss and shown as weekday, day, full month name,
                    // year and time, with names in the device's default locale.
                    if (!((PaymentRequestRow) displayedItems.get(position)).getTimestamp().equals("null")) {
                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(((PaymentRequestRow) displayedItems.get(position)).getTimestamp());
                        SimpleDateFormat dateformat = new SimpleDateFormat("EE dd MMMM yyyy HH:mm:ss");
                        holder.timeView.setText("Time : " + dateformat.format(date));
                    } else {
                        holder.timeView.setText("Time : " + ((PaymentRequestRow) displayedItems.get(position)).getTimestamp());
                    }
                } catch (Exception e) {
                    // A value that fails to parse ends here and is printed raw. A null timestamp
                    // throws at equals, also ends here, and shows as "Time : null".
                    holder.timeView.setText("Time : " + ((PaymentRequestRow) displayedItems.get(position)).getTimestamp());
                    ErrorLogger.log(TAG);
                    ErrorLogger.log(e);
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // A bad position or a missing view is logged, and the labels set before the failure
            // keep their text.
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Filters items by the search text
     */
    public void filterItems(String searchText) {
        try {
            // Both sides are lowercased with the default locale, so matching ignores case.
            searchText = searchText.toLowerCase(Locale.getDefault());
            // Cleared before rebuilding: a null field partway through throws, leaving the list
            // partly filled and skipping notifyDataSetChanged.
            displayedItems.clear();
            if (searchText.length() == 0) {
                displayedItems.addAll(allItems);
            } else {
                // The else-if chain adds each row at most once, and rows keep their allItems
                // order. For example, "50" matches a row whose amount is "1500", even if no other
                // field contains it.
                for (PaymentRequestRow item : (List<PaymentRequestRow>) allItems) {
                    if (item.getAmount().toLowerCase(Locale.getDefault()).contains(searchText)) {
                        displayedItems.add(item);
                    } else if (item.getAccountNo().toLowerCase(Locale.getDefault()).contains(searchText)) {
                        displayedItems.add(item);
                    } else if (item.getType().toLowerCase(Locale.getDefault()).contains(searchText)) {
                        displayedItems.add(item);
                    } else if (item.getBank().toLowerCase(Locale.getDefault()).contains(searchText)) {
                        displayedItems.add(item);
                    } else if (item.getUsername().toLowerCase(Locale.getDefault()).contains(searchText)) {
                        displayedItems.add(item);
                    } else if (item.getName().toLowerCase(Locale.getDefault()).contains(searchText)) {
                        displayedItems.add(item);
                    }
                }
            }
            // A full refresh is used because matching rows can drop out anywhere in the list.
            this.notifyDataSetChanged();
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }

    }

    @Override
    public void onResult(String requestType, String responseMessage) {
        try {
            // Progress is hidden first for every answer type, before any follow-up request shows
            // it again.
            hideProgress();
            if (requestType.equals("CRDR")) {
                // The follow-up shows progress again, and its own answer comes back into this
                // method with its own type.
                sendCreditDebitRequest(selectedId != null ? selectedId : "0", "1");
                new MessageDialog(context, 2).setTitle(context.getString(R.string.dialog_message_title_success)).setMessage(responseMessage).show();
            } else if (requestType.equals("ACCEPT")) {
                if (actionListener != null) {
                    actionListener.onReload(null, null, null);
                }
            } else if (requestType.equals("REJECT")) {
                if (actionListener != null) {
                    actionListener.onReload(null, null, null);
                }
                new MessageDialog(context, 2).setTitle(context.getString(R.string.dialog_message_title_success)).setMessage(responseMessage).show();
            } else if (requestType.equals("FAILED")) {
                // FAILED, ERROR and any unknown type all show responseMessage in the same error
                // dialog.
                new MessageDialog(context, 3).setTitle(context.getString(R.string.dialog_message_title_error)).setMessage(responseMessage).show();
            } else if (requestType.equals("ERROR")) {
                new MessageDialog(context, 3).setTitle(context.getString(R.string.dialog_message_title_error)).setMessage(responseMessage).show();
            } else {
                new MessageDialog(context, 3).setTitle(context.getString(R.string.dialog_message_title_error)).setMessage(responseMessage).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    public FundRequestViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates list_item_fund_request without attaching it. The holder receives this adapter
        // so its dialog listeners can call back here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fund_request, parent, false);
        return new FundRequestViewHolder(this, view);
    }
}
