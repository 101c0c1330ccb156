/*
 * Click listener that forwards any click on its view to the main profile activity's onBackPressed.
 */
package unnamed;

import android.view.View;

import com.midalia.activity.MainProfileActivity;

public class MainProfileBackListener implements View.OnClickListener {
  final MainProfileActivity activity;

  public MainProfileBackListener(MainProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onBackPressed();
  }
}
