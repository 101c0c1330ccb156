/*
 * Dialog callback that closes the dialog with close() and then finishes the sender activity's
 * context, which must be an Activity or the cast throws.
 */
package unnamed;

import android.app.Activity;

import com.midalia.ipaydmr.activity.IPayCreateSenderActivity;

public class SenderExitListener implements DialogCallback {


    final IPayCreateSenderActivity activity ;

    public SenderExitListener(IPayCreateSenderActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.close();
        ((Activity) activity.context).finish();
    }
}
