package unnamed;

import android.view.View;

import com.midalia.spdmr.sptransfer.SPOTCActivity;

public class OtcNavigationListener implements View.OnClickListener {
    final SPOTCActivity activity;

    public OtcNavigationListener(SPOTCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The toolbar arrow behaves like the hardware back button.
        this.activity.onBackPressed();
    }
}
