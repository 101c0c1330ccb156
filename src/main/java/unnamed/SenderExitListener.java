package unnamed;

import android.app.Activity;

import com.midalia.ipaydmr.activity.IPayCreateSenderActivity;

public class SenderExitListener implements DialogButtonListener {


    final IPayCreateSenderActivity activity ;

    public SenderExitListener(IPayCreateSenderActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onConfirm(MessageDialog dialog) {
        dialog.close();
        ((Activity) activity.context).finish();
    }
}
