/*
 * Writes a picked end date into the report's to-date text in DATE_FORMAT and saves year, month and
 * day on the activity.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.midalia.activity.ReportActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportToDateListener implements DatePickerDialog.OnDateSetListener {
    final ReportActivity activity;

    public ReportToDateListener(ReportActivity reportActivity) {
        activity = reportActivity;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // One is added because picker months count from 0, so month 11 and day 31 give "12/31/"
        // plus the year.
        Date date = new Date((month + 1) + "/" + day + "/" + year);
        ReportActivity.getToDateText(activity).setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(date));
        ReportActivity.setToYear(activity, year);
        // Kept 0-based, unlike the displayed text.
        ReportActivity.setToMonth(activity, month);
        ReportActivity.setToDay(activity, day);
    }
}
