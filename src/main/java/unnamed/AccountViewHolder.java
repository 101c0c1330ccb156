/*
 * Holds the views of one beneficiary account row and handles taps on its delete, transfer and
 * resend buttons. Delete and resend build a confirmation dialog. The dialog's confirm listener
 * later calls back into the adapter, which posts the request and gets the reply in its own
 * onResult. Transfer skips the dialog and starts the transfer screen at once, with extras read
 * from AppData.spBeneficiaries at the holder's current adapter position. Any exception thrown
 * while handling a tap is logged under the adapter's TAG and goes no further.
 */
package unnamed;

import com.midalia.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.midalia.spdmr.sptransfer.SPTransferActivity;
import android.support.v7.widget.RecyclerView;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView bankNameText;
    public TextView nickNameText;
    public TextView accountNumberText;
    public TextView ifscCodeText;
    public TextView accountTypeText;
    public TextView deleteButton;
    public TextView transferButton;
    public TextView resendButton;
    /**
     * Gives access to the adapter's context for dialogs and intents. The confirm listeners also
     * reach the adapter's session, accounts and send methods through this field.
     */
    final BankAccountAdapter adapter;

    public AccountViewHolder(BankAccountAdapter adapter, View convertView) {
        super(convertView);
        this.adapter = adapter;
        bankNameText = (TextView) convertView.findViewById(R.id.accountBankText);
        nickNameText = (TextView) convertView.findViewById(R.id.accountNickNameText);
        accountNumberText = (TextView) convertView.findViewById(R.id.accountNumberText);
        ifscCodeText = (TextView) convertView.findViewById(R.id.accountIfscCodeText);
        accountTypeText = (TextView) convertView.findViewById(R.id.accountTypeText);
        deleteButton = (TextView) convertView.findViewById(R.id.accountDeleteButton);
        transferButton = (TextView) convertView.findViewById(R.id.accountTransferButton);
        resendButton = (TextView) convertView.findViewById(R.id.accountResendButton);
        // One holder is the click listener for all three buttons, and onClick branches on the view
        // id. The row position comes from getAdapterPosition, not from the tags that bindAccount
        // sets.
        convertView.findViewById(R.id.accountDeleteButton).setOnClickListener(this);
        convertView.findViewById(R.id.accountTransferButton).setOnClickListener(this);
        convertView.findViewById(R.id.accountResendButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            SweetAlertDialog dialog;
            switch (v.getId()) {
                case R.id.accountDeleteButton:
                  // The dialog is only built here and is shown after the switch. Its confirm
                  // listener therefore runs only if the user confirms, and nothing is sent before
                  // that.
                  dialog = new SweetAlertDialog(this.adapter.context, 3)
                            .setTitleText(this.adapter.context.getResources().getString(R.string.delete_bank_account_title))
                            .setContentText(AppConstants.DELETE_CONFIRM_MESSAGE)
                            .setCancelText(this.adapter.context.getResources().getString(R.string.dismiss))
                            .setConfirmText(this.adapter.context.getResources().getString(R.string.confirm))
                            .showCancelButton(true)
                            .setCancelClickListener(new CancelDialogListener2(this))
                            .setConfirmClickListener(new DeleteConfirmListener3(this));
                    // Leaves the switch so that dialog.show() below runs.
                    break;

                case R.id.accountTransferButton:
                     // Transfer reads its row from AppData.spBeneficiaries rather than from the
                     // adapter's accounts. That list must hold the same items in the same order
                     // for the extras to match the tapped row.
                     Intent intent = new Intent(this.adapter.context, SPTransferActivity.class);
                     // The beneficiary code is not shown in the row. The nick name, account
                     // number and IFSC match the labels bindAccount shows.
                     intent.putExtra(AppConstants.EXTRA_BENEFICIARY_CODE, AppData.spBeneficiaries.get(getAdapterPosition()).getBeneficiaryCode());
                     // Each extra calls getAdapterPosition again. If the holder has no position it
                     // returns -1, get(-1) throws, and the catch below logs the error before any
                     // activity starts.
                     intent.putExtra(AppConstants.KEY_ACC_NAME, AppData.spBeneficiaries.get(getAdapterPosition()).getNickName());
                     intent.putExtra(AppConstants.EXTRA_ACCOUNT_NUMBER, AppData.spBeneficiaries.get(getAdapterPosition()).getAccountNumber());
                     intent.putExtra(AppConstants.EXTRA_IFSC, AppData.spBeneficiaries.get(getAdapterPosition()).getIfsc());
                     this.adapter.context.startActivity(intent);
                     ((Activity) this.adapter.context).overridePendingTransition(R.anim.from_right, R.anim.to_right);
                    // Returns here because this branch never assigns dialog, so the shared
                    // dialog.show() must be skipped.
                    return;


                case R.id.accountResendButton:
                    dialog = new SweetAlertDialog(this.adapter.context, 3)
                          .setTitleText(this.adapter.context.getResources().getString(R.string.resend_bank_account_title))
                          .setContentText(this.adapter.context.getResources().getString(R.string.resend_bank_account_content))
                          .setCancelText(this.adapter.context.getResources().getString(R.string.dismiss))
                          .setConfirmText(this.adapter.context.getResources().getString(R.string.confirm))
                          .showCancelButton(true)
                          .setCancelClickListener(new DismissDialogListener(this))
                          .setConfirmClickListener(new ResendConfirmListener(this));
                 // Leaves the switch so the resend dialog is shown below.
                 break;
                default:
                    // Without this return, dialog would not be definitely assigned at
                    // dialog.show(), and the code would not compile. Unknown ids do nothing.
                    return;
            }
            // Shows whichever of the two dialogs the switch built.
            dialog.show();

        } catch (Exception e) {
            // Logs the adapter's TAG first, then the exception itself, so the entry can be traced
            // to this list.
            ErrorLogger.log(BankAccountAdapter.TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }
}
