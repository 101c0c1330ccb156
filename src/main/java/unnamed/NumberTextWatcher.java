/*
 * Watches the recharge number field as the user types: once the text is exactly four characters
 * long it starts an operator lookup, and while it is shorter it rebuilds the operator spinner
 * list.
 */
package unnamed;

import com.midalia.R;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.Locale;

class NumberTextWatcher implements TextWatcher {

    final RechargeFragment2 fragment;
    private View et;

    NumberTextWatcher(RechargeFragment2 fragment, View view) {
        this.fragment = fragment;
        et = view;
    }

    public void afterTextChanged(Editable s) {

    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Only the view with id input_number is handled, so attaching this watcher to any other
        // view makes it do nothing.
        switch (et.getId()) {

            case R.id.input_number:

                try {
                    String number =
                            fragment.numberInput.getText().toString().toLowerCase(Locale.getDefault());

                    // For input 9876 one lookup is sent at length 4, a fifth character sends
                    // nothing, and deleting back to 987 resets the list; text is read from
                    // fragment.numberInput, not from s.
                    if (number.length() == 4) {
                        fragment.sendInquiry(number);
                    } else if (number.length() < 4) {
                        fragment.loadOperators();
                    }
                } catch (Exception e) {
                    ErrorLogger.log(RechargeFragment2.getLogTag());
                    ErrorLogger.logException(e);
                    e.printStackTrace();
                }
                break;
        }
    }
}
