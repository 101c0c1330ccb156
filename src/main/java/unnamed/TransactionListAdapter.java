/*
 * Shows a paged transaction statement in a RecyclerView and loads further pages as the user
 * scrolls. Binding the last row calls loadData, which posts the date range, offset and row count.
 * The reply reaches onResult, which appends the page from AppData.paymentItems to both the live
 * list and the full copy and redraws. The static AppConstants.loadMore flag decides whether
 * another page is requested. filterItems narrows the live list by amount, balance or fee text,
 * starting each time from the full copy.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midalia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TransactionListAdapter extends RecyclerBaseAdapter implements ResponseListener {
    public static final String TAG;
    private final Context context;
    ResponseListener loadListener;
    private ProgressDialog progressDialog;
    /**
     * The caller's own list object, not a copy, so paging and filtering change the caller's list
     * too.
     */
    private List<PaymentItem> visibleItems;
    /**
     * Every row loaded so far, unfiltered; its size is the next page's offset and it is the source
     * for filtering.
     */
    private List<PaymentItem> allItems;
    private List<PaymentItem> backupItems;
    private LayoutInflater inflater;
    private SessionManager session;
    /**
     * fromDate and toDate are sent unchanged with every page request as KEY_DT1 and KEY_DT2.
     */
    private String fromDate;
    private String toDate;

    static {
        TAG = "atg";
    }

    public TransactionListAdapter(Context mContext, List<PaymentItem> mFilteredList, String fromDate, String toDate) {
        context = mContext;
        visibleItems = mFilteredList;
        // Responses to loadData come back to onResult below.
        loadListener = this;
        // A new statement starts with paging on.
        AppConstants.loadMore = true;
        this.fromDate = fromDate;
        this.toDate = toDate;
        session = new SessionManager(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        allItems = new ArrayList<>();
        allItems.addAll(visibleItems);
        backupItems = new ArrayList<>();
        backupItems.addAll(visibleItems);
    }

    /**
     * Requests a page of the report for the logged-in mobile number, passing offset and rows
     * unchanged as the KEY_OFFSET and KEY_ROWS params. Without a connection it shows a message and
     * sends nothing.
     */
    private void loadData(String offset, String rows, String fromDate, String toDate) {
        try {
            // Without a connection the progress dialog is never shown, so no reply is needed to
            // hide it.
            if (AppHolder.networkChecker.isConnected(context)) {
                progressDialog.setMessage("Please wait loading...");
                // Moves the wait dialog to the bottom of the window.
                progressDialog.getWindow().setGravity(Gravity.BOTTOM);
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.KEY_MOBILE, session.getUserMobile());
                params.put(AppConstants.KEY_DT1, fromDate);
                params.put(AppConstants.KEY_DT2, toDate);
                params.put(AppConstants.KEY_OFFSET, offset);
                params.put(AppConstants.KEY_ROWS, rows);
                params.put(AppConstants.KEY_TYPE, AppConstants.DEFAULT_TOKEN_TYPE);

                // loadListener is this adapter, so the reply arrives in onResult, whose
                // hideProgress closes the dialog shown above.
                DmrRequestSender.with(context).send(loadListener, AppConstants.MY_STATEMENT_DMR_URL, params);
            } else {
                MessageDialog dialog = new MessageDialog(context, 3);
                dialog.setTitleText(context.getString(R.string.srry)).setContentText(context.getString(R.string.internet_connection_not_found));
                dialog.show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * The isShowing check stops show being called on a dialog that is already visible when another
     * request starts.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when the dialog is already closed, so onResult can call it for every reply.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public int getItemCount() {
        return this.visibleItems.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindHolder((TransactionViewHolder) holder, position);
    }

    /**
     * Fills one row and, on the last row, may start the next page load; both parts sit in one try,
     * so a failure in either is only logged.
     */
    public void bindHolder(TransactionViewHolder holder, int position) {
        try {
            if (visibleItems.size() > 0 && visibleItems != null) {
                // Amounts arrive as text and go through Double, so "100" shows as "100.0".
                // Non-numeric text is shown as it is.
                holder.amountView.setText(formatNumber(((PaymentItem) visibleItems.get(position)).getAmount()));
                holder.balanceView.setText(formatNumber(((PaymentItem) visibleItems.get(position)).getBalance()));
                holder.feeView.setText(formatNumber(((PaymentItem) visibleItems.get(position)).getFee()));
                holder.statusView.setText(((PaymentItem) visibleItems.get(position)).getStatus());
                try {
                    // A date that is the literal text "null" is shown as it is, not parsed.
                    if (!((PaymentItem) visibleItems.get(position)).getDate().equals("null")) {
                        // Parsed and reformatted in the device's default time zone, so the T
                        // between date and time simply becomes a space. Text in any other form
                        // throws and the catch shows it raw.
                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(((PaymentItem) visibleItems.get(position)).getDate());
                        // HH is a 24-hour clock, so T14:30:00 shows as 14:30:00.
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        holder.dateView.setText(simpleDateFormat1.format(date));
                    } else {
                        holder.dateView.setText(((PaymentItem) visibleItems.get(position)).getDate());
                    }
                } catch (Exception e) {
                    holder.dateView.setText(((PaymentItem) visibleItems.get(position)).getDate());
                    ErrorLogger.log(TAG);
                    ErrorLogger.logException(e);
                    e.printStackTrace();
                }
            }
            // Reaching the last row of a full page asks the server for the next page.
            if (position == getItemCount() - 1) {
                // The offset counts all loaded rows, not the filtered rows on screen.
                String totalItems = Integer.toString(allItems.size());
                // Paging needs at least 50 rows and loadMore still true. With 50 rows, binding row
                // 49 sends "50" as the offset and DEFAULT_ROWS as the rows.
                if (AppConstants.loadMore && getItemCount() >= AppConstants.PAGE_SIZE) {
                    loadData(totalItems, AppConstants.DEFAULT_ROWS, fromDate, toDate);
                }
            }
        } catch (Exception e1) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e1);
            e1.printStackTrace();
        }
    }

    /**
     * Case-insensitive, default-locale substring match on the raw amount, balance and fee text,
     * not the formatted form shown; the first matching field adds the row once. For example "50"
     * keeps a row whose amount is "150" or whose fee is "5.50". If a filter leaves fewer than
     * PAGE_SIZE rows, reaching the last row no longer requests a page. An empty query restores all
     * loaded rows.
     */
    public void filterItems(String newText) {
        try {
            newText = newText.toLowerCase(Locale.getDefault());

            // Cleared and refilled in place, so the caller's list object holds the filtered rows.
            visibleItems.clear();

            if (newText.length() == 0) {
                visibleItems.addAll(allItems);
            } else {
                for (PaymentItem item : allItems) {
                    if (item.getAmount().toLowerCase(Locale.getDefault()).contains(newText)) {
                        visibleItems.add(item);
                    } else if (item.getBalance().toLowerCase(Locale.getDefault()).contains(newText)) {
                        visibleItems.add(item);
                    } else if (item.getFee().toLowerCase(Locale.getDefault()).contains(newText)) {
                        visibleItems.add(item);
                    }
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Handles the loadData reply by code after hiding the progress dialog: PAYMENT adds the page,
     * ELSE ends paging without a message, ERROR shows the server's response text, and any other
     * code shows a low-connection message. A null code throws after the dialog is hidden and is
     * only logged.
     */
    @Override
    public void onResult(String code, String response) {
        try {
            hideProgress();
            if (!code.equals("PAYMENT")) {
                if (code.equals("ELSE")) {
                    AppConstants.loadMore = false;
                } else {
                    if (code.equals("ERROR")) {
                        MessageDialog dialog1 = new MessageDialog(context, 3);
                        dialog1.setTitleText(context.getString(R.string.srry)).setContentText(response);
                        dialog1.show();
                    } else {
                        MessageDialog dialog2 = new MessageDialog(context, 3);
                        dialog2.setTitleText(context.getString(R.string.srry)).setContentText(context.getString(R.string.low_internet_connection));
                        dialog2.show();
                    }
                }
            } else {
                // Every page is appended; paging stays on only after a page of at least
                // PAGE_SIZE rows.
                visibleItems.addAll(AppData.paymentItems);
                allItems.addAll(AppData.paymentItems);
                AppConstants.loadMore = AppData.paymentItems.size() >= AppConstants.PAGE_SIZE;
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Normalises numeric text through Double: " 12 " becomes "12.0", and "12345678" becomes
     * "1.2345678E7" because Double.toString switches to exponent form from ten million up. A null
     * text throws NullPointerException, which is not caught here and reaches bindHolder's handler.
     */
    private String formatNumber(String text) {
        try {
            return Double.valueOf(text).toString();
        } catch (NumberFormatException e) {
            return text;
        }
    }

    public TransactionViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates item_transaction unattached, leaving RecyclerView to add it to the parent.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction, parent, false);
        return new TransactionViewHolder(this, v);
    }
}
