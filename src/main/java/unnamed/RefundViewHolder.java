/*
 * Binds one transaction row's views and handles taps on its refund and share controls. A refund
 * either claims directly through adapter.refundClaimApi or opens RBLRefundActivity with the
 * record's fields and finishes the host activity. Share builds a plain-text summary and opens the
 * system chooser. adapter.context is used to start activities and is cast to Activity to finish
 * it.
 */
package unnamed;

import com.midalia.R;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.midalia.rbldmr.activity.RBLRefundActivity;

/**
 * Row holder for a transaction list. Both clickable views go through the single onClick below. It
 * reads the row's record with adapter.transactions.get(getAdapterPosition()) at click time, not from values cached
 * when the row was bound.
 */
public class RefundViewHolder extends BaseViewHolder implements View.OnClickListener{
    /**
     * Provides the transactions list, context, TAG, refundClaimApi and formatTimestamp; this
     * holder keeps no record of its own.
     */
    final TransactionAdapter2 adapter;

    /**
     * These views are only looked up here; nothing in this class writes their text.
     */
    public TextView dateText;
    public TextView bankNameText;
    public TextView accountText;
    public TextView ifscText;
    public TextView amountText;
    public TextView statusText;
    public TextView utrText;
    public TextView timestampText;
    public TextView refundButton;
    public ImageView shareButton;

    public RefundViewHolder(TransactionAdapter2 adapter, View v) {
        super(v);
        this.adapter = adapter;

        dateText = (TextView) v.findViewById(R.id.transaction_date);
        bankNameText = (TextView) v.findViewById(R.id.transaction_bank_name);
        accountText = (TextView) v.findViewById(R.id.transaction_account_text);
        ifscText = (TextView) v.findViewById(R.id.transaction_ifsc);
        amountText = (TextView) v.findViewById(R.id.transaction_transfer_amount);
        statusText = (TextView) v.findViewById(R.id.transaction_transfer_status);
        utrText = (TextView) v.findViewById(R.id.transaction_transfer_utr);
        timestampText = (TextView) v.findViewById(R.id.transaction_transfer_timestamp);
        refundButton = (TextView) v.findViewById(R.id.refund_button);
        shareButton = (ImageView) v.findViewById(R.id.share_regjson);

        // The ids set here are the same ones onClick switches on; any other id falls through the
        // switch and does nothing.
        v.findViewById(R.id.refund_button).setOnClickListener(this);
        v.findViewById(R.id.share_regjson).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        try {

            switch (v.getId()) {

                // Status is dereferenced directly. A null status throws
                // into the catch below, which only logs, so the tap shows nothing to the user.
                case R.id.refund_button:
                    try {

                        // Refund not yet linked to a beneficiary: claim it directly
                        if (adapter.transactions.get(getAdapterPosition()).getStatus().equals("CLAIMREFUND") &&
                                (adapter.transactions.get(getAdapterPosition()).getBeneficiaryCode() == null ||
                                        adapter.transactions.get(getAdapterPosition()).getBeneficiaryCode().equals("")||
                                        adapter.transactions.get(getAdapterPosition()).getBeneficiaryCode().equals("null")||
                                        adapter.transactions.get(getAdapterPosition()).getBeneficiaryCode().equals(null))){

                            // Reached when the status is CLAIMREFUND and the code is null, empty
                            // or the text "null". For example, code "null" claims here, while code
                            // "B12", or any other status, goes to the refund screen below. If a
                            // row is mid-removal, getAdapterPosition() returns NO_POSITION, the
                            // list lookup throws, and the catch logs it.
                            adapter.refundClaimApi(adapter.transactions.get(getAdapterPosition()).getTranid());

                        } else{

                            // The refund screen gets the id, ack number, beneficiary code, amount,
                            // transfer type, account, bank name and IFSC as extras, all read at
                            // tap time.
                            Intent intent = new Intent(adapter.context, RBLRefundActivity.class);

                            intent.putExtra(AppConfig.EXTRA_TRANSACTION_ID, adapter.transactions.get(getAdapterPosition()).getTranid());
                            intent.putExtra(AppConfig.EXTRA_ACK_NO, adapter.transactions.get(getAdapterPosition()).getAckNo());
                            intent.putExtra(AppConfig.EXTRA_BENEFICIARY_CODE, adapter.transactions.get(getAdapterPosition()).getBeneficiaryCode());
                            intent.putExtra(AppConfig.EXTRA_AMOUNT, adapter.transactions.get(getAdapterPosition()).getAmount());
                            intent.putExtra(AppConfig.EXTRA_TRANSFER_TYPE, adapter.transactions.get(getAdapterPosition()).getTransferType());
                            intent.putExtra(AppConfig.EXTRA_ACCOUNT_NUMBER, adapter.transactions.get(getAdapterPosition()).getBankAccountNumber());
                            intent.putExtra(AppConfig.EXTRA_BANK_NAME, adapter.transactions.get(getAdapterPosition()).getBankName());
                            intent.putExtra(AppConfig.EXTRA_IFSC, adapter.transactions.get(getAdapterPosition()).getBankIfscode());

                            // startActivity runs before the cast, so if context is not an Activity
                            // the refund screen still opens, and the ClassCastException is only
                            // logged.
                            adapter.context.startActivity(intent);
                            ((Activity) adapter.context).finish();
                            ((Activity) adapter.context).overridePendingTransition(
                                    R.anim.hold, R.anim.slide_out_to_right);
                        }


                    } catch (Exception e) {
                        ErrorLogger.log(adapter.TAG);
                        ErrorLogger.logException(e);
                        e.printStackTrace();
                    }
                    break;

                case R.id.share_regjson:
                    try {
                        // Each line is a label constant, then the value, then a newline, with the
                        // amount also prefixed by AppConfig.CURRENCY and the timestamp passed
                        // through adapter.formatTimestamp. A null field appears as the text
                        // "null".
                        String signatureText = AppConfig.SHARE_BANK_NAME
                                + adapter.transactions.get(getAdapterPosition()).getBankName() + "\n"
                                + AppConfig.SHARE_ACCOUNT_NUMBER
                                + adapter.transactions.get(getAdapterPosition()).getBankAccountNumber() + "\n"
                                + AppConfig.SHARE_IFSC
                                + adapter.transactions.get(getAdapterPosition()).getBankIfscode() + "\n"
                                + AppConfig.SHARE_TRANSFER_TYPE
                                + adapter.transactions.get(getAdapterPosition()).getTransferType() + "\n"
                                + AppConfig.SHARE_STATUS
                                + adapter.transactions.get(getAdapterPosition()).getStatus() + "\n"
                                + AppConfig.SHARE_AMOUNT + AppConfig.CURRENCY
                                + adapter.transactions.get(getAdapterPosition()).getAmount() + "\n"
                                + AppConfig.SHARE_TRANSACTION_ID
                                + adapter.transactions.get(getAdapterPosition()).getTranid() + "\n"
                                + AppConfig.SHARE_DATE
                                + adapter.formatTimestamp(adapter.transactions.get(getAdapterPosition()).getTimestamp()) + "\n";


                        // A plain-text ACTION_SEND wrapped in a chooser, so the user picks the
                        // target app each time.
                        Intent sharingIntent = new Intent(
                                android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(
                                android.content.Intent.EXTRA_TEXT,
                                signatureText);
                        adapter.context.startActivity(Intent.createChooser(
                                sharingIntent, "Share via"));
                    } catch (Exception e) {
                        // Any failure while building or starting the share shows a short toast in
                        // the centre of the screen, and the error is logged.
                        Toast toast = Toast.makeText(adapter.context,
                                adapter.context.getResources().getString(R.string.failed_to_fetch_signature), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        e.printStackTrace();
                        ErrorLogger.log(adapter.TAG);
                        ErrorLogger.logException(e);
                    }

                    break;
            }

        } catch (Exception e) {
            // Catches anything thrown outside the per-case try blocks, such as from v.getId().
            ErrorLogger.log(adapter.TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }

    }
}
