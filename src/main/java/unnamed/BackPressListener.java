/*
 * Click listener that hands every click on its view to the create-sender activity's onBackPressed,
 * so the view acts like the back key.
 */
package unnamed;

import android.view.View;

import com.midalia.rbldmr.activity.RBLCreateSenderActivity;

public class BackPressListener implements View.OnClickListener {

    final RBLCreateSenderActivity activity;

    public BackPressListener(RBLCreateSenderActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.onBackPressed();
    }
}
