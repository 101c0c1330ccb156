/*
 * Date-picker callback for the end of the range. It formats the picked day with the app's date
 * format, writes it into the to-date field, and records the year, month and day on the screen.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.midalia.activity.AccountFillsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountFillsSecondDateListener implements DatePickerDialog.OnDateSetListener {

    final AccountFillsActivity activity;

    public AccountFillsSecondDateListener(AccountFillsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // One is added to the zero-based month to form a month/day/year string; month index 11
        // with day 31 gives "12/31/" followed by the year.
        Date datepick = new Date(((monthOfYear + 1) + "/" + dayOfMonth + "/" + year));
        AccountFillsActivity.getToDateInput(activity).setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(datepick));
        // Added after the text is set, so only later changes to the to-date field trigger its
        // validation.
        AccountFillsActivity.getToDateInput(activity).addTextChangedListener(
                new AccountFillsTextWatcher(activity, AccountFillsActivity.getToDateInput(activity)));

        AccountFillsActivity.setToYear(activity, year);
        // Saved as the picker's zero-based value.
        AccountFillsActivity.setToMonth(activity, monthOfYear);
        AccountFillsActivity.setToDay(activity, dayOfMonth);
    }
}
