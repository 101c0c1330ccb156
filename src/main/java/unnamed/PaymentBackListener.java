/*
 * Click listener that forwards any click on its view to the payment request activity's
 * onBackPressed.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.PaymentRequestActivity;

public class PaymentBackListener implements View.OnClickListener {

    final PaymentRequestActivity activity;

    public PaymentBackListener(PaymentRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
