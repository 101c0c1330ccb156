/*
 * Shows transaction rows from a caller-supplied list, pages more rows in while scrolling, and
 * sends complaints. Binding the last row calls fetchTransactions with the stored date, status and
 * type filters. ComplainConfirmListener calls requestComplaint after the user confirms in
 * TransactionViewHolder2. Both requests pass this adapter as listener, so onResult receives page
 * replies and complaint replies alike and hides the shared progress dialog for either. filter
 * rebuilds items from the allItems snapshot, while paging appends to both lists; HAS_MORE_DATA is
 * the static flag this class shares with RechargeListAdapter.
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

public class TransactionListAdapter2 extends RecyclerBaseAdapter implements ResponseListener {

    /**
     * Passed to ErrorLogger as the log tag; TransactionViewHolder2 also logs under it.
     */
    public static final String TAG = "atk";
    final Context context;
    private ProgressDialog progressDialog;
    private LayoutInflater inflater;
    /**
     * Package-visible because TransactionViewHolder2 reads the user's names and id from it for the
     * share text.
     */
    SessionManager session;
    /**
     * Told through onTransactionUpdated(null) after a "COMP" reply; may be null, which onResult
     * checks.
     */
    TransactionItemListener2 callback;
    /**
     * The caller's own list, not a copy: filter and onResult change it in place, and
     * TransactionViewHolder2 indexes it by adapter position.
     */
    List items;
    /**
     * Both lists are snapshots of items taken once in the constructor. filter always rebuilds
     * items from allItems, and rows appended later by paging are added to allItems too.
     */
    private List allItems, backupItems;

    /**
     * Same object as this; given as the listener to both the page request and the complaint
     * request.
     */
    ResponseListener self;
    private int pageIndex = 0;
    /**
     * type is sent with each page request after "ALL" is mapped to an empty value.
     */
    private String startDate = "", endDate = "", status = "", type = "";

    /**
     * items must already hold the first page, since the size of the allItems snapshot becomes the
     * next request's offset.
     */
    public TransactionListAdapter2(Context context, List items, TransactionItemListener2 callback, String startDate, String endDate, String status, String type) {
        this.context = context;
        this.items = items;
        this.callback = callback;
        self = this;
        this.startDate = startDate;
        this.endDate = endDate;
        this.status = status;
        this.type = type;
        session = new SessionManager(this.context);

        progressDialog = new ProgressDialog(context);
        // The back key cannot close the dialog; hideProgress in onResult dismisses it.
        progressDialog.setCancelable(false);

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        allItems = new ArrayList();
        allItems.addAll(this.items);
        backupItems = new ArrayList();
        backupItems.addAll(this.items);
    }

    /**
     * When offline, only an error dialog is shown and nothing is sent. Otherwise the reply goes to
     * onResult, which appends rows only for a "HISTORY" response.
     */
    private void fetchTransactions(String page_index, String page_size, String start_date, String end_date, String txn_status, String txn_type) {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {

                progressDialog.setMessage("Please wait loading...");
                progressDialog.getWindow().setGravity(Gravity.BOTTOM);
                showProgress();

                // "ALL" becomes an empty string and anything else is sent as is, so both "ALL" and
                // "" send "".
                String finalType = "";
                if (txn_type.equals("ALL")) {
                    finalType = "";
                } else {
                    finalType = txn_type;
                }
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_TOKEN, session.getToken());
                params.put(AppConstants.KEY_OFFSET, page_index);
                params.put(AppConstants.KEY_ROWS, page_size);
                params.put(AppConstants.KEY_START_DATE, start_date);
                params.put(AppConstants.KEY_END_DATE, end_date);
                params.put(AppConstants.KEY_STATUS, txn_status);
                params.put(AppConstants.KEY_TYPE, finalType);
                params.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_ANDROID);

                DmrHistoryRequestSender.with(context).send(self, AppConstants.TRANSACTIONS_DMR_URL, params);
            } else {
                new MessageDialog(context, 3).setTitle(context.getString(R.string.net_error)).setMessage(context.getString(R.string.net_error_msg)).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the transaction id passed in by ComplainConfirmListener. The reply reaches onResult,
     * where "COMP" shows a success dialog and notifies callback; when offline, only an error
     * dialog appears.
     */
    void requestComplaint(String transaction_id) {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                // The same dialog object is reused, so a bottom gravity set by an earlier page
                // fetch still applies.
                progressDialog.setMessage(AppConstants.MSG_PLEASE_WAIT);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_TOKEN, session.getToken());
                params.put(AppConstants.KEY_TRAN_ID, transaction_id);
                params.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_ANDROID);
                TransactionDetailRequest.getInstance(context).execute(self, AppConstants.COMPLAINT_URL, params);
            } else {
                new MessageDialog(context, 3).setTitle(context.getString(R.string.net_error)).setMessage(context.getString(R.string.net_error_msg)).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /*Method to convert and format the date and time*/
    String formatDate(String dateValue) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(dateValue);
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            return format.format(date);

        } catch (Exception e) {
            e.printStackTrace();
            return dateValue;
        }
    }

    private void showProgress() {
        // Showing only when hidden lets repeated last-row binds reuse one dialog.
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
        // Counts the visible list, so the paging check compares the filtered count with PAGE_SIZE.
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        // The cast holds because createHolder only builds TransactionViewHolder2.
        TransactionViewHolder2 holder = (TransactionViewHolder2) baseViewHolder;
        bindTransaction(holder, i);
    }

    /**
     * Each field re-reads items.get(position). An exception from any getter skips the remaining
     * setters and the paging check at the end, as both sit in the outer try.
     */
    public void bindTransaction(TransactionViewHolder2 holder, int position) {
        try {
            if (items.size() > 0 && items != null) {
                // A negative value parsed from getAmount() gets the debit suffix and colour, and
                // zero or positive gets the credit ones. Non-numeric text throws, and the rest of
                // this row stays unbound.
                if (Double.parseDouble(((TransactionItem2) items.get(position)).getAmount()) < 0) {
                    // The raw amount text is shown after the currency. "-25.5" parses below zero,
                    // so it shows as the currency, "-25.5" and the debit suffix, while "0" takes
                    // the credit suffix.
                    holder.amountText.setText(AppConstants.CURRENCY + ((TransactionItem2) items.get(position)).getAmount() + AppConstants.SUFFIX_DR);
                    holder.amountText.setTextColor(Color.parseColor("#FFFF0000"));
                } else {
                    holder.amountText.setText(AppConstants.CURRENCY + ((TransactionItem2) items.get(position)).getAmount() + AppConstants.SUFFIX_CR);
                    holder.amountText.setTextColor(Color.parseColor("#32C24D"));
                }
                // Balance text is shown as given, with no numeric check.
                holder.balanceText.setText(AppConstants.CURRENCY + ((TransactionItem2) items.get(position)).getBalance());
                holder.statusText.setText(((TransactionItem2) items.get(position)).getStatus());

                holder.summaryText.setText(((TransactionItem2) items.get(position)).getSummary());
                try {
                    // Only the literal "null" skips parsing; an empty string goes to parse,
                    // throws, and the catch shows it unchanged.
                    if (!((TransactionItem2) items.get(position)).getDateTime().equals("null")) {
                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(((TransactionItem2) items.get(position)).getDateTime());
                        // A line break puts the date and the time, without seconds, on two lines.
                        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy\nhh:mm aa");
                        holder.dateText.setText(format.format(date));
                    } else {
                        holder.dateText.setText(((TransactionItem2) items.get(position)).getDateTime());
                    }
                } catch (Exception e) {
                    holder.dateText.setText(((TransactionItem2) items.get(position)).getDateTime());
                    ErrorLogger.log(TAG);
                    ErrorLogger.log(e);
                    e.printStackTrace();
                }

                /*NOTE : Below code demonstate showing and hiding the complaint button based on the statement*/
                if (((TransactionItem2) items.get(position)).getStatus().equals("SUCCESS")) {
                    holder.complainButton.setText(((TransactionItem2) items.get(position)).getComplainText());
                    holder.complainButton.setVisibility(View.VISIBLE);
                } else if (((TransactionItem2) items.get(position)).getStatus().equals("PENDING")) {
                    holder.complainButton.setText(((TransactionItem2) items.get(position)).getComplainText());
                    holder.complainButton.setVisibility(View.VISIBLE);
                } else {
                    holder.complainButton.setText(((TransactionItem2) items.get(position)).getComplainText());
                    // INVISIBLE rather than GONE keeps the button's space in the row.
                    holder.complainButton.setVisibility(View.INVISIBLE);
                }

                holder.shareButton.setTag(position);
                holder.complainButton.setTag(position);
            }
            // Binding the last row loads the next page, and the index is the count of all loaded
            // rows: with 50 rows loaded, page index "50" is sent. Nothing is fetched below 50 rows, or while
            // HAS_MORE_DATA, a shared static flag, is false.
            if (position == getItemCount() - 1) {
                // The offset comes from allItems, so an active search does not change where the
                // next page starts.
                String page_index = Integer.toString(allItems.size());
                if (AppConstants.HAS_MORE_DATA) {
                    if (getItemCount() >= AppConstants.PAGE_SIZE) {
                        fetchTransactions(page_index, AppConstants.DEFAULT_ROWS, startDate, endDate, status, type);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    public TransactionViewHolder2 createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_transaction, parent, false);
        return new TransactionViewHolder2(this, view);
    }

    /**
     * Matching is a case-insensitive substring test in the default locale on getBalance(),
     * getStatus(), getAmount() and getTransactionId(). The else-if chain adds a row only once even
     * if several fields match. Empty text restores every snapshot row.
     */
    public void filter(String text) {
        try {
            // A null text throws here before items is cleared, leaving the list as it was.
            text = text.toLowerCase(Locale.getDefault());

            // If a getter throws inside the loop, the rows added so far remain and
            // notifyDataSetChanged is skipped.
            items.clear();

            if (text.length() == 0) {
                // allItems includes pages appended since construction, so clearing the search
                // shows every loaded row.
                items.addAll(allItems);
            } else {
                for (Object s : allItems) {
                    if (((TransactionItem2) s).getBalance().toLowerCase(Locale.getDefault())
                            .contains(text)) {
                        items.add((TransactionItem2) s);
                    } else if (((TransactionItem2) s).getStatus().toLowerCase(Locale.getDefault())
                            .contains(text)) {
                        items.add((TransactionItem2) s);
                    } else if (((TransactionItem2) s).getAmount().toLowerCase(Locale.getDefault())
                            .contains(text)) {
                        items.add((TransactionItem2) s);
                    } else if (((TransactionItem2) s).getTransactionId().toLowerCase(Locale.getDefault())
                            .contains(text)) {
                        items.add((TransactionItem2) s);
                    }
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Handles replies to both fetchTransactions and requestComplaint, hiding the progress dialog
     * first. "HISTORY" appends a page, "ELSE" stops paging, "COMP" shows a success dialog with the
     * message, "ERROR" shows the given message, and any other text shows a generic error.
     */
    @Override
    public void onResult(String response, String message) {
        try {
            hideProgress();
            if (response.equals("HISTORY")) {
                // A page smaller than MIN_ITEMS is dropped, and HAS_MORE_DATA keeps its old value.
                if (AppData.historyItems.size() >= AppConstants.MIN_ITEMS) {
                    // New rows skip the filter, so during a search they appear unfiltered until
                    // filter runs again.
                    items.addAll(AppData.historyItems);
                    allItems.addAll(AppData.historyItems);
                    AppConstants.HAS_MORE_DATA = true;
                    notifyDataSetChanged();
                }
            } else {
                if (response.equals("ELSE")) {
                    // The flag is static, so this also stops paging in RechargeListAdapter until
                    // it is set true again.
                    AppConstants.HAS_MORE_DATA = false;
                } else {
                    if (response.equals("COMP")) {
                        new MessageDialog(context, 2).setTitle(context.getString(R.string.req_success)).setMessage(message).show();
                        if (callback != null) {
                            // The callback receives null rather than the changed item.
                            callback.onTransactionUpdated(null);
                        }
                    } else if (response.equals("ERROR")) {
                        new MessageDialog(context, 3).setTitle(context.getString(R.string.net_error)).setMessage(message).show();
                    } else {
                        new MessageDialog(context, 3).setTitle(context.getString(R.string.net_error)).setMessage(context.getString(R.string.error_msg)).show();
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }
}
