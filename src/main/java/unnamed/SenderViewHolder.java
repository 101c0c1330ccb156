/*
 * Row holder for SenderListAdapter that binds the date, name and delete views and handles the
 * delete icon. A click on it opens a confirm dialog whose cancel button only dismisses and whose
 * confirm button, DeleteConfirmAction, submits the sender at this holder's current adapter
 * position.
 */
package unnamed;

import com.midalia.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class SenderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final SenderListAdapter adapter;

    public TextView dateView;
    public TextView nameView;
    public ImageView deleteView;

    public SenderViewHolder(SenderListAdapter adapter, View itemView) {

        super(itemView);
        this.adapter = adapter;

        dateView    = (TextView)itemView.findViewById(R.id.transaction_amount);
        nameView    = (TextView)itemView.findViewById(R.id.sender_name);
        deleteView  = (ImageView) itemView.findViewById(R.id.delete_sender);

        // Only the delete icon gets this click listener; taps elsewhere on the row are not handled
        // here.
        itemView.findViewById(R.id.delete_sender).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {
                case R.id.delete_sender:

                    String   title   = adapter.context.getResources().getString(R.string.msg_confirm);
                    String   message = adapter.context.getResources().getString(R.string.msg_confirm_text);
                    String   yes     = adapter.context.getResources().getString(R.string.dlg_box_yes);
                    String   no      = adapter.context.getResources().getString(R.string.dlg_box_no);

                    // The position is read when confirm is pressed, not when the dialog opens, so
                    // it follows list changes made in between.
                    new SweetAlertDialog(adapter.context, 3).setTitleText(title)
                            .setContentText(message)
                            .setCancelText(no)
                            .setConfirmText(yes)
                            .showCancelButton(true)
                            .setCancelClickListener(new CancelDialogAction(this))
                            .setConfirmClickListener(new DeleteConfirmAction(this))
                            .show();

                    break;
            }
        } catch(Exception e) {

            // Errors building the dialog are logged under the adapter's tag, reported and
            // swallowed.
            ErrorLogger.log(SenderListAdapter.TAG);
            ErrorLogger.report(e);

            e.printStackTrace();
        }
    }
}
