/*
 * Shows transaction history cards and sends refund claims. Binding colours each status, reformats
 * the timestamp and shows the refund button only for rows that can be claimed. refundClaimApi
 * shows a blocking progress dialog and sends the claim with this adapter as the listener. onResult
 * hides the dialog, shows the server message, notifies the shared result listener on the success
 * code, and then requests fresh remitter details, whose reply is not routed here.
 * filterTransactions rebuilds the shown list from a snapshot taken at construction.
 */
package unnamed;

import com.midalia.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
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
 * Recycler adapter for transaction history with refund requests. It is the listener for its own
 * requests, so refund and remitter-details replies both arrive in onResult.
 */
public class TransactionAdapter2  extends RecyclerBaseAdapter implements ResponseListener {

    public static final String TAG = "beq";
    final Context context;
    /**
     * Set to this adapter in the constructor and passed with the refund request.
     */
    ResponseListener callback;
    ActionCallback actionListener, itemListener;
    /**
     * The shown list, held by reference, so filtering clears and refills the caller's list object
     * too.
     */
    List<TransactionRecord> transactions;
    private ProgressDialog progressDialog;
    private LayoutInflater layoutInflater;
    private SessionManager sessionManager;
    /**
     * A copy taken at construction, which filterTransactions rebuilds from.
     */
    private List allTransactions;
    private List copyTransactions;
    private String searchText = "";
    private String statusText = "";
    public TransactionAdapter2(Context context, List transactions, ActionCallback actionListener, ActionCallback itemListener) {
        this.context = context;
        this.transactions = transactions;
        callback = this;
        sessionManager = new SessionManager(context);
        this.actionListener = actionListener;
        this.itemListener = itemListener;
        // The dialog is not cancelable. It stays up until hideProgress runs in onResult.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        allTransactions = new ArrayList<>();
        allTransactions.addAll(this.transactions);
        copyTransactions = new ArrayList<>();
        copyTransactions.addAll(this.transactions);
    }

    /**
     * Sends the original transaction reference with the session user, session id and remitter code
     * through RefundApi. The progress dialog stays up until onResult hides it. With no connection,
     * only the no-internet dialog appears.
     */
    void refundClaimApi(String transactionRefNo) {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                Map<String, String> body = new HashMap<>();
                body.put(AppConstants.USER_NAME_KEY, sessionManager.getUserName());
                body.put("SessionID", sessionManager.getSessionId());
                body.put("RemitterCode", sessionManager.getRemitterCode());
                body.put("OriginalTransactionRefNo", transactionRefNo);
                body.put(AppConstants.CLIENT_KEY, AppConstants.CLIENT_VALUE);
                RefundApi.getInstance(context).sendRequest(callback, AppConstants.RBL_VALIDATE_REFUND_AC_VERIFY_URL, body);
            } else {
                new MessageDialog(context, 3).setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.internet_not_conn)).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(ex);
        }
    }
    /**
     * Parses year-month-day, a literal T and a 24-hour time, then re-formats the result as
     * day-month-year with a 12-hour clock and the locale's AM/PM marker, so 14:05 comes out as
     * 02:05 PM. Any parse failure, including a null input, returns the input unchanged after
     * logging.
     */
    String formatTimestamp(String timestamp){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = sdf.parse(timestamp);
            // applyPattern reuses the same formatter, so the output uses the same default locale
            // and time zone as the parse.
            sdf.applyPattern("dd-MM-yyyy hh:mm aa");
            return sdf.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(ex);
            return  timestamp;
        }
    }
    /**
     * Requests remitter details with the NONE listener, so the reply is not delivered to this
     * adapter and the shown list is not rebuilt here.
     */
    private void fetchTransactions() {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {

                Map<String, String> body = new HashMap<>();
                body.put(AppConstants.USER_NAME_KEY, sessionManager.getUserName());
                body.put("SessionID", sessionManager.getSessionId());
                body.put(AppConstants.CLIENT_KEY, AppConstants.CLIENT_VALUE);
                RemitterApi.getInstance(context).sendRequest(ResponseListener.NONE, AppConstants.REMITTER_DETAILS_URL, body);
            } else {
                new MessageDialog(context, 3).setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.internet_not_conn)).show();
            }
        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Guards against a second show or dismiss when called repeatedly.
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

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindTransaction((RefundViewHolder) holder, position);
    }

    public void bindTransaction(RefundViewHolder holder, int position) {
        try {
            if (transactions.size() > 0 && transactions != null) {
                holder.dateText.setText(((TransactionRecord) transactions.get(position)).getBankName());
                holder.bankNameText.setText(((TransactionRecord) transactions.get(position)).getBankAccountNumber());
                holder.accountText.setText(((TransactionRecord) transactions.get(position)).getBankIfscode());
                holder.utrText.setText(((TransactionRecord) transactions.get(position)).getTransferType());
                // The amount is shown with the currency symbol directly in front, with no space or
                // number formatting.
                holder.ifscText.setText(AppConstants.CURRENCY_SYMBOL+""+((TransactionRecord) transactions.get(position)).getAmount());
                holder.statusText.setText(((TransactionRecord) transactions.get(position)).getTranid());
                try {
                    // Statuses are compared case-sensitively. SUCCESS, PENDING and FAILED each get
                    // a fixed colour, and anything else, such as CLAIMREFUND, is shown in black. A
                    // null status throws into the inner catch.
                    if (((TransactionRecord) transactions.get(position)).getStatus().equals("SUCCESS")) {
                        holder.amountText.setTextColor(Color.parseColor("#8BC34A"));
                        holder.amountText.setText(((TransactionRecord) transactions.get(position)).getStatus());
                    } else if (((TransactionRecord) transactions.get(position)).getStatus().equals("PENDING")) {
                        holder.amountText.setTextColor(Color.parseColor("#03A9F4"));
                        holder.amountText.setText(((TransactionRecord) transactions.get(position)).getStatus());
                    } else if (((TransactionRecord) transactions.get(position)).getStatus().equals("FAILED")) {
                        holder.amountText.setTextColor(Color.parseColor("#F44336"));
                        holder.amountText.setText(((TransactionRecord) transactions.get(position)).getStatus());
                    } else {
                        holder.amountText.setTextColor(Color.BLACK);
                        holder.amountText.setText(((TransactionRecord) transactions.get(position)).getStatus());
                    }
                    // A timestamp equal to the text "null" is shown as it is. Any other value must
                    // parse with the first pattern.
                    if(!((TransactionRecord) transactions.get(position)).getTimestamp().equals("null")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        // If parsing fails, the inner catch shows the raw timestamp, and the
                        // refund button visibility and the tags below are then not set for this
                        // bind.
                        Date date = sdf.parse(((TransactionRecord) transactions.get(position)).getTimestamp());
                        sdf.applyPattern("dd-MM-yyyy hh:mm aa");
                        holder.timestampText.setText(sdf.format(date));
                    }
                    else{
                        holder.timestampText.setText(((TransactionRecord) transactions.get(position)).getTimestamp());
                    }
                    // Only CLAIMREFUND shows the refund button. Other rows use INVISIBLE, which
                    // hides the button but keeps its space in the layout.
                    if(((TransactionRecord) transactions.get(position)).getStatus().equals("CLAIMREFUND")){
                        holder.refundButton.setVisibility(View.VISIBLE);
                    }
                    else{
                        holder.refundButton.setVisibility(View.INVISIBLE);
                    }

                    // Both buttons carry the bind position as an Integer tag.
                    holder.refundButton.setTag(Integer.valueOf(position));
                    holder.shareButton.setTag(Integer.valueOf(position));
                } catch (Exception ex) {
                    holder.timestampText.setText(((TransactionRecord) transactions.get(position)).getTimestamp());
                    ex.printStackTrace();
                    ErrorLogger.log(TAG);
                    ErrorLogger.logException(ex);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Works like the beneficiary filter, over six fields: status, bank name, IFSC, account number,
     * transaction id and amount. The else-if chain adds a record only once, so "500" found in both
     * the amount 1500 and the transaction id still gives one copy.
     */
    public void filterTransactions(String text) {
        try {
            text = text.toLowerCase(Locale.getDefault());
            transactions.clear();

            // An empty query restores all snapshot entries in their original order.
            if (text.length() == 0) {
                transactions.addAll(allTransactions);
            } else {
                for (TransactionRecord tr : (List<TransactionRecord>) allTransactions) {
                    if (tr.getStatus().toLowerCase(Locale.getDefault()).contains(text)) {
                        transactions.add(tr);
                    } else if (tr.getBankName().toLowerCase(Locale.getDefault()).contains(text)) {
                        transactions.add(tr);
                    } else if (tr.getBankIfscode().toLowerCase(Locale.getDefault()).contains(text)) {
                        transactions.add(tr);
                    } else if (tr.getBankAccountNumber().toLowerCase(Locale.getDefault()).contains(text)) {
                        transactions.add(tr);
                    } else if (tr.getTranid().toLowerCase(Locale.getDefault()).contains(text)) {
                        transactions.add(tr);
                    } else if (tr.getAmount().toLowerCase(Locale.getDefault()).contains(text)) {
                        transactions.add(tr);
                    }
                }
            }
            notifyDataSetChanged();

        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorLogger.log(TAG + " FILTER");
            ErrorLogger.logException(ex);
        }
    }

    /**
     * Every reply first hides the progress dialog. The success code shows the server message under
     * the done title and notifies the shared result listener. Any other code shows the message
     * under the oops title.
     */
    @Override
    public void onResult(String responseCode, String responseMessage) {
        try {
            hideProgress();
            if (responseCode.equals("VRTAV0")) {
                new MessageDialog(context, 2).setTitleText(context.getString(R.string.done)).setContentText(responseMessage).show();
                // A static listener held on AppConstants. It receives 1 and two empty strings, and
                // is skipped when unset.
                if (AppConstants.resultListener != null) {
                    AppConstants.resultListener.onResult(1, "","");
                }
            } else {
                new MessageDialog(context, 3).setTitleText(context.getString(R.string.oops)).setContentText(responseMessage).show();
            }
            // Runs for success and failure alike, and its reply does not come back here.
            fetchTransactions();
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(ex);
        }
    }

    /**
     * Inflates the card without attaching it to the parent, as RecyclerView requires, and passes
     * this adapter to the holder.
     */
    public RefundViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_refund_list_item, parent, false);
        return new RefundViewHolder(this,v);
    }

}
