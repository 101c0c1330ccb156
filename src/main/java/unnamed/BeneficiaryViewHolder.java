/*
 * Row view for one beneficiary that routes its three buttons. Activate and delete each open a
 * confirm dialog whose cancel listener only closes it and whose confirm listener does the work:
 * opening the OTP screen, or sending the adapter's request. Transfer opens the transfer screen
 * directly with the row's details. Every action reads the row's data from the adapter's shown list
 * at getAdapterPosition, so it follows the current filter.
 */
package unnamed;

import com.midalia.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalia.ipaydmr.activity.IPayTransferActivity;
import com.google.firebase.crash.FirebaseCrash;

public class BeneficiaryViewHolder extends BaseViewHolder implements View.OnClickListener {
    public TextView accountText;
    public TextView activateButton;
    /**
     * Owning adapter; the dialog listeners reach its context, shown list and request method
     * through this field.
     */
    final BeneficiaryListAdapter adapter;
    public TextView bankText;
    public TextView deleteButton;
    public ImageView iconView;
    public TextView ifscText;
    public TextView nameText;
    public TextView transferButton;
    
    public BeneficiaryViewHolder(BeneficiaryListAdapter beneficiaryListAdapter, View itemView) {
        super(itemView);
        this.adapter = beneficiaryListAdapter;
        this.nameText = (TextView) itemView.findViewById(R.id.name_text);
        this.iconView = (ImageView) itemView.findViewById(R.id.active_icon);
        this.accountText = (TextView) itemView.findViewById(R.id.account_text);
        this.ifscText = (TextView) itemView.findViewById(R.id.ifsc_text);
        this.bankText = (TextView) itemView.findViewById(R.id.bank_text);
        this.activateButton = (TextView) itemView.findViewById(R.id.activate_button);
        this.transferButton = (TextView) itemView.findViewById(R.id.transfer_button);
        this.deleteButton = (TextView) itemView.findViewById(R.id.delete_button);
        // The holder itself handles clicks for all three buttons and tells them apart by view id
        // in onClick.
        itemView.findViewById(R.id.activate_button).setOnClickListener(this);
        itemView.findViewById(R.id.transfer_button).setOnClickListener(this);
        itemView.findViewById(R.id.delete_button).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        MessageDialog messageDialog;
        try {
            switch (v.getId()) {
                case R.id.activate_button:
                    messageDialog = new MessageDialog(this.adapter.context, 3).setTitle(this.adapter.context.getResources().getString(R.string.dialog_manage_title)).setMessage("Are you sure to active this beneficiary account?").setCancelText(this.adapter.context.getResources().getString(R.string.cancel_title)).setConfirmText(this.adapter.context.getResources().getString(R.string.next_title)).showCancelButton(true).setCancelClickListener(new ActivateCancelListener(this)).setConfirmClickListener(new ActivateOtpListener(this));
                    break;
                case R.id.delete_button:
                    messageDialog = new MessageDialog(this.adapter.context, 3).setTitle(this.adapter.context.getResources().getString(R.string.dialog_delete_title)).setMessage(this.adapter.context.getResources().getString(R.string.dialog_delete_message)).setCancelText(this.adapter.context.getResources().getString(R.string.cancel_title)).setConfirmText(this.adapter.context.getResources().getString(R.string.next_title)).showCancelButton(true).setCancelClickListener(new DeleteCancelListener(this)).setConfirmClickListener(new DeleteConfirmListener2(this));
                    break;
                case R.id.transfer_button:
                    // Passes the row's id, name, bank, account and IFSC to the transfer screen,
                    // then finishes this screen with the slide transition.
                    Intent intent = new Intent(this.adapter.context, IPayTransferActivity.class);
                    // The position is read at click time, so it matches the list as filtered since
                    // the row was bound.
                    intent.putExtra(AppConstants.KEY_BEN_CODE, ((BeneficiaryModel) this.adapter.beneficiaries.get(getAdapterPosition())).getId());
                    intent.putExtra(AppConstants.KEY_ACC_NAME, ((BeneficiaryModel) this.adapter.beneficiaries.get(getAdapterPosition())).getName());
                    intent.putExtra(AppConstants.KEY_BANK, ((BeneficiaryModel) this.adapter.beneficiaries.get(getAdapterPosition())).getBank());
                    intent.putExtra(AppConstants.KEY_ACC_NO, ((BeneficiaryModel) this.adapter.beneficiaries.get(getAdapterPosition())).getAccount());
                    intent.putExtra(AppConstants.EXTRA_IFSC, ((BeneficiaryModel) this.adapter.beneficiaries.get(getAdapterPosition())).getIfsc());
                    this.adapter.context.startActivity(intent);
                    ((Activity) this.adapter.context).finish();
                    ((Activity) this.adapter.context).overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                    // Transfer and unknown ids return before show(), since messageDialog is only
                    // assigned in the two dialog cases.
                    return;
                default:
                    return;
            }
            messageDialog.show();
        } catch (Exception e) {
            FirebaseCrash.log(BeneficiaryListAdapter.TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }
}
