/*
 * Click handler that runs the payment request screen's back action, so the on-screen back control
 * acts like the system back key.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.UserPaymentRequestActivity;

public class PaymentRequestBackListener implements View.OnClickListener {
    final UserPaymentRequestActivity activity;

    public PaymentRequestBackListener(UserPaymentRequestActivity userPaymentRequestActivity) {
        activity = userPaymentRequestActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
