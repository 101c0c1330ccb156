/*
 * On each user spinner selection, stores the selected item's text as the selected user. When the
 * activity holds a user list, it also looks up that user's id with RechargeUtils.findOperatorId
 * and stores it. Exceptions are logged with the activity tag and reported through Firebase crash
 * reporting.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.activity.DownActivity;
import com.google.firebase.crash.FirebaseCrash;

public class DownSpinnerListener implements AdapterView.OnItemSelectedListener {
    final DownActivity activity;

    public DownSpinnerListener(DownActivity c) {
        activity = c;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {

            DownActivity.setSelectedUser(activity, DownActivity.getUserSpinner(activity).getSelectedItem().toString());

            // Without a user list, only the name is updated and the previously stored user id
            // remains.
            if (DownActivity.getUserList(activity) != null) {
                DownActivity.getHelper(activity);
                String userId = RechargeUtils.findOperatorId(activity.context,
                        DownActivity.getSelectedUser(activity));
                DownActivity.setSelectedUserId(activity, userId);
            }

        } catch (Exception ex) {
            FirebaseCrash.log(DownActivity.TAG);
            FirebaseCrash.report(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
