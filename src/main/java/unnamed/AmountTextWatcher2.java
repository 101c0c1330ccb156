/*
 * Reacts to each edit of the amount field on the transfer screen while it is being typed.
 * onTextChanged checks the watched view's id, and only the amount field does anything. A trimmed
 * value of exactly "0" is wiped, any other non-empty value goes to the activity's amount check,
 * and an empty value hides the amount error text. The before and after callbacks do nothing, and
 * any exception in the handler is printed and logged under the activity's tag.
 */
package unnamed;

import com.midalia.R;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.midalia.rbldmr.activity.RBLTransferActivity;

public class AmountTextWatcher2 implements TextWatcher {

    final RBLTransferActivity activity;
    private View watchedView;

    public AmountTextWatcher2(RBLTransferActivity activity, View view) {
        this.activity = activity;
        watchedView = view;
    }

    // The extra parameter is unused; the transfer screen passes null, as the OTP screen does to
    // OtpFieldWatcher.
    public AmountTextWatcher2(RBLTransferActivity activity, View view, TransferTabsListener listener) {
        this(activity, view);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        switch (watchedView.getId()) {

            case R.id.amountEdit:
                try {
                    if (!RBLTransferActivity.getAmountEdit(activity).getText().toString().trim().isEmpty()) {
                        // Only the exact trimmed text "0" is wiped, so "00" or "0.5" goes on to
                        // checkAmountValid. Wiping the field fires this watcher again with empty
                        // text, which takes the else branch below and hides the error.
                        if (RBLTransferActivity.getAmountEdit(activity).getText().toString().trim().equals("0")) {
                            RBLTransferActivity.getAmountEdit(activity).setText("");
                        } else {
                            RBLTransferActivity.checkAmountValid(activity);
                        }
                    } else {
                        RBLTransferActivity.getAmountErrorText(activity).setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ErrorLogger.log(RBLTransferActivity.logTag);
                    ErrorLogger.logException(ex);
                }
                break;


            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
