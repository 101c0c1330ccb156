/*
 * RecyclerView adapter for a list of SenderModel rows that also sends one server request per row.
 * Each row shows the created date reformatted and the message; its delete icon opens a confirm
 * dialog whose confirm action calls submitSender with that row's id. submitSender posts token, id
 * and request type through StatusResponseHandler with this adapter as listener, and onResult then
 * either triggers the PaymentListener reload or shows the server's message.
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
import android.support.v7.widget.RecyclerView;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class SenderListAdapter extends RecyclerView.Adapter implements ResponseListener {

    public final static  String          TAG       = "bdn";
    final Context context;

    private LayoutInflater   inflater;
    private ResponseListener listener;

    private ProgressDialog   progressDialog;
    private SessionManager   sessionManager;

    private PaymentListener  callback;

    /**
     * Backing list for the count and binding, also read by DeleteConfirmAction to find the id at a
     * holder's position.
     */
    List senders;

    /**
     * Copies of senders made once at construction; later changes to senders do not reach them.
     */
    private List                     filteredSenders;
    private List                     fullSenders;

    public SenderListAdapter(Context context, List senders, PaymentListener listener2) {

        this.context  = context;
        this.senders  = senders;
        // The adapter is its own listener, so replies to submitSender arrive in onResult.
        this.listener = this;
        callback      = listener2;

        sessionManager  = new SessionManager(this.context);
        progressDialog  = new ProgressDialog(this.context);
        progressDialog.setCancelable(false);
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        filteredSenders = new ArrayList();
        filteredSenders.addAll(this.senders);

        fullSenders = new ArrayList();
        fullSenders.addAll(this.senders);
    }

    void submitSender(String senderId) {

        try {

            // Offline, no request is sent; a failure dialog with the check-internet text is shown
            // instead.
            Boolean  isOnline = AppHolder.networkChecker.isOnline(context);

            if (isOnline) {

                Map   params = new HashMap();

                params.put(AppConstants.KEY_TOKEN, sessionManager.getToken());
                params.put(AppConstants.KEY_ID,     senderId);
                params.put(AppConstants.KEY_REQUEST_TYPE, AppConstants.VALUE_REQUEST_TYPE);

                // listener is this adapter, so the reply arrives in onResult.
                StatusResponseHandler.getInstance(context).request(listener, AppConstants.CLEAR_NOTIFICATIONS_URL, params);

            } else {
                String   title   = context.getString(R.string.popup_message_title_failed);
                String   message = context.getString(R.string.check_internet);

                new SweetAlertDialog(context, 3).setTitleText(title)
                        .setContentText(message)
                        .show();
            }
        } catch(Exception e) {

            // Failures are logged with TAG, reported and swallowed, so the exception does not
            // reach the dialog's click handler.
            ErrorLogger.log(TAG);
            ErrorLogger.report(e);

            e.printStackTrace();
        }
    }

    /**
     * Turns yyyy-MM-dd'T'HH:mm:ss text into dd-MM-yyyy hh:mm aa in the default locale; hour 14,
     * minute 5 shows as 02:05 with the PM marker. On a parse failure the input is returned
     * unchanged.
     */
    private String formatDate(String dateStr) {

        String output = dateStr;

        SimpleDateFormat parseFromat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
        Date date;

        try {

            date = parseFromat.parse(dateStr);
            output = displayFormat.format(date);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return output;
    }

    @Override
    public int getItemCount() {

        return senders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindSender((SenderViewHolder)holder, position);
    }

    public void bindSender(SenderViewHolder holder, int position) {

        try {

            if (senders.size()>0 && senders!=null) {

                // A null date goes to setText as-is and shows as empty; any other value is
                // reformatted.
                if (((SenderModel) senders.get(position)).getCreatedDate()!=null) {
                    holder.dateView.setText(formatDate(((SenderModel) senders.get(position)).getCreatedDate()));
                } else {
                    holder.dateView.setText(((SenderModel) senders.get(position)).getCreatedDate());
                }

                holder.nameView.setText(((SenderModel) senders.get(position)).getMessage());

                // The position tag is set on the icon, while the delete path reads
                // getAdapterPosition instead.
                holder.deleteView.setTag(position);
            }
        } catch(Exception e) {

            ErrorLogger.log(TAG);
            ErrorLogger.report(e);

            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String status, String message) {

        try {

            // Case-sensitive match on SUCCESS; any other status shows the message in a failure
            // dialog, and a null status throws inside the try and is only logged.
            if (!status.equals("SUCCESS")) {

                String title = context.getString(R.string.popup_message_title_failed);
                new SweetAlertDialog(context, 3).setTitleText(title)
                        .setContentText(message)
                        .show();
            } else {

                if (callback!=null) {

                    // Three empty strings are passed; with no callback a success shows nothing.
                    callback.onReload( "", "", "");
                }
            }

        } catch(Exception e) {

            ErrorLogger.log(TAG);
            ErrorLogger.report(e);

            e.printStackTrace();
        }
    }

    public SenderViewHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rbl_item_sender, parent, false);
        return new SenderViewHolder(this, view);
    }
}
