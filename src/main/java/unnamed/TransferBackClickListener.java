/*
 * Click handler that leaves the transfer screen for the tabs screen by starting it explicitly and
 * finishing the transfer activity, instead of calling onBackPressed.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.midalia.ipaydmr.activity.IPayTabsActivity;
import com.midalia.ipaydmr.activity.IPayTransferActivity;

public class TransferBackClickListener implements View.OnClickListener {
    final IPayTransferActivity activity;
    
    public TransferBackClickListener(IPayTransferActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity.context, IPayTabsActivity.class));
        ((Activity) this.activity.context).finish();
    }
}
