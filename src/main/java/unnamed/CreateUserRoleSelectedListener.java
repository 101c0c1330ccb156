/*
 * Role spinner handler for the create-user screen. It maps the selected label to a role code from
 * the shared user type list, then decides whether a package must be chosen. For "MDealer",
 * "Dealer" and "Vendor", a package id preset in the app settings is stored as the selected dealer
 * id and the package picker is hidden. If that preset is empty or the text "null", or the role is
 * any other one, the picker is shown and account details are refreshed. Errors are logged and
 * reported rather than thrown.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.activity.CreateUserActivity;

public class CreateUserRoleSelectedListener implements AdapterView.OnItemSelectedListener {

  final CreateUserActivity activity;

  public CreateUserRoleSelectedListener(CreateUserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


      try {
        activity.setSelectedUserTypeLabel(activity, activity.getUserTypeSpinner(activity).getSelectedItem().toString());

          // Selecting the hint label counts as no choice and clears the role code in the else
          // branch.
          if ((activity.getSelectedUserTypeLabel(activity) != null) && (!activity.getSelectedUserTypeLabel(activity).equals(activity.getUserTypeHint(activity)))) {

            // With no role list loaded, the code is cleared and no package decision is made.
            if ((AppData.userTypes == null) || (AppData.userTypes.size() <= 0)) {
                activity.setUserType(activity, "");
              return;
            }
            // The loop does not stop at a match, so if two roles share a name, the last one's code
            // and package rule win. With no match, the role code stays as it was.
            for (int n = 0; n < AppData.userTypes.size(); ++n) {
                if (AppData.userTypes.get(n).getName().equals(activity.getSelectedUserTypeLabel(activity))) {
                    activity.setUserType(activity, AppData.userTypes.get(n).getCode());
                  // each user type may have a fixed package in the settings; otherwise the package must be chosen
                  if (activity.getUserType(activity).equals("MDealer")) {
                      // An empty id or the literal string "null" means no preset, so the user must
                      // pick a package from the refreshed list.
                      if ((activity.getAppSettings(activity).getMDealerPackageId().equals("null")) || (activity.getAppSettings(activity).getMDealerPackageId().length() == 0)) {
                          activity.getPackageLayout(activity).setVisibility(View.VISIBLE);
                        activity.refreshAccountDetails(activity);
                      } else {
                          activity.getPackageLayout(activity).setVisibility(View.GONE);
                          activity.setSelectedDealerId(activity, activity.getAppSettings(activity).getMDealerPackageId());
                      }
                  } else if (activity.getUserType(activity).equals("Dealer")) {
                      if ((activity.getAppSettings(activity).getDealerPackageId().equals("null")) || (activity.getAppSettings(activity).getDealerPackageId().length() == 0)) {
                          activity.getPackageLayout(activity).setVisibility(View.VISIBLE);
                        activity.refreshAccountDetails(activity);
                      } else {
                          activity.getPackageLayout(activity).setVisibility(View.GONE);
                          activity.setSelectedDealerId(activity, activity.getAppSettings(activity).getDealerPackageId());
                      }

                  } else if (!activity.getUserType(activity).equals("Vendor")) {
                      activity.getPackageLayout(activity).setVisibility(View.VISIBLE);
                    activity.refreshAccountDetails(activity);
                  } else {
                      // Vendor follows the same preset rule, using the vendor package id from the
                      // settings.
                      if ((activity.getAppSettings(activity).getVendorPackageId().equals("null")) || (activity
                              .getAppSettings(activity).getVendorPackageId().length() == 0)) {
                          activity.getPackageLayout(activity).setVisibility(View.VISIBLE);
                        activity.refreshAccountDetails(activity);
                      } else {
                          activity.getPackageLayout(activity).setVisibility(View.GONE);
                          activity.setSelectedDealerId(activity, activity.getAppSettings(activity).getVendorPackageId());
                      }
                  }

              }
          }

          } else {
              activity.setUserType(activity, "");
          }
      }  catch (Exception e) {
          // Failures, such as a null selected item or null settings ids, are printed, logged with
          // the screen tag and reported instead of crashing the selection callback.
          e.printStackTrace();
          ErrorLogger.log(activity.TAG);
          ErrorLogger.report(e);
      }

  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {
  }
}
