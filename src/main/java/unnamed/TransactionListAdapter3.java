/*
 * RecyclerView adapter for transaction history that also talks to the server for paging and
 * complaints. Binding the last row may call fetchHistory, which posts the filters and an offset.
 * The reply reaches onResult, which can append AppData.historyItems to items and fullList and sets
 * the shared AppConstants.HAS_MORE_DATA flag. A complaint starts in TransactionViewHolder3, passes
 * through ComplainConfirmListener2 to requestDetails, and its COMP reply shows a success dialog
 * and notifies the listener. Both kinds of request share one progress dialog, which showProgress
 * raises and onResult lowers.
 */
package unnamed;

import com.midalia.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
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
 * Adapter for the transaction history list. It is also its own ResponseListener, so the replies to
 * both detail and history requests arrive in onResult here.
 */
public class TransactionListAdapter3 extends RecyclerBaseAdapter implements ResponseListener {
    List items;
    private List backupList;
    /**
     * Holds every row loaded so far, unfiltered. filter rebuilds items from it, and its size is
     * the paging offset.
     */
    private List fullList;
    private LayoutInflater inflater;
    private ProgressDialog progressDialog;
    private int selectedPosition = 0;
    /**
     * The filters given at construction are sent on every page request, except that a status of
     * ALL becomes empty.
     */
    private String fromDate = "";
    private String toDate = "";
    private String accountNumber = "";
    private String statusFilter = "";
    public static final String TAG = "atq";
    final Context context;
    SessionManager session;
    ResponseListener callback;
    TransactionItemListener2 listener;

    /**
     * The caller's list is kept by reference as items and is changed in place by filter and by
     * paging. fullList and backupList are copies taken here; rows appended by paging are also
     * added to fullList.
     */
    public TransactionListAdapter3(Context context, List items, TransactionItemListener2 listener, String fromDate, String toDate, String accountNumber, String statusFilter) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.callback = this;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.accountNumber = accountNumber;
        this.statusFilter = statusFilter;

        session = new SessionManager(this.context);
        progressDialog = new ProgressDialog(this.context);
        // The dialog cannot be dismissed by the user. It stays up until onResult calls
        // hideProgress.
        progressDialog.setCancelable(false);

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fullList = new ArrayList();
        fullList.addAll(this.items);
        backupList = new ArrayList();
        backupList.addAll(this.items);
    }

    /**
     * Posts the token, transaction ID and source marker to the complaint URL; the reply is handled
     * in onResult, where the COMP tag shows success. Without a connection only an error dialog
     * appears and no progress is shown.
     */
    void requestDetails(String transactionId) {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                progressDialog.setMessage(AppConstants.MSG_PLEASE_WAIT);
                showProgress();

                Map<String, String> postParam = new HashMap<String, String>();
                postParam.put(AppConstants.KEY_TOKEN, session.getToken());
                postParam.put(AppConstants.KEY_TRANSACTION_ID, transactionId);
                postParam.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                TransactionDetailRequest.getInstance(context).sendRequest(callback, AppConstants.COMPLAINT_URL, postParam);
            } else
                new MessageDialog(context, 3).setTitleText(context.getString(R.string.title_internet_error)).setContentText(context.getString(R.string.msg_internet_error)).show();
        } catch (Exception e) {
            ErrorLogger.logTag(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Requests more history rows with the adapter's filters. The reply is handled under the
     * HISTORY or ELSE tag in onResult.
     */
    private void fetchHistory(String offset, String rows, String fromDate, String toDate, String accountNumber, String status) {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                // The message and bottom gravity set here stay on the shared dialog. A later
                // requestDetails resets the message, but the dialog still appears at the bottom.
                progressDialog.setMessage("Please wait loading...");
                progressDialog.getWindow().setGravity(Gravity.BOTTOM);

                showProgress();

                // The status ALL is posted as an empty string, while any other value goes
                // unchanged. For example, statusFilter "ALL" sends KEY_STATUS as "". A null status
                // throws here and is logged by the catch.
                status = status.equals("ALL") ? "" : status;

                Map<String, String> postParam = new HashMap<String, String>();
                postParam.put(AppConstants.KEY_TOKEN, session.getToken());
                postParam.put(AppConstants.KEY_OFFSET, offset);
                postParam.put(AppConstants.KEY_ROWS, rows);
                postParam.put(AppConstants.KEY_FROM_DATE, fromDate);
                postParam.put(AppConstants.KEY_TO_DATE, toDate);
                postParam.put(AppConstants.KEY_ACCOUNT_NUMBER, accountNumber);
                postParam.put(AppConstants.KEY_STATUS, status);
                postParam.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                DmrHistoryRequestSender.with(context).send(callback, AppConstants.TRANSACTIONS_URL, postParam);
            } else
                new MessageDialog(context, 3).setTitleText(context.getString(R.string.title_internet_error)).setContentText(context.getString(R.string.msg_internet_error)).show();
        } catch (Exception e) {
            ErrorLogger.logTag(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Turns a date-time with a literal T and no zone into day-month-year with 12-hour time and an
     * AM/PM marker. If parsing fails, for example on the text "null", the input is returned
     * unchanged. The share text in TransactionViewHolder3 uses it.
     */
    String formatDate(String dateTimeStr) {
        String outputDateStr = "";

        try {
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = inputDateFormat.parse(dateTimeStr);

            SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            outputDateStr = outputDateFormat.format(date);
        } catch (Exception e) {
            ErrorLogger.logTag(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
            return dateTimeStr;
        }

        return outputDateStr;
    }

    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindTransaction((TransactionViewHolder3) holder, position);
    }

    /**
     * Fills one row from the TransactionItem2 at position, then, if this is the last row, may ask
     * for the next page.
     */
    void bindTransaction(TransactionViewHolder3 holder, int position) {
        try {
            if (items.size() > 0 && items != null) {
                // The amount string is parsed only to pick the side. Below zero gets the DR suffix
                // in red; zero or above gets CR in green. For example, "-25" shows as
                // CURRENCY_PREFIX + "-25" + SUFFIX_DR. A non-numeric amount throws here; the outer
                // catch logs it, and the rest of the row and the paging check are skipped.
                if (Double.parseDouble(((TransactionItem2) items.get(position)).getAmount()) < 0) {
                    holder.amountText.setText(AppConstants.CURRENCY_PREFIX + ((TransactionItem2) items.get(position)).getAmount() + AppConstants.SUFFIX_DR);
                    holder.amountText.setTextColor(Color.parseColor("#FFFF0000"));
                } else {
                    holder.amountText.setText(AppConstants.CURRENCY_PREFIX + ((TransactionItem2) items.get(position)).getAmount() + AppConstants.SUFFIX_CR);
                    holder.amountText.setTextColor(Color.parseColor("#32C24D"));
                }

                holder.balanceText.setText(AppConstants.CURRENCY_PREFIX + ((TransactionItem2) items.get(position)).getBalance());
                holder.statusText.setText(((TransactionItem2) items.get(position)).getStatus());
                holder.summaryText.setText(((TransactionItem2) items.get(position)).getSummary());

                try {
                    // A date-time equal to the text "null" is shown as-is. Anything that fails to
                    // parse also falls back to the raw text in the catch.
                    if (!((TransactionItem2) items.get(position)).getDateTime().equals("null")) {
                        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date date = inputDateFormat.parse(((TransactionItem2) items.get(position)).getDateTime());
                        SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd-MM-yyyy\nhh:mm aa");
                        holder.timeText.setText(outputDateFormat.format(date));
                    } else
                        holder.timeText.setText(((TransactionItem2) items.get(position)).getDateTime());
                } catch (Exception e) {
                    holder.timeText.setText(((TransactionItem2) items.get(position)).getDateTime());

                    ErrorLogger.logTag(TAG);
                    ErrorLogger.logException(e);
                    e.printStackTrace();
                }

                // SUCCESS and PENDING rows show the complain button. Any other status hides it
                // with INVISIBLE, which keeps its space in the layout.
                if (((TransactionItem2) items.get(position)).getStatus().equals("SUCCESS")) {
                    holder.complainButton.setText(((TransactionItem2) items.get(position)).getComplainText());
                    holder.complainButton.setVisibility(View.VISIBLE);
                } else if (!((TransactionItem2) items.get(position)).getStatus().equals("PENDING")) {
                    holder.complainButton.setText(((TransactionItem2) items.get(position)).getComplainText());
                    holder.complainButton.setVisibility(View.INVISIBLE);
                } else {
                    holder.complainButton.setText(((TransactionItem2) items.get(position)).getComplainText());
                    holder.complainButton.setVisibility(View.VISIBLE);
                }

                holder.shareButton.setTag(position);
                holder.complainButton.setTag(position);
            }

            // Reaching the last row loads the next page while more data is available
            if (position == getItemCount() - 1) {
                // The offset is the count of rows loaded (fullList); with 50 rows it sends "50"
                // together with DEFAULT_ROWS. A fetch happens only on the last row, with at least
                // 50 rows shown and HAS_MORE_DATA set.
                String offset = Integer.toString(fullList.size());
                // HAS_MORE_DATA is a static field, so every adapter instance reads the same flag.
                // One ELSE reply stops paging for all of them until a HISTORY reply with enough
                // rows sets it again.
                if (AppConstants.HAS_MORE_DATA && getItemCount() >= AppConstants.PAGE_SIZE)
                    fetchHistory(offset, AppConstants.DEFAULT_ROWS, fromDate, toDate, accountNumber, statusFilter);
            }
        } catch (Exception e) {
            ErrorLogger.logTag(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Lowercases the key with the default locale and rebuilds items from fullList. An empty key
     * restores every row; otherwise a row stays when its balance, status, amount or transaction ID
     * contains the key, so "succ" keeps rows whose status is SUCCESS. The else-if chain adds each
     * row at most once, even when several fields match. A null key throws before items is cleared,
     * so the list is left as it was.
     */
    public void filter(String searchKey) {
        try {
            searchKey = searchKey.toLowerCase(Locale.getDefault());
            items.clear();

            if (searchKey.length() == 0)
                items.addAll(fullList);
            else {
                for (Object item : fullList) {
                    if (((TransactionItem2) item).getBalance().toLowerCase(Locale.getDefault()).contains(searchKey))
                        items.add(item);
                    else if (((TransactionItem2) item).getStatus().toLowerCase(Locale.getDefault()).contains(searchKey))
                        items.add(item);
                    else if (((TransactionItem2) item).getAmount().toLowerCase(Locale.getDefault()).contains(searchKey))
                        items.add(item);
                    else if (((TransactionItem2) item).getTransactionId().toLowerCase(Locale.getDefault()).contains(searchKey))
                        items.add(item);
                }
            }

            notifyDataSetChanged();
        } catch (Exception e) {
            ErrorLogger.logTag(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Every reply passes through here, so the progress dialog is hidden first, whatever the tag.
     */
    @Override
    public void onResult(String tag, String msg) {
        try {
            hideProgress();

            if (tag.equals("HISTORY")) {
                // A HISTORY page is appended to items and fullList only when AppData.historyItems
                // holds at least MIN_HISTORY_SIZE rows; a smaller page changes nothing,
                // HAS_MORE_DATA included. Appending to fullList moves the next offset forward by
                // the page size.
                if (AppData.historyItems.size() >= AppConstants.MIN_HISTORY_SIZE) {
                    items.addAll(AppData.historyItems);
                    fullList.addAll(AppData.historyItems);
                    AppConstants.HAS_MORE_DATA = true;
                    notifyDataSetChanged();
                }
            } else if (tag.equals("ELSE"))
                AppConstants.HAS_MORE_DATA = false;
            else if (tag.equals("COMP")) {
                new MessageDialog(context, 2).setTitleText(context.getString(R.string.title_success)).setContentText(msg).show();
                // The listener receives a new, empty TransactionItem2, not the row the complaint
                // was made for.
                if (listener != null)
                    listener.onTransactionUpdated(new TransactionItem2());
            } else {
                // ERROR shows the server message; any other tag shows the msg_problem_while_login
                // string instead of msg.
                MessageDialog dialog = tag.equals("ERROR")
                        ? new MessageDialog(context, 3).setTitleText(context.getString(R.string.title_internet_error)).setContentText(msg)
                        : new MessageDialog(context, 3).setTitleText(context.getString(R.string.title_internet_error)).setContentText(context.getString(R.string.msg_problem_while_login));
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.logTag(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Inflates list_transaction_item without attaching it and gives the holder this adapter,
     * through which it reads rows, the session and the context.
     */
    public TransactionViewHolder3 createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_transaction_item, parent, false);
        return new TransactionViewHolder3(this, view);
    }
}
