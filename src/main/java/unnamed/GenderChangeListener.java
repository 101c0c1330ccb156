/*
 * Radio-group listener that records the checked gender on the create-sender activity as the string
 * MALE or FEMALE.
 */
package unnamed;

import com.midalia.R;

import android.widget.RadioGroup;

import com.midalia.rbldmr.activity.RBLCreateSenderActivity;

public class GenderChangeListener implements RadioGroup.OnCheckedChangeListener {

    final RBLCreateSenderActivity activity;

    public GenderChangeListener(RBLCreateSenderActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {

        // Any other id, such as -1 after the group is cleared, keeps the gender already stored.
        switch (checkId) {

            case R.id.male_gender:

                RBLCreateSenderActivity.setGender(activity, "MALE");
                break;

            case R.id.female_gender:

                RBLCreateSenderActivity.setGender(activity, "FEMALE");
                break;
        }
    }
}
