/*
 * Takes the start date chosen in a date picker and writes it into the activity's start-date field,
 * formatted with AppConstants.DATE_FORMAT. It then records the picked year, month and day on the
 * activity as its "from" values.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.midalia.activity.DMRAccountFillsActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DmrAccountStartDateListener implements DatePickerDialog.OnDateSetListener {
    final DMRAccountFillsActivity activity;

    public DmrAccountStartDateListener(DMRAccountFillsActivity c) {
        activity = c;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
        // Adds 1 to the zero-based picker month before building month/day/year text, so month
        // index 11 appears as "12".
        Date date = new Date((selectedMonth + 1) + "/" + selectedDay + "/" + selectedYear);
        DateFormat df = new SimpleDateFormat(AppConstants.DATE_FORMAT);
        DMRAccountFillsActivity.getStartDateField(activity).setText(df.format(date));
        // Places the cursor after the last character of the new text.
        DMRAccountFillsActivity.getStartDateField(activity).setSelection(DMRAccountFillsActivity.getStartDateField(activity).getText().length());

        DMRAccountFillsActivity.setFromYear(activity, selectedYear);
        // The zero-based month is saved unchanged, unlike the one in the displayed text.
        DMRAccountFillsActivity.setFromMonth(activity, selectedMonth);
        DMRAccountFillsActivity.setFromDay(activity, selectedDay);

    }
}
