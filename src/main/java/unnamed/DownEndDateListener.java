/*
 * Puts the date chosen for the download end bound into the activity's to-date field, formatted
 * with AppConstants.DATE_FORMAT, and stores the year, month and day as its "to" values.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.midalia.activity.DownActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DownEndDateListener implements DatePickerDialog.OnDateSetListener {
    final DownActivity activity;

    public DownEndDateListener(DownActivity c) {
        activity = c;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
        // The +1 turns the zero-based picker month into the one-based month of the month/day/year
        // text.
        Date date = new Date((selectedMonth + 1) + "/" + selectedDay + "/" + selectedYear);
        DateFormat df = new SimpleDateFormat(AppConstants.DATE_FORMAT);
        DownActivity.getToDateEdit(activity).setText(df.format(date));
        // Leaves the cursor after the last character of the new text.
        DownActivity.getToDateEdit(activity).setSelection(DownActivity.getToDateEdit(activity).getText().length());

        DownActivity.setToYear(activity, selectedYear);
        // Saved as the picker's zero-based month, not the displayed one.
        DownActivity.setToMonth(activity, selectedMonth);
        DownActivity.setToDay(activity, selectedDay);

    }
}
