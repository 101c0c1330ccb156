/*
 * Holds the views of one transaction row and shares that row's details as plain text. The adapter
 * fills the public views in bindViewHolder. The holder itself handles only share clicks, building
 * the text from the adapter's current items and opening an ACTION_SEND chooser. A failure while
 * sharing shows a short centered toast and is reported to FirebaseCrash.
 */
package unnamed;

import com.midalia.R;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;

public class TransactionViewHolder5 extends BaseViewHolder implements View.OnClickListener {
    public ImageView shareButton;
    public TextView nameText;
    public TextView mobileText;
    public TextView accountText;
    public TextView titleText;
    public TextView amountText;
    public TextView statusText;
    public TextView referenceText;
    public TextView dateText;

    /**
     * Back reference used at click time for items, formatDate, and the context that starts the
     * chooser.
     */
    final TransactionAdapter adapter;

    public TransactionViewHolder5(TransactionAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        nameText = (TextView) itemView.findViewById(R.id.nameText);
        mobileText = (TextView) itemView.findViewById(R.id.mobileText);
        accountText = (TextView) itemView.findViewById(R.id.accountText);
        amountText = (TextView) itemView.findViewById(R.id.amountText);
        statusText = (TextView) itemView.findViewById(R.id.statusText);
        referenceText = (TextView) itemView.findViewById(R.id.referenceText);
        titleText = (TextView) itemView.findViewById(R.id.titleText);
        dateText = (TextView) itemView.findViewById(R.id.dateText);
        shareButton = (ImageView) itemView.findViewById(R.id.shareButton);

        // Only the share button gets this listener, so onClick sees only that id.
        itemView.findViewById(R.id.shareButton).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.shareButton:
                    try {

                        // `getAdapterPosition()` gives the row's current index in `adapter.items`, so
                        // after `filter()` the share text matches the shown row. The date is
                        // reformatted, falling back to the raw text if parsing fails.
                        String text = AppConstants.LABEL_NAME + ((TransactionItem) adapter.items.get(getAdapterPosition())).getName() + "\n" +
                                AppConstants.LABEL_MOBILE + ((TransactionItem) adapter.items.get(getAdapterPosition())).getMobile() + "\n" +
                                AppConstants.LABEL_ACCOUNT + ((TransactionItem) adapter.items.get(getAdapterPosition())).getAccount() + "\n" +
                                AppConstants.LABEL_STATUS + ((TransactionItem) adapter.items.get(getAdapterPosition())).getStatus() + "\n" +
                                AppConstants.LABEL_AMOUNT + AppConstants.CURRENCY + ((TransactionItem) adapter.items.get(getAdapterPosition())).getAmount() + "\n" +
                                AppConstants.LABEL_REFERENCE + ((TransactionItem) adapter.items.get(getAdapterPosition())).getReference() + "\n" +
                                AppConstants.LABEL_TIMESTAMP + adapter.formatDate(((TransactionItem) adapter.items.get(getAdapterPosition())).getDate()) + "\n";

                        // Each line of the text is a label, then a value. The chooser offers any
                        // app that accepts text/plain.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                        sendIntent.setType("text/plain");

                        // Started from the context given to TransactionAdapter's constructor.
                        adapter.context.startActivity(Intent.createChooser(sendIntent, "Share via"));
                    } catch (Exception e) {
                        // Reached for any failure while building or sending the text. For example,
                        // getAdapterPosition() returns NO_POSITION (-1) for a row that is being
                        // removed, and items.get then throws.
                        Toast toast = Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.unable_text_share), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        e.printStackTrace();
                        FirebaseCrash.log(TransactionAdapter.TAG);
                        FirebaseCrash.report(e);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Reached when the inner catch's toast or reporting itself throws.
            FirebaseCrash.log(TransactionAdapter.TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }
}
