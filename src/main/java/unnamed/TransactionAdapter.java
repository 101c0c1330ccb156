/*
 * Shows transaction records in a RecyclerView and lets them be searched. The caller's list is kept
 * as `items`: the view renders it, and filter() clears and refills it in place. A copy,
 * `allItems`, is what filter() searches, so narrowing the list never loses records. Each holder's
 * share button reads back through `items` and formatDate, and the adapter's own ResponseListener
 * role only hides its progress dialog.
 */
package unnamed;

import com.midalia.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.crash.FirebaseCrash;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransactionAdapter extends RecyclerBaseAdapter implements ResponseListener {

    /**
     * Also used by TransactionViewHolder5 when it reports share failures.
     */
    public static final String TAG = "bal";
    final Context context;
    /**
     * The same object the caller passed in, so filter() changes the caller's list too.
     */
    List items;
    /**
     * A snapshot taken in the constructor. Records added to the caller's list later are not seen
     * by filter().
     */
    private List allItems;
    private List backupItems;
    private String lastQuery = "";
    private String lastFilter = "";

    ResponseListener listener;
    private SessionManager session;
    private LayoutInflater inflater;
    private ProgressDialog progressDialog;
    ActionCallback firstCallback;
    ActionCallback secondCallback;


    public TransactionAdapter(Context context, List items, ActionCallback firstCallback, ActionCallback secondCallback) {
        this.context = context;
        this.items = items;
        this.listener = this;
        this.session = new SessionManager(context);
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        allItems = new ArrayList();
        allItems.addAll(items);
        backupItems = new ArrayList();
        backupItems.addAll(items);
    }

    /**
     * Converts the yyyy-MM-dd'T'HH:mm:ss form to dd-MM-yyyy hh:mm aa. parse ignores extra text
     * after the seconds. On any failure, including the text "null", the error is reported and the
     * input is returned unchanged.
     */
    String formatDate(String dateStr) {
        try {
            // Both formats use the default locale, so the AM/PM marker follows the device
            // language.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = fmt.parse(dateStr);
            SimpleDateFormat fmtOut = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            return fmtOut.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
            return dateStr;
        }
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Counts `items`, so after filter() only the matching rows exist.
     */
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
        // The cast holds because every holder comes from `createHolder()`, which only builds
        // `TransactionViewHolder5`.
        bindViewHolder((TransactionViewHolder5) holder, position);
    }

    /**
     * Fills one row from items[position]. The name goes into both the name and title views, the
     * amount gets the currency prefix, and the status text gets one fixed color each for SUCCESS,
     * PENDING and FAILED, or black otherwise.
     */
    public void bindViewHolder(TransactionViewHolder5 holder, int position) {
        try {
            if (items.size() > 0 && items != null) {
                holder.nameText.setText(((TransactionItem) items.get(position)).getName());
                holder.mobileText.setText(((TransactionItem) items.get(position)).getMobile());
                holder.accountText.setText(((TransactionItem) items.get(position)).getAccount());
                holder.titleText.setText(((TransactionItem) items.get(position)).getName());
                holder.amountText.setText(AppConstants.CURRENCY + ((TransactionItem) items.get(position)).getAmount());
                holder.referenceText.setText(((TransactionItem) items.get(position)).getReference());

                // If status or date handling throws, the date falls back to its raw text, and the
                // fields set above are kept.
                try {
                    if (((TransactionItem) items.get(position)).getStatus().equals("SUCCESS")) {
                        holder.statusText.setTextColor(Color.parseColor("#8BC34A"));
                        holder.statusText.setText(((TransactionItem) items.get(position)).getStatus());
                    } else if (((TransactionItem) items.get(position)).getStatus().equals("PENDING")) {
                        holder.statusText.setTextColor(Color.parseColor("#03A9F4"));
                        holder.statusText.setText(((TransactionItem) items.get(position)).getStatus());
                    } else if (((TransactionItem) items.get(position)).getStatus().equals("FAILED")) {
                        holder.statusText.setTextColor(Color.parseColor("#F44336"));
                        holder.statusText.setText(((TransactionItem) items.get(position)).getStatus());
                    } else {
                        holder.statusText.setTextColor(Color.BLACK);
                        holder.statusText.setText(((TransactionItem) items.get(position)).getStatus());
                    }

                    // A date stored as the text "null" is shown as it is, because parsing it would
                    // throw.
                    if (!((TransactionItem) items.get(position)).getDate().equals("null")) {
                        Date date = null;
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        date = fmt.parse(((TransactionItem) items.get(position)).getDate());
                        SimpleDateFormat fmtOut = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                        holder.dateText.setText(fmtOut.format(date));
                    } else {
                        holder.dateText.setText(((TransactionItem) items.get(position)).getDate());
                    }

                    // The tag is only set when the status and date steps succeed. The share click
                    // reads `getAdapterPosition()` rather than this tag.
                    holder.shareButton.setTag(position);
                } catch (Exception e) {
                    holder.dateText.setText(((TransactionItem) items.get(position)).getDate());
                    e.printStackTrace();
                    FirebaseCrash.log(TAG);
                    FirebaseCrash.report(e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    /**
     * Refills `items` from `allItems`. An empty query restores everything. Otherwise a record is
     * kept if the lowercased query occurs in its status, name, account, mobile, reference or
     * amount; for example, "pend" keeps every PENDING record.
     */
    public void filter(String query) {
        try {
            query = query.toLowerCase(Locale.getDefault());
            // Clearing first works only because allItems is a separate copy made in the
            // constructor.
            items.clear();

            if (query.length() == 0) {
                items.addAll(allItems);
            } else {
                // Every element must be a TransactionItem. The else-if chain adds a record at most
                // once even when several fields match.
                for (TransactionItem beneficiaryItem : (List<TransactionItem>) allItems) {
                    if (beneficiaryItem.getStatus().toLowerCase(Locale.getDefault()).contains(query))
                       items.add(beneficiaryItem);
                    else if (beneficiaryItem.getName().toLowerCase(Locale.getDefault()).contains(query))
                        items.add(beneficiaryItem);
                    else if (beneficiaryItem.getAccount().toLowerCase(Locale.getDefault()).contains(query))
                        items.add(beneficiaryItem);
                    else if (beneficiaryItem.getMobile().toLowerCase(Locale.getDefault()).contains(query))
                        items.add(beneficiaryItem);
                    else if (beneficiaryItem.getReference().toLowerCase(Locale.getDefault()).contains(query))
                        items.add(beneficiaryItem);
                    else if (beneficiaryItem.getAmount().toLowerCase(Locale.getDefault()).contains(query))
                        items.add(beneficiaryItem);
                }
            }
            // A full refresh, since any row position may have changed.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG + " FILTER");
            FirebaseCrash.report(e);
        }
    }

    /**
     * Hides the progress dialog and ignores the tag and response.
     */
    @Override
    public void onResult(final String tag, String response) {
        try {
            hideProgress();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    /**
     * Inflates transaction_item without attaching it, as RecyclerView requires. It passes this
     * adapter so the holder's share button can reach items and formatDate.
     */
    public TransactionViewHolder5 createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transaction_item, parent, false);
        return new TransactionViewHolder5(this, itemView);
    }
}
