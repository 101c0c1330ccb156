/*
 * Click handler that passes a tap to the KYC activity's own onBackPressed, so the on-screen button
 * acts like the system back key.
 */
package unnamed;

import android.view.View;

import com.midalia.ipaydmr.activity.IPayKycActivity;

public class KycBackClickListener implements View.OnClickListener {


    final IPayKycActivity activity ;

    public KycBackClickListener(IPayKycActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.onBackPressed();
    }
}
