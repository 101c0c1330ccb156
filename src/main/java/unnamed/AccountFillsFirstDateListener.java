/*
 * Date-picker callback that writes the chosen start date into the from-date field, formatted with
 * the app's date format, and stores the picked year, month and day on the screen.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.midalia.activity.AccountFillsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountFillsFirstDateListener implements
    DatePickerDialog.OnDateSetListener {

  final AccountFillsActivity activity;

  public AccountFillsFirstDateListener(AccountFillsActivity activity) {
    this.activity = activity;
  }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, so one is added to build a month/day/year string for
        // the Date(String) constructor; month index 0 with day 5 gives "1/5/" followed by the
        // year.
        Date datepick = new Date(((monthOfYear + 1) + "/" + dayOfMonth + "/" + year));
        AccountFillsActivity.getFromDateInput(activity).setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(datepick));
        // The watcher is added after setText, so this pick's own text does not reach it. Later
        // edits to the field revalidate the from date.
        AccountFillsActivity.getFromDateInput(activity).addTextChangedListener(
            new AccountFillsTextWatcher(activity, AccountFillsActivity.getFromDateInput(activity)));

        AccountFillsActivity.setFromYear(activity, year);
        // The month is stored zero-based, as the picker gave it, not in the +1 form used for the
        // text.
        AccountFillsActivity.setFromMonth(activity, monthOfYear);
        AccountFillsActivity.setFromDay(activity, dayOfMonth);
    }
}
