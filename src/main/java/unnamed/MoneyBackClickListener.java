/*
 * Click handler that delegates to the activity's onBackPressed, so the clicked view acts exactly
 * like the system back key.
 */
package unnamed;

import android.view.View;

import com.midalia.ipaydmr.activity.MoneyIPayActivity;

public class MoneyBackClickListener implements View.OnClickListener {
    final MoneyIPayActivity activity;
    
    public MoneyBackClickListener(MoneyIPayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
