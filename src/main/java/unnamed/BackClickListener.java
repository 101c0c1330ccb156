/*
 * Close-button listener of the SP beneficiary tabs screen; it keeps that screen so a click can run
 * the screen's back handling.
 */
package unnamed;

import android.view.View;

import com.midalia.spdmr.sptransfer.SPAddBeneAndBeneDataTabsActivity;

public class BackClickListener implements View.OnClickListener {
    final SPAddBeneAndBeneDataTabsActivity activity;

    public BackClickListener(SPAddBeneAndBeneDataTabsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The close button behaves like the hardware back button.
        this.activity.onBackPressed();
    }
}
