/*
 * Lists downline users, narrows them by search text, and fetches more users for a given username.
 * requestTransactions posts through StatusResponseHandler with this adapter as the callback. For a
 * USER answer, onResult reads the shared AppData.transactions list and sets the global
 * AppConstants.hasMoreData flag. The session decides whether user ids are shown and, in the view
 * holder, whether the delete control appears.
 */
package unnamed;

import com.midalia.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lists DownlineUser rows. More rows arrive through requestTransactions, and onResult appends
 * them from AppData.transactions.
 */
public class TransactionListAdapter4 extends RecyclerBaseAdapter implements ResponseListener {
    public static final String TAG = "auj";
    final Context context;
    /**
     * The constructor sets this to the adapter itself, and it is passed as the answer target of
     * each request.
     */
    ResponseListener callback;
    /**
     * Package-visible because TransactionViewHolder4 reads the delete and account-status settings
     * through it.
     */
    SessionManager session;
    /**
     * The caller's list itself: filterItems rebuilds it, onResult appends to it, and the view
     * holder indexes it by position.
     */
    List items;
    /**
     * Snapshot from construction only. Rows appended in onResult are not added here, so a later
     * filter or an empty search drops them.
     */
    private List allItems;
    private List backupItems;
    private LayoutInflater inflater;
    private ProgressDialog progressDialog;
    private int pageIndex = 0;

    public TransactionListAdapter4(Context context, List items, TransactionItemListener2 itemListener) {
        this.context = context;
        this.items = items;
        callback = this;
        session = new SessionManager(this.context);
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setCancelable(false);
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        allItems = new ArrayList();
        allItems.addAll(this.items);
        backupItems = new ArrayList();
        backupItems.addAll(this.items);
    }

    /**
     * Send request for the given user name
     */
    void requestTransactions(String id) {
        // Unlike FundRequestAdapter's requests, no session token is added; the only fields sent
        // are the username and the action.
        try {
            //show progress dialog
            if (AppHolder.networkChecker.isConnected(context)) {
                progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                showProgress();
                // Post parameters
                Map<String, String> params = new HashMap<String, String>();
                // DeleteConfirmListener passes the tapped row's username as this id.
                params.put(AppConstants.KEY_USERNAME, id);
                params.put(AppConstants.KEY_ACTION, AppConstants.ACTION_SUBMIT);
                StatusResponseHandler.getInstance(context).request(callback, AppConstants.REQUEST_TRANSACTIONS, params);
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
        // Avoids a second show when a request starts before the previous answer has hidden the
        // dialog.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Hide progress dialog if visible
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // createHolder builds only TransactionViewHolder4, so this cast holds.
        bindTransactionRow((TransactionViewHolder4) holder, position);
    }

    /**
     * @param holder ViewHolder to show item on
     */
    public void bindTransactionRow(TransactionViewHolder4 holder, final int position) {
        try {
            if (this.items.size() > 0 && this.items != null) {
                holder.primaryTextView.setText(((DownlineUser) this.items.get(position)).getUsername());
                holder.secondaryTextView.setText(((DownlineUser) this.items.get(position)).getName());
                holder.amountView.setText(((DownlineUser) this.items.get(position)).getBalance());
                // Visibility is set in both branches because holders are reused; otherwise a row
                // would keep the previous row's state.
                if (session.getContactVisibility().equals("true")) {
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setText(((DownlineUser) this.items.get(position)).getUserId());
                } else {
                    holder.statusView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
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
            // Matches on username, balance or name; userId is not searched. An empty search
            // restores allItems.
            searchText = searchText.toLowerCase(Locale.getDefault());
            // A null field partway through throws, leaving items partly rebuilt and skipping the
            // refresh.
            items.clear();
            if (searchText.length() == 0) {
                items.addAll(allItems);
            } else {
                // The else-if chain adds each row once, in allItems order. For example, "20"
                // matches a row whose balance is "1200" or whose username contains it.
                for (DownlineUser item : (List<DownlineUser>) allItems) {
                    if (item.getUsername().toLowerCase(Locale.getDefault()).contains(searchText)) {
                        items.add(item);
                    } else if (item.getBalance().toLowerCase(Locale.getDefault()).contains(searchText)) {
                        items.add(item);
                    } else if (item.getName().toLowerCase(Locale.getDefault()).contains(searchText)) {
                        items.add(item);
                    }
                }
            }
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
            // Hidden before branching, so every answer type closes it.
            hideProgress();
            if (requestType.equals("USER")) {
                //check if more data available
                if (AppData.transactions.size() >= AppConstants.MIN_PAGE_SIZE) {
                    items.addAll(AppData.transactions);
                    // hasMoreData is a static flag shared across the app. It becomes true only for
                    // a page of exactly PAGE_SIZE rows, so a shorter page that still meets the
                    // minimum ends paging.
                    if (AppData.transactions.size() == AppConstants.PAGE_SIZE) {
                        AppConstants.hasMoreData = true;
                    } else {
                        AppConstants.hasMoreData = false;
                    }
                    this.notifyDataSetChanged();
                }
            } else if (requestType.equals("ELSE")) {
                // ELSE ends paging without touching the list.
                AppConstants.hasMoreData = false;
            } else if (requestType.equals("SUCCESS")) {
                new MessageDialog(context, 2).setTitle(context.getString(R.string.dialog_message_title_success)).setMessage(responseMessage).show();
            } else if (requestType.equals("FAILED")) {
                new MessageDialog(context, 1).setTitle(context.getString(R.string.dialog_message_title_error)).setMessage(responseMessage).show();
            } else if (requestType.equals("ERROR")) {
                new MessageDialog(context, 3).setTitle(context.getString(R.string.dialog_message_title_error)).setMessage(responseMessage).show();
            } else {
                // Any unrecognised type shows the fixed no-records text, not responseMessage.
                new MessageDialog(context, 3).setTitle(context.getString(R.string.dialog_message_title_error)).setMessage(context.getString(R.string.dialog_message_no_records_available)).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    public TransactionViewHolder4 createHolder(ViewGroup parent, int viewType) {
        // Inflates list_item_transaction_history3 without attaching it. The holder gets this
        // adapter for the context, session and rows.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_transaction_history3, parent, false);
        return new TransactionViewHolder4(this, view);
    }
}
