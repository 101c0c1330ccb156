/*
 * Back control for the bill screen: it first sets the soft input mode to keep the keyboard hidden,
 * then performs the activity's back action.
 */
package unnamed;

import android.view.View;

import android.view.WindowManager;
import com.midalia.activity.ViewBillActivity;

public class ViewBillBackListener implements View.OnClickListener {
    final ViewBillActivity activity;

    public ViewBillBackListener(ViewBillActivity viewBillActivity) {
        activity = viewBillActivity;
    }

    @Override
    public void onClick(View view) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        activity.onBackPressed();
    }
}
