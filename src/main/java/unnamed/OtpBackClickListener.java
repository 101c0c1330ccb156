/*
 * Back button for the OTP screen that does not pop the back stack. It opens IPayTabsActivity and
 * finishes the activity's context, which must be an Activity for the cast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.midalia.ipaydmr.activity.IPayOTPActivity;
import com.midalia.ipaydmr.activity.IPayTabsActivity;

public class OtpBackClickListener implements View.OnClickListener{


    final IPayOTPActivity activity ;

    public OtpBackClickListener(IPayOTPActivity activity1) {
        activity = activity1;
    }

    public void onClick(View view) {
        activity.startActivity(new Intent(activity.context, IPayTabsActivity.class));
        ((Activity) activity.context).finish();
    }
}
