/*
 * Click handler that runs the dealer panel screen's back action, so an on-screen control behaves
 * like the system back key.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.SDealerPanelActivity;

public class DealerPanelBackListener3 implements View.OnClickListener {
    final SDealerPanelActivity activity;

    public DealerPanelBackListener3(SDealerPanelActivity sDealerPanelActivity) {
        activity = sDealerPanelActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
