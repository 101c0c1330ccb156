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
 * Adapter over the transfer list, whose items are AccountInfo. Each AccountInfo field is
 * relabelled for display as a transfer record.
 */
public class TransferListAdapter extends RecyclerView.Adapter {

    public static final String TAG = TransferListAdapter.class.getSimpleName();
    private ProgressDialog progressDialog;
    private List items;
    private LayoutInflater inflater;
    private int retryCount = 0;
    final Context context;
    private SessionManager session;

    public TransferListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.session = new SessionManager(this.context);
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setCancelable(false);
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTransfer((TransferViewHolder) holder, position);
    }

    public void bindTransfer(TransferViewHolder holder, final int position) {
        {
            try {
                if (items.size() > 0 && items != null) {
                    // accountName is shown as MrTransId, balance as TopupTransId and operator as
                    // TransDateTime. circle is the amount, prefixed with CURRENCY, and plan is the
                    // status. validity, tariff and expiry fill Reinitiate, BenefAccNo and
                    // OriginalTransId.
                    holder.mrTransIdText.setText("MrTransId : " + ((AccountInfo) items.get(position)).getAccountName());
                    holder.topupTransIdText.setText("TopupTransId : " + ((AccountInfo) items.get(position)).getBalance());
                    holder.transDateTimeText.setText("TransDateTime : " + ((AccountInfo) items.get(position)).getOperator());
                    holder.amountText.setText("Amount : " + AppConstants.CURRENCY + ((AccountInfo) items.get(position)).getCircle());
                    holder.statusText.setText("Status : " + ((AccountInfo) items.get(position)).getPlan());
                    holder.reinitiateText.setText("Reinitiate : " + ((AccountInfo) items.get(position)).getValidity());
                    holder.benefAccNoText.setText("BenefAccNo : " + ((AccountInfo) items.get(position)).getTariff());
                    holder.originalTransIdText.setText("OriginalTransId : " + ((AccountInfo) items.get(position)).getExpiry());
                    holder.remarkText.setText("Remark : " + ((AccountInfo) items.get(position)).getRemarks());
                    // The button shows only when plan is exactly "FAILED". The else branch is
                    // needed because recycled holders would otherwise keep a previous row's
                    // visibility. A null plan throws and is logged, leaving the recycled state in
                    // place.
                    if(((AccountInfo)items.get(position)).getPlan().equals("FAILED")){
                        holder.reinitiateButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        holder.reinitiateButton.setVisibility(View.GONE);
                    }
                    holder.reinitiateButton.setTag(position);
                }
            } catch (Exception e) {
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
