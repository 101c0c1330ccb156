/*
 * Click handler that dismisses the dialog given at construction, leaving the bill screen itself
 * open.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.midalia.activity.ViewBillActivity;

public class BillDialogCloseListener implements View.OnClickListener {
    final ViewBillActivity activity;
    final Dialog dialog;

    public BillDialogCloseListener(ViewBillActivity viewBillActivity, Dialog dialog) {
        activity = viewBillActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
