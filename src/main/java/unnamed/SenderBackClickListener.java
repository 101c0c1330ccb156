/*
 * Click handler that routes a tap to the sender-creation activity's onBackPressed, so the
 * on-screen back button and the system back key behave the same.
 */
package unnamed;

import android.view.View;

import com.midalia.ipaydmr.activity.IPayCreateSenderActivity;

public class SenderBackClickListener implements View.OnClickListener {

    final IPayCreateSenderActivity activity;

    public SenderBackClickListener(IPayCreateSenderActivity payCreateSenderActivity) {
        activity = payCreateSenderActivity;
    }

    public void onClick(View view) {
        activity.onBackPressed();
    }
}
