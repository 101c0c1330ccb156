/*
 * Click handler that gives the create-user screen a back button by forwarding each click to
 * onBackPressed.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.CreateUserActivity;

public class CreateUserBackListener implements View.OnClickListener {

  final CreateUserActivity activity;

  public CreateUserBackListener(CreateUserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onBackPressed();
  }
}
