/*
 * Click listener of the refund screen: starts the tabs activity, then finishes the refund screen;
 * activity.context must be an Activity, or the cast throws.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.midalia.rbldmr.activity.RBLRefundActivity;
import com.midalia.rbldmr.activity.RBLTabsActivity;

public class RefundTabsListener implements View.OnClickListener {

    final RBLRefundActivity activity;

    public RefundTabsListener(RBLRefundActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.startActivity(new Intent(activity.context, RBLTabsActivity.class));
        ((Activity)activity.context).finish();
    }
}
