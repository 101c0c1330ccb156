/*
 * Holds one beneficiary card's views and handles its three buttons. Activate and remove each open
 * a confirm dialog. Each dialog's confirm listener stores the row's reference and code on the
 * adapter and starts the matching OTP request. Transfer instead opens the transfer screen with the
 * row's details and finishes the current activity. The row is looked up at click time with
 * getAdapterPosition, not from the button tags set during binding.
 */
package unnamed;

import com.midalia.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalia.rbldmr.activity.RBLTransferActivity;

public class BeneficiaryViewHolder2 extends BaseViewHolder implements View.OnClickListener{

    /**
     * Looked up from the card layout once here, then filled on each bind by the adapter.
     */
    public TextView nameText, accountNumberText, ifscText, bankNameText, activateButton, transferButton, removeButton;
    public ImageView statusIcon;

    final BeneficiaryAdapter adapter;
    public BeneficiaryViewHolder2(BeneficiaryAdapter adapter,View view) {
        super(view);
        this.adapter=adapter;
        this.nameText = (TextView) view.findViewById(R.id.beneficiary_name);
        this.statusIcon = (ImageView) view.findViewById(R.id.beneficiary_status);
        this.accountNumberText = (TextView) view.findViewById(R.id.beneficiary_account_number);
        this.ifscText = (TextView) view.findViewById(R.id.beneficiary_ifsc_code);
        this.bankNameText = (TextView) view.findViewById(R.id.beneficiary_bank_name);
        this.activateButton = (TextView) view.findViewById(R.id.activate_button);
        this.transferButton = (TextView) view.findViewById(R.id.transfer_button);
        this.removeButton = (TextView) view.findViewById(R.id.remove_button);

        // All three buttons share this holder as their listener, so onClick tells them apart by
        // view id.
        view.findViewById(R.id.activate_button).setOnClickListener(this);
        view.findViewById(R.id.transfer_button).setOnClickListener(this);
        view.findViewById(R.id.remove_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            int id=view.getId();

            MessageDialog md = null;
            switch (id){
                case R.id.activate_button:
                    // Cancel only closes the dialog. Confirm hands off to ActivateConfirmListener,
                    // which sends the transaction OTP request.
                    md = new MessageDialog(adapter.context,3).setTitleText(adapter.context.getResources().getString(R.string.confirm )).setContentText("Are you sure to active this beneficiary account?").setCancelText(adapter.context.getResources().getString(R.string.cancel)).setConfirmText(adapter.context.getResources().getString(R.string.ok)).showCancelButton(true).setCancelClickListener(new DialogCloseListener(this)).setConfirmClickListener(new ActivateConfirmListener(this));
                    md.show();
                    break;

                case R.id.transfer_button:
                    Intent transfer_intent = new Intent(adapter.context, RBLTransferActivity.class);
                    // getAdapterPosition is read again for each extra. If the holder is no longer
                    // bound it returns -1, the list lookup throws, and the catch below logs it, so
                    // no screen opens.
                    transfer_intent.putExtra(AppConstants.EXTRA_BENEFICIARY_CODE, ((RemitterDetails) adapter.beneficiaries.get(getAdapterPosition())).getBeneficiaryCode());
                    transfer_intent.putExtra(AppConstants.KEY_ORG_ACK_NO_2, ((RemitterDetails) adapter.beneficiaries.get(getAdapterPosition())).getOrgAckNo());
                    transfer_intent.putExtra(AppConstants.KEY_ACC_NAME_3, ((RemitterDetails) adapter.beneficiaries.get(getAdapterPosition())).getName());
                    transfer_intent.putExtra(AppConstants.EXTRA_ACCOUNT_NUMBER, ((RemitterDetails) adapter.beneficiaries.get(getAdapterPosition())).getBankAccountNumber());
                    transfer_intent.putExtra(AppConstants.KEY_BANK_2, ((RemitterDetails) adapter.beneficiaries.get(getAdapterPosition())).getBankName());
                    transfer_intent.putExtra(AppConstants.EXTRA_IFSC, ((RemitterDetails) adapter.beneficiaries.get(getAdapterPosition())).getBankIfscode());
                    adapter.context.startActivity(transfer_intent);
                    ((Activity) adapter.context).finish();
                    ((Activity) adapter.context).overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                    break;

                case R.id.remove_button:
                    // Confirm goes to RemoveConfirmListener, which sends only the beneficiary code
                    // to the deactivate request, and the reply lands in the adapter's onResult.
                    md = new MessageDialog(adapter.context,3).setTitleText(adapter.context.getResources().getString(R.string.remove_beneficiary)).setContentText(adapter.context.getResources().getString(R.string.are_you_sure_to_remove)).setCancelText(adapter.context.getResources().getString(R.string.cancel)).setConfirmText(adapter.context.getResources().getString(R.string.ok)).showCancelButton(true).setCancelClickListener(new DialogCancelListener2(this)).setConfirmClickListener(new RemoveConfirmListener(this));
                    md.show();
                    break;
            }

        } catch (Exception ex) {
            // Any failure, including the Activity cast, is logged with the adapter's tag and the
            // click is dropped.
            ErrorLogger.log(BeneficiaryAdapter.TAG);
            ErrorLogger.logException(ex);
            ex.printStackTrace();
        }
    }
}
