package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.midalia.activity.HistoryActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date picker callback for the history start date. It writes the chosen day into the from-date
 * field using AppConstants.DATE_FORMAT and stores the year, month and day on the activity.
 */
public class HistoryFromDateListener implements DatePickerDialog.OnDateSetListener {

    final HistoryActivity activity;

    public HistoryFromDateListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        // The picker's month is zero-based, so it is shifted by one for this month/day/year text;
        // monthOfYear 0 becomes "1".
        String date = (monthOfYear+1)+"/"+dayOfMonth+"/"+year;

        Date mDate = new Date(date);

        SimpleDateFormat formatter = new SimpleDateFormat(AppConstants.DATE_FORMAT);

        String dateString = formatter.format(mDate);

        HistoryActivity.getFromDateEdit(activity).setText(dateString);
        // Moves the cursor to the end of the new text.
        HistoryActivity.getFromDateEdit(activity).setSelection(HistoryActivity.getFromDateEdit(activity).getText().length());

        HistoryActivity.setFromYear(activity,year);
        // The stored month stays zero-based, as the picker gave it.
        HistoryActivity.setFromMonth(activity,monthOfYear);
        HistoryActivity.setFromDay(activity, dayOfMonth);
    }
}
