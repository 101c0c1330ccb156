/*
 * Confirm handler of the activate dialog: it closes the dialog, then opens the OTP screen for this
 * holder's row and finishes the current screen with a slide transition.
 */
package unnamed;

import com.midalia.R;

import android.app.Activity;
import android.content.Intent;

import com.midalia.ipaydmr.activity.IPayOTPActivity;

class ActivateOtpListener implements DialogCallback {
    final BeneficiaryViewHolder holder;

    ActivateOtpListener(BeneficiaryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.close();
        Intent intent = new Intent(this.holder.adapter.context, IPayOTPActivity.class);
        // The position indexes the adapter's shown, possibly filtered, list, so the id belongs to
        // the row the user tapped.
        intent.putExtra("beneficiary_id", ((BeneficiaryModel) this.holder.adapter.beneficiaries.get(this.holder.getAdapterPosition())).getId());
        intent.putExtra("false", "false");
        this.holder.adapter.context.startActivity(intent);
        ((Activity) this.holder.adapter.context).finish();
        ((Activity) this.holder.adapter.context).overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
