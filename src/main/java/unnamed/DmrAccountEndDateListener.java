/*
 * Takes the end date chosen in a date picker and writes it, formatted with
 * AppConstants.DATE_FORMAT, into the activity's end-date field with the cursor at the end. It then
 * stores the picked year, month and day on the activity as its "to" values.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.midalia.activity.DMRAccountFillsActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DmrAccountEndDateListener implements DatePickerDialog.OnDateSetListener {
    final DMRAccountFillsActivity activity;

    public DmrAccountEndDateListener(DMRAccountFillsActivity c) {
        activity = c;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
        // The picker's month is zero-based, so 1 is added to build month/day/year text; month
        // index 0 becomes "1" in the string.
        Date date = new Date((selectedMonth + 1) + "/" + selectedDay + "/" + selectedYear);
        DateFormat df = new SimpleDateFormat(AppConstants.DATE_FORMAT);
        DMRAccountFillsActivity.getEndDateField(activity).setText(df.format(date));
        // The text was just replaced, so the caret is moved to its end, after the last character.
        DMRAccountFillsActivity.getEndDateField(activity).setSelection(DMRAccountFillsActivity.getEndDateField(activity).getText().length());

        DMRAccountFillsActivity.setToYear(activity, selectedYear);
        // The zero-based month is stored as received, not the plus-one value used in the text.
        DMRAccountFillsActivity.setToMonth(activity, selectedMonth);
        DMRAccountFillsActivity.setToDay(activity, selectedDay);

    }
}
