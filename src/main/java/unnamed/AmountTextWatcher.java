/*
 * Validates the transfer amount as the user types. Each change is routed by the watched view's id
 * and acts only for the amount input. An empty field hides the error text, a lone zero is wiped,
 * and any other value is checked by the activity with either a capped or a plain rule, chosen by
 * the session's cap flag. Failures are printed, logged under the activity's tag and reported.
 */
package unnamed;

import com.midalia.R;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.midalia.ipaydmr.activity.IPayTransferActivity;
import com.google.firebase.crash.FirebaseCrash;

public class AmountTextWatcher implements TextWatcher {
    final IPayTransferActivity activity;
    private View targetView;
    
    private AmountTextWatcher(IPayTransferActivity activity, View view) {
        this.activity = activity;
        this.targetView = view;
    }
    
    public AmountTextWatcher(IPayTransferActivity activity, View view, TransferBackClickListener listener) {
        this(activity, view);
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.targetView.getId()) {
            case R.id.input_amount:
                try {
                    if (IPayTransferActivity.getAmountInput(this.activity).getText().toString().trim().isEmpty()) {
                        IPayTransferActivity.getErrorText(this.activity).setVisibility(View.GONE);
                    } else if (IPayTransferActivity.getAmountInput(this.activity).getText().toString().trim().equals("0")) {
                        IPayTransferActivity.getAmountInput(this.activity).setText("");
                    } else if (IPayTransferActivity.getUserSession(this.activity).getCapFlag().equals("1")) {
                        IPayTransferActivity.isCappedAmountValid(this.activity);
                    } else {
                        IPayTransferActivity.isAmountValid(this.activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrash.log(IPayTransferActivity.logTag);
                    FirebaseCrash.report(e);
                }
            default:
        }
    }
    
    @Override
    public void afterTextChanged(Editable s) {
    }
}
