/*
 * Shows bank account entries in a RecyclerView and filters them by text. The constructor keeps the
 * given list as the live list that the view counts and binds from. It also copies that list once
 * into allItems, which every filter pass reads from. filterItems rebuilds the live list from that
 * copy and redraws, so each bind reads the filtered result.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midalia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BankListAdapter extends RecyclerBaseAdapter {
    public static final String TAG;

    static {
        TAG = "ati";
    }

    private final Context context;
    /**
     * Snapshot of the starting entries; filtering only reads it, so an empty query brings every
     * entry back.
     */
    private List<BankItem> allItems;
    /**
     * The caller's own list object, not a copy, so filtering also clears and refills the caller's
     * list.
     */
    private List<BankItem> items;
    private List<BankItem> backupItems;
    private LayoutInflater inflater;
    private ProgressDialog progressDialog;

    public BankListAdapter(Context mContext, List<BankItem> mFilteredList) {
        context = mContext;
        items = mFilteredList;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        allItems = new ArrayList<>();
        allItems.addAll(items);
        backupItems = new ArrayList<>();
        backupItems.addAll(items);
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
        bindHolder((BankViewHolder) holder, position);
    }

    /**
     * Fills the five labelled text views of a row from the entry at position; any exception, such
     * as an index past the end, is logged rather than thrown into RecyclerView.
     */
    public void bindHolder(BankViewHolder holder, int position) {
        try {
            if (items.size() > 0 && items != null) {
                holder.bankView.setText("Bank : " + ((BankItem) items.get(position)).getBank());
                holder.accountNameView.setText("Account Name : " + ((BankItem) items.get(position)).getAccountName());
                holder.accountNoView.setText("Account No. : " + ((BankItem) items.get(position)).getAccountNo());
                holder.branchView.setText("Branch : " + ((BankItem) items.get(position)).getBranch());
                holder.ifscView.setText("IFSC Code : " + ((BankItem) items.get(position)).getIfsc());
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Case-insensitive substring search in the default locale over bank, IFSC, account number,
     * account name and branch, in that order; the first matching field adds the entry, so it
     * appears at most once. For example "12" keeps an entry whose account number contains "12". A
     * null query throws before the clear and is only logged, leaving the list as it was.
     */
    public void filterItems(String newText) {
        try {
            newText = newText.toLowerCase(Locale.getDefault());
            items.clear();

            if (newText.length() == 0) {
                items.addAll(allItems);
            } else {
                for (BankItem item : allItems) {
                    if (item.getBank().toLowerCase(Locale.getDefault()).contains(newText)) {
                        items.add(item);
                    } else if (item.getIfsc().toLowerCase(Locale.getDefault()).contains(newText)) {
                        items.add(item);
                    } else if (item.getAccountNo().toLowerCase(Locale.getDefault()).contains(newText)) {
                        items.add(item);
                    } else if (item.getAccountName().toLowerCase(Locale.getDefault()).contains(newText)) {
                        items.add(item);
                    } else if (item.getBranch().toLowerCase(Locale.getDefault()).contains(newText)) {
                        items.add(item);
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

    public BankViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates item_bank without attaching it, as RecyclerView adds row views to the parent
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank, parent, false);
        return new BankViewHolder(this, v);
    }
}
