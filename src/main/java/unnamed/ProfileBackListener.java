/*
 * Click listener that forwards any click on its view to the profile activity's onBackPressed.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.ProfileActivity;

public class ProfileBackListener implements View.OnClickListener {

    final ProfileActivity activity;

    public ProfileBackListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
