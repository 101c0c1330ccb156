/*
 * Dialog callback for a completed KYC step. It starts IPayTabsActivity from the activity's context
 * and then finishes that context, which must be an Activity or the cast throws.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.midalia.ipaydmr.activity.IPayKycActivity;
import com.midalia.ipaydmr.activity.IPayTabsActivity;

public class KycSuccessListener implements DialogCallback {



    final  IPayKycActivity activity ;

    public KycSuccessListener(IPayKycActivity activity1) {
        activity = activity1;

    }

    @Override
    public void onClick(MessageDialog dialog) {
        activity.startActivity(new Intent(activity.context, IPayTabsActivity.class));
        ((Activity) activity.context).finish();
    }
}
