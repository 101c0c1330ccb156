/*
 * Package spinner handler for the create-user screen. It finds the selected package label by name
 * in the shared package list and stores that package's id as the selected dealer id. An empty
 * label, or a missing or empty package list, clears the id instead.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.activity.CreateUserActivity;
import com.google.firebase.crash.FirebaseCrash;

public class CreateUserStateSelectedListener implements AdapterView.OnItemSelectedListener {

  final CreateUserActivity activity;

  public CreateUserStateSelectedListener(CreateUserActivity activity) {
    this.activity = activity;
  }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            activity.setSelectedPackageLabel(activity, activity.getPackageSpinner(activity).getSelectedItem().toString());
            if ((activity.getSelectedPackageLabelOf(activity) != null) && (activity.getSelectedPackageLabelOf(activity)
                    .length() > 0)) {
        if ((AppData.packages == null) || (AppData.packages.size() <= 0)) {
            activity.setSelectedDealerId(activity,"");
            return;
        }

        // There is no break, so with duplicate names the last match wins. With no match, the
        // earlier id is kept.
        for (int i = 0; i < AppData.packages.size(); i++) {
            if(AppData.packages.get(i).getName().equals(activity.getSelectedPackageLabelOf(activity))) {
                activity.setSelectedDealerId(activity,AppData.packages.get(i).getId());
            }
        }

            } else {
                activity.setSelectedDealerId(activity,"");
            }
        } catch (Exception e) {
            // Errors, such as a null selected item, are printed and sent to Firebase crash
            // reporting rather than thrown.
            e.printStackTrace();
            FirebaseCrash.log(activity.TAG);
            FirebaseCrash.report(e);
        }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {

  }

}
