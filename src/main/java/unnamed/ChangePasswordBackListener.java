/*
 * Click handler that sends each click on its view to the change-password screen's back handling,
 * closing or leaving that screen.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.ChangePasswordActivity;

public class ChangePasswordBackListener implements View.OnClickListener {

  final ChangePasswordActivity activity;

  public ChangePasswordBackListener(ChangePasswordActivity activity) {
    this.activity = activity;
  }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();

    }
}
