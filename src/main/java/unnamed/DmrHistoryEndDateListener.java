/*
 * Writes the date picked for the history end bound into the activity's end-date field, formatted
 * with AppConstants.DATE_FORMAT, and stores the year, month and day as its "to" fields.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.midalia.activity.DMRHistoryActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DmrHistoryEndDateListener implements DatePickerDialog.OnDateSetListener {
    final DMRHistoryActivity activity;

    public DmrHistoryEndDateListener(DMRHistoryActivity c) {
        activity = c;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
        // The month from the picker starts at 0, hence the +1 in the month/day/year text; month
        // index 0 reads "1".
        Date date = new Date((selectedMonth + 1) + "/" + selectedDay + "/" + selectedYear);
        DateFormat df = new SimpleDateFormat(AppConstants.DATE_FORMAT);
        DMRHistoryActivity.getEndDateField(activity).setText(df.format(date));
        // Puts the caret at the end of the freshly set text.
        DMRHistoryActivity.getEndDateField(activity).setSelection(DMRHistoryActivity.getEndDateField(activity).getText().length());

        DMRHistoryActivity.setToYear(activity, selectedYear);
        // The raw zero-based month is kept here, one less than the month shown in the field.
        DMRHistoryActivity.setToMonth(activity, selectedMonth);
        DMRHistoryActivity.setToDay(activity, selectedDay);

    }
}
