/*
 * On click, sets the activity window's soft-input mode to always hidden and then calls
 * onBackPressed.
 */
package unnamed;

import android.view.View;
import android.view.WindowManager;

import com.midalia.activity.ExpandableSocialListViewActivity;

public class ExpandableBackListener implements View.OnClickListener {
    final ExpandableSocialListViewActivity activity;

    public ExpandableBackListener(ExpandableSocialListViewActivity c) {
        activity = c;
    }

    @Override
    public void onClick(View view) {
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN asks the system to keep the soft keyboard hidden when
        // this window has focus.
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        activity.onBackPressed();
    }
}
