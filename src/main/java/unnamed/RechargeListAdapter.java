/*
 * Shows recharge rows from a caller-supplied list and pages more rows in as the user scrolls.
 * Binding the last row calls fetchHistory, which sends the stored date and status filters with
 * this adapter as listener. onResult hides the progress dialog and appends a returned page to both
 * the visible list and the allItems snapshot. filter rebuilds the visible list from allItems by
 * text match, and the next page offset always comes from allItems, so searching never changes
 * where paging resumes. RechargeViewHolder reads items, context and formatDate from this adapter
 * to build its share text.
 */
package unnamed;

import com.midalia.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.crash.FirebaseCrash;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own ResponseListener, so replies to fetchHistory come back to onResult on this same
 * instance.
 */
public class RechargeListAdapter extends RecyclerBaseAdapter implements ResponseListener {
    /**
     * Passed to crash logging as the log tag; RechargeViewHolder also logs under it.
     */
    public static final String TAG = "ato";
    final Context context;
    private ProgressDialog progressDialog;
    private LayoutInflater inflater;
    private SessionManager session;
    TransactionItemListener2 callback;
    /**
     * The caller's list object itself is kept, not a copy: filter clears and refills it and
     * onResult appends to it, so the caller sees those changes, and RechargeViewHolder indexes it
     * by adapter position.
     */
    List items;
    /**
     * Taken once in the constructor. filter rebuilds only from allItems, and pages appended later
     * are added to allItems too.
     */
    private List allItems, backupItems;

    /**
     * Same object as this; passed as the listener when a page request is sent.
     */
    ResponseListener self;
    private int pageIndex = 0;
    /**
     * Passed unchanged with every page request that bindRecharge starts.
     */
    private String startDate = "", endDate = "", status = "";

    /**
     * items must already hold the first page, since the size of the allItems snapshot taken here
     * becomes the offset of the next request.
     */
    public RechargeListAdapter(Context context, List items, TransactionItemListener2 callback, String startDate, String endDate, String status) {
        this.context = context;
        this.items = items;
        this.callback = callback;
        self = this;
        this.startDate = startDate;
        this.endDate = endDate;
        this.status = status;
        session = new SessionManager(this.context);

        progressDialog = new ProgressDialog(context);
        // With cancel disabled, the back key cannot close the dialog; hideProgress, called from
        // onResult, dismisses it.
        progressDialog.setCancelable(false);

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        allItems = new ArrayList();
        allItems.addAll(this.items);
        backupItems = new ArrayList();
        backupItems.addAll(this.items);
    }

    /**
     * When offline, only an error dialog is shown and nothing is sent. Otherwise the progress
     * dialog is shown and the request goes out with self as listener, so the reply reaches
     * onResult. Any exception is reported to crash logging and swallowed.
     */
    private void fetchHistory(String page_index, String page_size, String start_date, String end_date, String txn_status) {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                progressDialog.setMessage("Please wait loading...");
                progressDialog.getWindow().setGravity(Gravity.BOTTOM);
                showProgress();

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_TOKEN, session.getToken());
                // KEY_OFFSET carries the row offset built by bindRecharge, not a page number.
                params.put(AppConstants.KEY_OFFSET, page_index);
                params.put(AppConstants.KEY_ROWS, page_size);
                params.put(AppConstants.KEY_START_DATE, start_date);
                params.put(AppConstants.KEY_END_DATE, end_date);
                params.put(AppConstants.KEY_STATUS, txn_status);
                params.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_ANDROID);
                DownloadRequester.getInstance(context).send(self, AppConstants.DOWNLINE_TXNS_URL, params);
            } else {
                // No progress dialog and no request here, so the list stays at its current rows
                // until the last row is bound again.
                new MessageDialog(context, 3).setTitle(context.getString(R.string.net_error)).setMessage(context.getString(R.string.net_error_msg)).show();
            }
        } catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }

    /*Method to convert and format the date and time*/
    String formatDate(String dateValue) {
        try {
            // Both formats use the default locale and time zone, so the clock time is kept as
            // given. parse reads only the leading text it needs, so characters after the seconds
            // are ignored.
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(dateValue);
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            return format.format(date);

        } catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();
            // A null or unparseable value is returned unchanged, so the share text falls back to
            // the raw timestamp.
            return dateValue;
        }
    }

    private void showProgress() {
        // Showing only when hidden lets repeated last-row binds reuse one visible dialog.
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
        // Counts the visible, possibly filtered list, so the last-row paging check also runs
        // against the filtered count.
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses one layout; the viewType is passed on, but createHolder does not branch
        // on it.
        return createHolder(viewGroup, i);
    }


    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        // The cast holds because onCreateViewHolder only builds RechargeViewHolder instances.
        RechargeViewHolder holder = (RechargeViewHolder) baseViewHolder;
        bindRecharge(holder, i);
    }

    /**
     * Each getter call re-reads items.get(position). An exception from any of them skips every
     * later setter in the row and also the paging check at the end, since both sit in the outer
     * try.
     */
    public void bindRecharge(RechargeViewHolder holder, int position) {
        try {
            if (items.size() > 0 && items != null) {
                holder.nameText.setText(((RechargeItem) items.get(position)).getName());
                holder.providerText.setText(((RechargeItem) items.get(position)).getProvider() + " ( " + ((RechargeItem) items.get(position)).getType() + " ) ");
                holder.numberText.setText(((RechargeItem) items.get(position)).getNumber());
                // getAmount() text goes through Double.valueOf and back, so "10" shows as "10.0"
                // after the currency prefix; non-numeric text throws here.
                holder.amountText.setText(AppConstants.CURRENCY + Double.valueOf(((RechargeItem) items.get(position)).getAmount()).toString());
                holder.statusText.setText(((RechargeItem) items.get(position)).getStatus());

                // Each id line is shown with its label only when non-empty; GONE removes an empty
                // one from the layout so the row closes up.
                if (((RechargeItem) items.get(position)).getOpTxnId().length() > 0) {
                    holder.opTxnIdText.setVisibility(View.VISIBLE);
                    holder.opTxnIdText.setText(((RechargeItem) items.get(position)).getOpTxnId() + " ( OP Txn. ID )");
                } else {
                    holder.opTxnIdText.setVisibility(View.GONE);
                }

                if (((RechargeItem) items.get(position)).getTxnId().length() > 0) {
                    holder.txnIdText.setVisibility(View.VISIBLE);
                    holder.txnIdText.setText(((RechargeItem) items.get(position)).getTxnId() + " ( Txn. ID )");
                } else {
                    holder.txnIdText.setVisibility(View.GONE);
                }

                if (((RechargeItem) items.get(position)).getReqId().length() > 0) {
                    holder.reqIdText.setVisibility(View.VISIBLE);
                    holder.reqIdText.setText(((RechargeItem) items.get(position)).getReqId() + " ( Req. ID )");
                } else {
                    holder.reqIdText.setVisibility(View.GONE);
                }

                holder.chargedText.setText(AppConstants.CURRENCY + Double.valueOf(((RechargeItem) items.get(position)).getCharged()).toString());

                try {
                    // The logo URL is prefix + session logo path + getProvider() + png extension.
                    // Image and date share one try, so a failure in either shows the raw timestamp
                    // text.
                    ImageLoaderHelper.displayImage(holder.logoImage, AppConstants.SITE_URL + session.getLogoPath() + ((RechargeItem) items.get(position)).getProvider() + AppConstants.IMAGE_EXT_PNG, null);

                    // The literal text "null" and the empty string skip parsing and are shown as
                    // they are.
                    if (!((RechargeItem) items.get(position)).getTime().equals("null") && !((RechargeItem) items.get(position)).getTime().equals("")) {

                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(((RechargeItem) items.get(position)).getTime());
                        // The output pattern has a line break, putting the date and the time with
                        // seconds on two lines.
                        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy\nhh:mm:ss aa");
                        holder.timestampText.setText(format.format(date));
                    } else {
                        holder.timestampText.setText(((RechargeItem) items.get(position)).getTime());
                    }
                } catch (Exception e) {
                    holder.timestampText.setText(((RechargeItem) items.get(position)).getTime());
                    FirebaseCrash.log(TAG);
                    FirebaseCrash.report(e);
                    e.printStackTrace();
                }
            }
            // Binding the last row pages in more: with 50 rows loaded, index "50" is sent. It needs
            // at least 50 rows and the shared static HAS_MORE_DATA, which TransactionListAdapter2
            // also sets.
            if (position == getItemCount() - 1) {
                // The offset comes from allItems rather than items, so with a filter active the
                // next page still starts after every loaded row.
                String page_index = Integer.toString(allItems.size());
                if (AppConstants.HAS_MORE_DATA) {
                    if (getItemCount() >= AppConstants.PAGE_SIZE) {
                        fetchHistory(page_index, AppConstants.DEFAULT_ROWS, startDate, endDate, status);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    public RechargeViewHolder createHolder(ViewGroup parent, int viewType) {
        // The row view is inflated with attachToRoot false, leaving the list to attach it; the
        // holder keeps this adapter for its click handling.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recharge, parent, false);
        return new RechargeViewHolder(this, view);
    }

    /**
     * Matching is a lower-cased substring test in the default locale on getName(), getStatus(),
     * getAmount(), getTxnId(), getOpTxnId(), getReqId() and getNumber(). Each row is added at most
     * once. Empty text restores every snapshot row.
     */
    public void filter(String text) {
        try {
            // A null text throws here, before items is cleared, so the list is left as it was.
            text = text.toLowerCase(Locale.getDefault());

            // items is emptied first; if a getter throws inside the loop, the rows added so far
            // stay and notifyDataSetChanged is skipped.
            items.clear();
            if (text.length() == 0) {
                // allItems includes every page appended since construction, so clearing the search
                // shows all loaded rows.
                items.addAll(allItems);
            } else {
                for (Object s : allItems) {
                    if (((RechargeItem) s).getName().toLowerCase(Locale.getDefault())
                            .contains(text)) {
                        items.add((RechargeItem) s);
                    } else if (((RechargeItem) s).getStatus().toLowerCase(Locale.getDefault())
                            .contains(text)) {
                        items.add((RechargeItem) s);
                    } else if (((RechargeItem) s).getAmount().toLowerCase(Locale.getDefault())
                            .contains(text)) {
                        items.add((RechargeItem) s);
                    } else if (((RechargeItem) s).getTxnId().toLowerCase(Locale.getDefault())
                            .contains(text)) {
                        items.add((RechargeItem) s);
                    } else if (((RechargeItem) s).getOpTxnId().toLowerCase(Locale.getDefault())
                            .contains(text)) {
                        items.add((RechargeItem) s);
                    } else if (((RechargeItem) s).getReqId().toLowerCase(Locale.getDefault())
                            .contains(text)) {
                        items.add((RechargeItem) s);
                    } else if (((RechargeItem) s).getNumber().toLowerCase(Locale.getDefault())
                            .contains(text)) {
                        items.add((RechargeItem) s);
                    }
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }

    /**
     * Handles the reply to fetchHistory and always hides the progress dialog first. The response
     * text picks the branch: "DOWN" appends a page, "ELSE" stops paging, "ERROR" shows the given
     * message, and any other text shows a generic error.
     */
    @Override
    public void onResult(String response, String message) {
        try {
            hideProgress();

            if (response.equals("DOWN")) {
                // A page smaller than MIN_ITEMS is dropped entirely, and HAS_MORE_DATA keeps its
                // old value.
                if (AppData.downloadList.size() >= AppConstants.MIN_ITEMS) {
                    // Rows go straight into items without the filter check, so during a search
                    // they show unfiltered until filter runs again.
                    items.addAll(AppData.downloadList);
                    allItems.addAll(AppData.downloadList);
                    AppConstants.HAS_MORE_DATA = true;
                    notifyDataSetChanged();
                }
            } else if (response.equals("ELSE")) {
                // Once false, neither adapter requests more pages until the flag is set true
                // again.
                AppConstants.HAS_MORE_DATA = false;
            } else if (response.equals("ERROR")) {
                new MessageDialog(context, 3).setTitle(context.getString(R.string.net_error)).setMessage(message).show();
            } else {
                new MessageDialog(context, 3).setTitle(context.getString(R.string.net_error)).setMessage(context.getString(R.string.error_msg)).show();
            }
        } catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }
}
