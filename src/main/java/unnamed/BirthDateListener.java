/*
 * Date-picker callback of the create-sender form: writes the picked date into the activity's
 * date-of-birth input in AppConstants.DATE_FORMAT and stores the year, month and day on the
 * activity.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.midalia.rbldmr.activity.RBLCreateSenderActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BirthDateListener implements DatePickerDialog.OnDateSetListener {

    final RBLCreateSenderActivity activity;

    public BirthDateListener(RBLCreateSenderActivity activity) {

        this.activity = activity;
    }


    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // DatePicker months start at zero, so one is added to build the month/day/year string;
        // picking March 5 gives monthOfYear 2 and a string starting 3/5/.
        Date date = new Date((monthOfYear+1)+"/"+dayOfMonth+"/"+year);

        SimpleDateFormat dateFormat;

        dateFormat = new SimpleDateFormat(AppConstants.DATE_FORMAT);

        RBLCreateSenderActivity.getDobInput(activity).setText(dateFormat.format(date));
        RBLCreateSenderActivity.getDobInput(activity).setSelection(RBLCreateSenderActivity.getDobInput(activity).getText().length());

        RBLCreateSenderActivity.setYear(activity, year);
        RBLCreateSenderActivity.setMonth(activity, monthOfYear);
        RBLCreateSenderActivity.setDay(activity, dayOfMonth);
    }
}
