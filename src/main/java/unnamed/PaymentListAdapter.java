/*
 * RecyclerView adapter for payment rows that also sends the retry request for a row and handles
 * its reply. After the user confirms, a PaymentViewHolder's retry button leads to
 * requestPaymentDetails. That method shows a progress dialog and posts the payment ID through
 * StatusResponseHandler, with this adapter as the listener. The reply comes back to onResult,
 * which hides the progress, asks the PaymentListener to reload on SUCCESS, and shows the server
 * message in a dialog.
 */
package unnamed;

import com.midalia.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for payment rows. It is its own ResponseListener, so retry replies arrive in onResult
 * here.
 */
public class PaymentListAdapter extends RecyclerBaseAdapter implements ResponseListener {
    List items;
    private List fullList;
    private List backupList;
    private LayoutInflater inflater;
    private ProgressDialog progressDialog;
    private int selectedPosition = 0;
    public static final String TAG = "atw";
    final Context context;
    SessionManager session;
    ResponseListener callback;
    PaymentListener listener;

    public PaymentListAdapter(Context context, List items, PaymentListener listener) {
        this.context = context;
        this.items = items;
        this.callback = this;
        this.listener = listener;

        session = new SessionManager(this.context);
        // One progress dialog is reused for every request; setCancelable(false) keeps it up until
        // onResult hides it.
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setCancelable(false);

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fullList = new ArrayList();
        fullList.addAll(this.items);
        backupList = new ArrayList();
        backupList.addAll(this.items);
    }

    /**
     * Posts the token, the payment ID and the source marker to the payment request delete URL.
     * Without a connection it only shows an error dialog, so no progress dialog appears and there
     * is no reply to wait for.
     */
    void requestPaymentDetails(String paymentId) {
        try {
            if (AppHolder.networkChecker.isConnected(this.context)) {
                progressDialog.setMessage(AppConstants.MSG_PLEASE_WAIT);
                // The progress must be up before the request goes out, because onResult hides it
                // when the reply arrives.
                showProgress();

                Map<String, String> postParam = new HashMap<String, String>();
                postParam.put(AppConstants.KEY_TOKEN, session.getToken());
                postParam.put(AppConstants.KEY_PRID, paymentId);
                postParam.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

                StatusResponseHandler.getInstance(this.context).request(callback, AppConstants.PAYMENT_REQUEST_DELETE_URL, postParam);
            } else
                new MessageDialog(this.context, 3).setTitleText(this.context.getString(R.string.title_internet_error)).setContentText(this.context.getString(R.string.msg_internet_error)).show();
        } catch (Exception e) {
            ErrorLogger.logTag(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Guarded by isShowing, so a second call while the dialog is already up does nothing.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindPayment((PaymentViewHolder) holder, position);
    }

    /**
     * Fills one row from the PaymentItem at position, each field prefixed with its label, and tags
     * the retry view with the position.
     */
    public void bindPayment(PaymentViewHolder holder, int position) {
        try {
            if (items.size() > 0 && items != null) {
                holder.amountText.setText("Amount : " + ((PaymentItem) items.get(position)).getAmount());
                holder.paymentModeText.setText("Payment Mode : " + ((PaymentItem) items.get(position)).getPaymentMode());
                holder.typeText.setText("Type : " + ((PaymentItem) items.get(position)).getType());
                holder.statusText.setText("Status : " + ((PaymentItem) items.get(position)).getStatus());

                try {
                    // A time equal to the text "null" is shown as-is rather than parsed.
                    if (!((PaymentItem) items.get(position)).getTime().equals("null")) {
                        // Parses a local date-time that has a literal T between date and time and
                        // no zone. It then shows it as short weekday, day, full month name, year
                        // and 24-hour time.
                        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date date = inputDateFormat.parse(((PaymentItem) items.get(position)).getTime());
                        SimpleDateFormat outputDateFormat = new SimpleDateFormat("EE dd MMMM yyyy HH:mm:ss");
                        holder.timeText.setText("Time : " + outputDateFormat.format(date));
                    } else
                        holder.timeText.setText("Time : " + ((PaymentItem) items.get(position)).getTime());
                } catch (Exception e) {
                    // A time that does not parse, or any other exception in this block, falls back
                    // to the raw string, so the row still shows a time line.
                    holder.timeText.setText("Time : " + ((PaymentItem) items.get(position)).getTime());

                    ErrorLogger.logTag(TAG);
                    ErrorLogger.logException(e);
                    e.printStackTrace();
                }

                holder.paymentInfoText.setText("Payment Info : " + ((PaymentItem) items.get(position)).getPaymentInfo());
                holder.retryButton.setTag(position);
            }
        } catch (Exception e) {
            ErrorLogger.logTag(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String tag, String msg) {
        try {
            MessageDialog dialog;
            // The progress is hidden first for every tag, so an unknown tag still clears it.
            hideProgress();

            // On SUCCESS the listener reloads the list with three null arguments, then a success
            // dialog shows the server message. FAILED, ERROR and any other tag all get the same
            // error dialog with msg.
            if (tag.equals("SUCCESS")) {
                listener.onReload(null, null, null);
                dialog = new MessageDialog(context, 2).setTitleText(context.getString(R.string.title_success)).setContentText(msg);
            } else if (tag.equals("FAILED")) {
                dialog = new MessageDialog(context, 3).setTitleText(context.getString(R.string.title_internet_error)).setContentText(msg);
            } else if (tag.equals("ERROR"))
                dialog = new MessageDialog(context, 3).setTitleText(context.getString(R.string.title_internet_error)).setContentText(msg);
            else
                dialog = new MessageDialog(context, 3).setTitleText(context.getString(R.string.title_internet_error)).setContentText(msg);
            dialog.show();
        } catch (Exception e) {
            ErrorLogger.logTag(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Inflates list_payment_item without attaching it and hands the adapter to the holder, so its
     * retry button can reach requestPaymentDetails.
     */
    public PaymentViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_payment_item, parent, false);
        return new PaymentViewHolder(this, view);
    }
}
