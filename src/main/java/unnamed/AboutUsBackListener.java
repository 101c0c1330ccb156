/*
 * Click handler that makes a view act as a back control by passing each click to the about-us
 * screen's own back handling.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.AboutUsActivity;

public class AboutUsBackListener implements View.OnClickListener {

  final AboutUsActivity activity;

  public AboutUsBackListener(AboutUsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onBackPressed();
  }
}
