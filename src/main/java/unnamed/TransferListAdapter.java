/*
 * Binds SpTransfer items to TransferViewHolder rows, writing each field under its own label. The
 * reinitiate button is shown only for failed transfers. The adapter keeps the caller's list rather
 * than a copy, and the holders reach back to it for the context they need to start activities. The
 * holders read the row data for the button from AppData.transferList, so whatever list is passed
 * in must match it index for index.
 */
package unnamed;

import com.midalia.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import android.support.v7.widget.RecyclerView;

/**
 * Adapter over the transfer list, whose items are SpTransfer. Each field is shown under its own
 * label.
 */
public class TransferListAdapter extends RecyclerView.Adapter {

    public static final String TAG = TransferListAdapter.class.getSimpleName();
    private ProgressDialog progressDialog;
    private List items;
    private LayoutInflater inflater;
    private int retryCount = 0;
    /**
     * Used by the holders to start SPReTransferActivity, so it must be an Activity.
     */
    final Context context;
    private SessionManager session;

    public TransferListAdapter(Context context, List items) {
        this.context = context;
        // Stored by reference. TransferListFragment passes AppData.transferList, the list the
        // holders index directly.
        this.items = items;
        this.session = new SessionManager(this.context);
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setCancelable(false);
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        // A null list throws here. An empty list gives zero rows.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder always returns a TransferViewHolder.
        bindTransfer((TransferViewHolder) holder, position);
    }

    public void bindTransfer(TransferViewHolder holder, final int position) {
        {
            try {
                // With an empty list nothing is bound. A null list throws from size() and is
                // logged below.
                if (items.size() > 0 && items != null) {
                    // The amount is prefixed with CURRENCY; agentTransId is not shown.
                    holder.mrTransIdText.setText("MrTransId : " + ((SpTransfer) items.get(position)).getMrTransId());
                    holder.topupTransIdText.setText("TopupTransId : " + ((SpTransfer) items.get(position)).getTopupTransId());
                    holder.transDateTimeText.setText("TransDateTime : " + ((SpTransfer) items.get(position)).getTransDateTime());
                    holder.amountText.setText("Amount : " + AppConstants.CURRENCY + ((SpTransfer) items.get(position)).getAmount());
                    holder.statusText.setText("Status : " + ((SpTransfer) items.get(position)).getStatus());
                    // Concatenation turns a null field into text, for example "Reinitiate : null".
                    holder.reinitiateText.setText("Reinitiate : " + ((SpTransfer) items.get(position)).getReinitiate());
                    holder.benefAccNoText.setText("BenefAccNo : " + ((SpTransfer) items.get(position)).getBenefAccNo());
                    holder.originalTransIdText.setText("OriginalTransId : " + ((SpTransfer) items.get(position)).getOriginalTransId());
                    holder.remarkText.setText("Remark : " + ((SpTransfer) items.get(position)).getRemarks());
                    // The button shows only when status is exactly "FAILED". The else branch is
                    // needed because recycled holders would otherwise keep a previous row's
                    // visibility. A null status throws and is logged, leaving the recycled state in
                    // place.
                    if(((SpTransfer)items.get(position)).getStatus().equals("FAILED")){
                        holder.reinitiateButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        holder.reinitiateButton.setVisibility(View.GONE);
                    }
                    // The tag keeps the bind-time position, but the holder's click handler uses
                    // getAdapterPosition.
                    holder.reinitiateButton.setTag(position);
                }
            } catch (Exception e) {
                // Any exception leaves this row partly bound with recycled values and logs it
                // under this adapter's TAG.
                ErrorLogger.log(TAG);
                ErrorLogger.logException(e);
                e.printStackTrace();
            }
        }
    }

    public TransferViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.transfer_list_item, parent, false);
        return new TransferViewHolder(this, v);
    }
}
