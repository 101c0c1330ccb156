/*
 * Item click callback for the payment request list; both a tap and a long press on a row are
 * received and leave the screen unchanged.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.UserPaymentRequestActivity;

public class PaymentRequestItemListener implements ItemClickListener {
    final UserPaymentRequestActivity activity;

    public PaymentRequestItemListener(UserPaymentRequestActivity userPaymentRequestActivity) {
        activity = userPaymentRequestActivity;
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
