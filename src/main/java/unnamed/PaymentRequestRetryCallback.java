/*
 * Pull-to-refresh handler for the payment request screen: each swipe reloads the requests through
 * loadRequests, passing the shared AppConstants.firstPageLoaded value as it stands.
 */
package unnamed;

import com.midalia.activity.UserPaymentRequestActivity;
import android.support.v4.widget.SwipeRefreshLayout;

public class PaymentRequestRetryCallback implements SwipeRefreshLayout.OnRefreshListener {
    final UserPaymentRequestActivity activity;

    public PaymentRequestRetryCallback(UserPaymentRequestActivity userPaymentRequestActivity) {
        activity = userPaymentRequestActivity;
    }

    @Override
    public void onRefresh() {
        activity.loadRequests(AppConstants.firstPageLoaded);
    }
}
