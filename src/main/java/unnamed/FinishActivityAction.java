package unnamed;

import android.app.Activity;

import com.midalia.rbldmr.activity.RBLCreateSenderActivity;

/**
 * Runs a() on the dialog, then finishes. activity.context must be an Activity, or the cast throws.
 */
public class FinishActivityAction implements dkc {

    final RBLCreateSenderActivity activity;

    public FinishActivityAction(RBLCreateSenderActivity activity) {

        this.activity = activity;
    }

    @Override
    public void a(djy dialog) {

        dialog.a();
        ((Activity)activity.context).finish();
    }
}
