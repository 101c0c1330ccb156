/*
 * Back control handler for the transaction screen: it sets the window's soft input mode to keep
 * the keyboard hidden, then runs the activity's back action.
 */
package unnamed;

import android.view.View;

import android.view.WindowManager;
import com.midalia.activity.TransactionActivity;

public class TransactionBackListener implements View.OnClickListener {
    final TransactionActivity activity;

    public TransactionBackListener(TransactionActivity transactionActivity) {
        activity = transactionActivity;
    }

    @Override
    public void onClick(View view) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        activity.onBackPressed();
    }
}
