/*
 * Shows a remitter's beneficiaries, narrows them by a search text and sends the request made when
 * a row's delete is confirmed. The shown list is the caller's own list object, refilled in place
 * by filter from a private snapshot taken at construction and renewed by refresh. A delete
 * confirmation stores the chosen id in beneficiaryId before calling sendBeneficiaryRequest; the
 * reply comes back to onResult on this adapter, which opens the OTP screen for that stored id or
 * shows the server's message.
 */
package unnamed;

import com.midalia.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midalia.ipaydmr.activity.IPayOTPActivity;
import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BeneficiaryListAdapter extends RecyclerBaseAdapter implements ResponseListener {
    public static final String TAG = "baf";
    final Context context;
    /**
     * Snapshot that filter searches; after construction it changes only in refresh, so items put
     * straight into the shown list are not searchable until refresh runs.
     */
    private List allBeneficiaries;
    /**
     * Same object the caller passed in, not a copy, so filter's clear and refill change the
     * caller's list too; holders and dialog listeners index into it by adapter position.
     */
    List beneficiaries;
    ActionCallback onDeleteListener;
    ActionCallback onSelectListener;
    private List backupBeneficiaries;
    private ProgressDialog progressDialog;
    private LayoutInflater inflater;
    /**
     * Set by the delete confirm listener before the request goes out; onResult reads this field,
     * not the request, so it must hold the id of the request in flight.
     */
    String beneficiaryId = "";
    private SessionManager session;
    private Intent intent;
    /**
     * Points at this adapter, so server replies arrive in onResult below.
     */
    ResponseListener listener;
    private String query = "";
    
    public BeneficiaryListAdapter(Context context, List beneficiaries, ActionCallback onSelectListener, ActionCallback onDeleteListener) {
        this.context = context;
        this.beneficiaries = beneficiaries;
        this.listener = this;
        this.session = new SessionManager(this.context);
        this.onSelectListener = onSelectListener;
        this.onDeleteListener = onDeleteListener;
        this.progressDialog = new ProgressDialog(this.context);
        // Not cancelable, so the user cannot dismiss it while a request is pending; onResult hides
        // it.
        this.progressDialog.setCancelable(false);
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        this.allBeneficiaries = new ArrayList();
        this.allBeneficiaries.addAll(this.beneficiaries);
        this.backupBeneficiaries = new ArrayList();
        this.backupBeneficiaries.addAll(this.beneficiaries);
    }
    
    public BeneficiaryViewHolder createHolder(ViewGroup parent, int viewType) {
        return new BeneficiaryViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.beneficiary_item_view, parent, false));
    }
    
    @Override
    public int getItemCount() {
        return this.beneficiaries.size();
    }
    
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindViewHolder((BeneficiaryViewHolder) holder, position);
    }
    
    public void bindViewHolder(BeneficiaryViewHolder holder, int position) {
        try {
            if (this.beneficiaries.size() > 0 && this.beneficiaries != null) {
                holder.nameText.setText(((BeneficiaryModel) this.beneficiaries.get(position)).getName());
                // Status "1" marks an active row: the active icon and transfer button are shown
                // and activate is hidden; any other status shows only the activate button.
                if (((BeneficiaryModel) this.beneficiaries.get(position)).getStatus().equals("1")) {
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.transferButton.setVisibility(View.VISIBLE);
                    holder.activateButton.setVisibility(View.GONE);
                } else {
                    holder.iconView.setVisibility(View.GONE);
                    holder.transferButton.setVisibility(View.GONE);
                    holder.activateButton.setVisibility(View.VISIBLE);
                }
                holder.accountText.setText(((BeneficiaryModel) this.beneficiaries.get(position)).getAccount());
                holder.ifscText.setText(((BeneficiaryModel) this.beneficiaries.get(position)).getIfsc());
                holder.bankText.setText(((BeneficiaryModel) this.beneficiaries.get(position)).getBank());
                holder.activateButton.setTag(Integer.valueOf(position));
                holder.transferButton.setTag(Integer.valueOf(position));
                holder.deleteButton.setTag(Integer.valueOf(position));
            }
        } catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }
    
    public void filter(String queryString) {
        try {
            // Lower-casing query and fields with the default locale makes the match
            // case-insensitive; an empty query restores the whole snapshot.
            queryString = queryString.toLowerCase(Locale.getDefault());
            this.beneficiaries.clear();
            if (queryString.length() == 0) {
                this.beneficiaries.addAll(this.allBeneficiaries);
            } else {
                // The else-if chain adds each beneficiary at most once, at the first of name,
                // account, IFSC or bank that contains the query; query "0012" keeps an account
                // "1100123" whatever its name.
                for (BeneficiaryModel list : (List<BeneficiaryModel>) this.allBeneficiaries) {
                    if (list.getName().toLowerCase(Locale.getDefault()).contains(queryString)) {
                        this.beneficiaries.add(list);
                    } else if (list.getAccount().toLowerCase(Locale.getDefault()).contains(queryString)) {
                        this.beneficiaries.add(list);
                    } else if (list.getIfsc().toLowerCase(Locale.getDefault()).contains(queryString)) {
                        this.beneficiaries.add(list);
                    } else if (list.getBank().toLowerCase(Locale.getDefault()).contains(queryString)) {
                        this.beneficiaries.add(list);
                    }
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG + " FILTER");
            FirebaseCrash.report(e);
        }
    }

    /**
     * Shows the list again after the remitter lookup refilled it in place.
     */
    public void refresh() {
        // Makes the currently shown list the new filter source, so later searches see what it now
        // holds.
        this.allBeneficiaries.clear();
        this.allBeneficiaries.addAll(this.beneficiaries);
        notifyDataSetChanged();
    }

    void sendBeneficiaryRequest(String id) {
        try {
            // When offline, no request is made and an error dialog is shown instead.
            if (AppHolder.networkChecker.isConnected(this.context)) {
                this.progressDialog.setMessage(AppConstants.PROGRESS_MESSAGE);
                showProgress();
                Map<String, String> params = new HashMap();
                params.put(AppConstants.KEY_USER_ID, this.session.getUserId());
                params.put("remitter_id", this.session.getRemitterId());
                params.put("beneficiary_id", id);
                params.put(AppConstants.KEY_ACTION, AppConstants.VALUE_SEND);
                // The reply goes to this.listener, that is onResult; the early return keeps the
                // no-connection dialog from showing.
                SendRequestManager.getInstance(this.context).request(this.listener, AppConstants.IPAY_BENEFICIARY_REMOVE_URL, params);
                return;
            }
            new MessageDialog(this.context, 3).setTitle(this.context.getString( R.string.dialog_message_title)).setMessage(this.context.getString( R.string.error_message_no_connection)).show();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }

    private void showProgress() {
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }

    private void hideProgress() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void onResult(String reference, String otp) {
        try {
            hideProgress();
            // On reference "SEND" the OTP screen opens for the stored beneficiaryId with extra
            // "false" set to "true", and this screen is finished.
            if (reference.equals("SEND")) {
                this.intent = new Intent(this.context, IPayOTPActivity.class);
                this.intent.putExtra("beneficiary_id", this.beneficiaryId);
                this.intent.putExtra("false", "true");
                this.context.startActivity(this.intent);
                ((Activity) this.context).finish();
                ((Activity) this.context).overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                return;
            }
            // Any other reference shows the second argument as the dialog message.
            new MessageDialog(this.context, 3).setTitle(this.context.getString( R.string.dialog_message_title)).setMessage(otp).show();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
    }
}
