/*
 * Click handler that sends every click on its view to the CustomActivity's loadDashboard, whatever
 * view was clicked.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.CustomActivity;

public class CustomActivityClickListener implements View.OnClickListener {
    final CustomActivity activity;

    public CustomActivityClickListener(CustomActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.loadDashboard();
    }
}
