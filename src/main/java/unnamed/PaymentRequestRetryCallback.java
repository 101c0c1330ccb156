package unnamed;

import com.midalia.activity.UserPaymentRequestActivity;

public class PaymentRequestRetryCallback implements RefreshListener2 {
    final UserPaymentRequestActivity activity;

    public PaymentRequestRetryCallback(UserPaymentRequestActivity userPaymentRequestActivity) {
        activity = userPaymentRequestActivity;
    }

    @Override
    public void onRefresh() {
        // A refresh reloads the payment requests with the default search text.
        activity.loadRequests(AppConstants.DEFAULT_SEARCH);
    }
}
