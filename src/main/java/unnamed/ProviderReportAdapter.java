/*
 * Binds provider report rows into RechargeViewHolder2 rows and narrows them with filterItems.
 * items is the caller's list and is changed in place. allItems is the copy made at construction,
 * and every filter starts from it. The session is read on each bind to decide how the time is
 * shown.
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
import java.util.List;
import java.util.Locale;

/**
 * Read-only list of ProviderReportRow items; it sends no requests and handles no clicks.
 */
public class ProviderReportAdapter extends RecyclerBaseAdapter {
    private static final String TAG = "auh";
    private final Context context;
    private SessionManager session;
    /**
     * The same list object the caller passed. filterItems clears and refills it, so the caller
     * sees the filtered rows.
     */
    private List items;
    private List allItems;
    private LayoutInflater inflater;
    private ProgressDialog progressDialog;

    public ProviderReportAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        session = new SessionManager(this.context);
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Filtering always starts from this snapshot, so rows added to the caller's list after
        // construction are dropped at the next filter.
        allItems = new ArrayList();
        allItems.addAll(this.items);
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setCancelable(false);
    }

    @Override
    public int getItemCount() {
        // Follows the filtered list.
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The cast holds because createHolder builds only RechargeViewHolder2.
        bindRechargeRow((RechargeViewHolder2) holder, position);
    }

    /**
     * @param holder ViewHolder to show item on
     */
    public void bindRechargeRow(RechargeViewHolder2 holder, final int position) {
        try {
            if (items.size() > 0 && items != null) {
                // Each label reads the ProviderReportRow getter on its own line.
                holder.providerNameView.setText("Provider Name : " + ((ProviderReportRow) items.get(position)).getProvider());
                holder.mobileNumberView.setText("Mobile Number : " + ((ProviderReportRow) items.get(position)).getMobile());
                holder.rechargeAmountView.setText("Recharge Amount : " + ((ProviderReportRow) items.get(position)).getAmount());
                holder.opTransIdView.setText("OP Trans. ID : " + ((ProviderReportRow) items.get(position)).getOpId());
                holder.transactionStatusView.setText("Transaction Status : " + ((ProviderReportRow) items.get(position)).getTxnStatus());
                holder.requestIdView.setText("Req. ID : " + ((ProviderReportRow) items.get(position)).getRequestId());
                holder.transIdView.setText("Trans. ID : " + ((ProviderReportRow) items.get(position)).getTransactionId());
                try {
                    // Whether the time is parsed depends on the session's last-login value, not on
                    // the row. When that value is the string "null", the timestamp is shown raw.
                    // A parse failure also shows it raw.
                    if (!session.getLastLogin().equals("null")) {
                        // The timestamp must match yyyy-MM-dd'T'HH:mm:ss. It is shown as weekday,
                        // day, full month name, year and time in the default locale.
                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(((ProviderReportRow) items.get(position)).getTimestamp());
                        SimpleDateFormat dateformat = new SimpleDateFormat("EE dd MMMM yyyy HH:mm:ss");
                        holder.timeView.setText("Time : " + dateformat.format(date));
                    } else {
                        holder.timeView.setText("Time : " + ((ProviderReportRow) items.get(position)).getTimestamp());
                    }
                } catch (Exception e) {
                    // A null timestamp, a timestamp in another shape, or a null last-login value
                    // all land here, and the timestamp is shown unparsed; a null prints as "null".
                    holder.timeView.setText("Time : " + ((ProviderReportRow) items.get(position)).getTimestamp());
                    ErrorLogger.log(TAG);
                    ErrorLogger.log(e);
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            // Errors in the outer block, such as a bad position, are logged, and the labels set
            // before them stay.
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
            // A row matches if the lowercased text is contained in amount, mobile, provider,
            // txnStatus, requestId or transactionId. opId and timestamp are not searched. An empty
            // search restores every row.
            searchText = searchText.toLowerCase(Locale.getDefault());
            // Clearing first means a failure partway through leaves only the rows matched so far
            // and skips the refresh.
            items.clear();
            if (searchText.length() == 0) {
                items.addAll(allItems);
            } else {
                // The else-if chain adds each row at most once, in allItems order. For example,
                // "98" matches a row whose mobile number or request id contains it.
                for (ProviderReportRow item : (List<ProviderReportRow>) allItems) {
                    if (item.getAmount().toLowerCase(Locale.getDefault()).contains(searchText)) {
                        items.add(item);
                    } else if (item.getMobile().toLowerCase(Locale.getDefault()).contains(searchText)) {
                        items.add(item);
                    } else if (item.getProvider().toLowerCase(Locale.getDefault()).contains(searchText)) {
                        items.add(item);
                    } else if (item.getTxnStatus().toLowerCase(Locale.getDefault()).contains(searchText)) {
                        items.add(item);
                    } else if (item.getRequestId().toLowerCase(Locale.getDefault()).contains(searchText)) {
                        items.add(item);
                    } else if (item.getTransactionId().toLowerCase(Locale.getDefault()).contains(searchText)) {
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

    public RechargeViewHolder2 createHolder(ViewGroup parent, int viewType) {
        // Inflates list_item_provider_report without attaching it. The holder gets this adapter,
        // but it registers no clicks.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_provider_report, parent, false);
        return new RechargeViewHolder2(this, view);
    }
}
