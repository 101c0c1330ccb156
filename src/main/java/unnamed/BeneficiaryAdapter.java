/*
 * Shows the remitter's beneficiaries as cards and sends the OTP requests for each beneficiary. A
 * confirm listener stores the row's reference and code on this adapter and then calls
 * sendTransactionOtp or sendBeneficiaryOtp. Each of these shows a blocking progress dialog and
 * sends its request with this adapter as the listener. onResult hides the dialog, then either
 * opens the OTP screen for the two success codes or shows the server message. After that it
 * requests fresh remitter details, whose reply is not routed here. filterBeneficiaries rebuilds
 * the shown list from a snapshot taken at construction.
 */
package unnamed;

import com.midalia.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midalia.rbldmr.activity.RBLOTPActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Recycler adapter for the beneficiary list. It passes itself as the listener for every request it
 * sends, so every reply arrives in onResult.
 */
public class BeneficiaryAdapter extends RecyclerBaseAdapter implements ResponseListener {

    public static final String TAG = "bek";
    final Context context;
    /**
     * Set to this adapter in the constructor, and both OTP requests pass it, so their replies
     * reach onResult.
     */
    ResponseListener callback;
    ActionCallback actionListener, itemListener;
    /**
     * The list the recycler shows, held by reference. filterBeneficiaries clears and refills this
     * same object, so the list the caller passed in changes with it.
     */
    List beneficiaries;
    private ProgressDialog progressDialog;
    private LayoutInflater layoutInflater;
    private SessionManager sessionManager;
    /**
     * A separate copy of the entries as they were at construction, which filtering draws from.
     * Entries added to the shown list later do not appear here.
     */
    private List allBeneficiaries;
    private List copyBeneficiaries;
    /**
     * Both fields are filled by the activate and remove confirm listeners before an OTP request.
     * onResult reads them to build the OTP screen intent.
     */
    String transactionRefNo = "";
    String beneficiaryCode = "";
    private Intent intent;
    public BeneficiaryAdapter(Context context, List beneficiaries, ActionCallback actionListener, ActionCallback itemListener) {
        this.context = context;
        this.beneficiaries = beneficiaries;
        callback = this;
        sessionManager = new SessionManager(context);
        this.actionListener = actionListener;
        this.itemListener = itemListener;
        // The dialog is not cancelable, so the user cannot back out while a request is running.
        // Inside this class, only hideProgress in onResult dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        allBeneficiaries = new ArrayList<>();
        allBeneficiaries.addAll(this.beneficiaries);
        copyBeneficiaries = new ArrayList<>();
        copyBeneficiaries.addAll(this.beneficiaries);
    }

    /**
     * Sends the beneficiary code, session user, session id and remitter code to the
     * deactivate-beneficiary URL through BeneficiaryApi. Unlike sendTransactionOtp, it sends no
     * transaction reference, though RemoveConfirmListener has already stored one on the adapter.
     * Without a connection it only shows the no-internet dialog, and no progress dialog appears.
     */
    void sendBeneficiaryOtp(String beneficiaryCode) {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                Map<String, String> body = new HashMap<>();
                body.put(AppConstants.USER_NAME_KEY, sessionManager.getUserName());
                body.put("SessionID", sessionManager.getSessionId());
                body.put("BeneficiaryCode", beneficiaryCode);
                body.put("RemitterCode", sessionManager.getRemitterCode());
                body.put(AppConstants.CLIENT_KEY, AppConstants.CLIENT_VALUE);
                BeneficiaryApi.getInstance(context).sendRequest(callback, AppConstants.RBL_DEACTIVATE_BENEFICIARY_URL, body);
            } else {
                new MessageDialog(context, 3).setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.internet_not_conn)).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(ex);
        }
    }
    /**
     * Sends the same body as sendBeneficiaryOtp plus the transaction reference, through
     * TransferApi2 to the resend-OTP URL. The progress dialog is shown before sending, and inside
     * this class only onResult dismisses it.
     */
    void sendTransactionOtp(String transactionRefNo, String beneficiaryCode) {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                Map<String, String> body = new HashMap<>();
                body.put(AppConstants.USER_NAME_KEY, sessionManager.getUserName());
                body.put("SessionID", sessionManager.getSessionId());
                body.put("TransactionRefNo", transactionRefNo);
                body.put("BeneficiaryCode", beneficiaryCode);
                body.put("RemitterCode", sessionManager.getRemitterCode());
                body.put(AppConstants.CLIENT_KEY, AppConstants.CLIENT_VALUE);
                TransferApi2.getInstance(context).sendRequest(callback, AppConstants.RBL_RESEND_BENEFICIARY_OTP_URL, body);
            } else {
                new MessageDialog(context, 3).setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.internet_not_conn)).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(ex);
        }
    }

    /**
     * Requests remitter details with the NONE listener, so the reply is not delivered to this
     * adapter and the shown list is not rebuilt here. No progress dialog is shown for this
     * request.
     */
    private void fetchBeneficiaries() {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {

                Map<String, String> body = new HashMap<>();
                body.put(AppConstants.USER_NAME_KEY, sessionManager.getUserName());
                body.put("SessionID", sessionManager.getSessionId());
                body.put(AppConstants.CLIENT_KEY, AppConstants.CLIENT_VALUE);
                RemitterApi.getInstance(context).sendRequest(ResponseListener.NONE, AppConstants.REMITTER_DETAILS_URL, body);
            } else {
                new MessageDialog(context, 3).setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.internet_not_conn)).show();
            }
        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * The isShowing checks let show and hide be called repeatedly without a second show or
     * dismiss.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public int getItemCount() {
        return beneficiaries.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindBeneficiary((BeneficiaryViewHolder2) holder, position);
    }

    public void bindBeneficiary(BeneficiaryViewHolder2 holder, int position) {
        try {
            if (beneficiaries.size() > 0 && beneficiaries != null) {
                holder.nameText.setText(((RemitterDetails) beneficiaries.get(position)).getName());
                // Only the exact, case-sensitive status "ACTIVE" shows the status icon and
                // transfer button. Any other status, including "active", shows only the activate
                // button. A null status throws into the catch below.
                if (((RemitterDetails) beneficiaries.get(position)).getStatus().equals("ACTIVE")) {
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.transferButton.setVisibility(View.VISIBLE);
                    holder.activateButton.setVisibility(View.GONE);
                } else {
                    holder.statusIcon.setVisibility(View.GONE);
                    holder.transferButton.setVisibility(View.GONE);
                    holder.activateButton.setVisibility(View.VISIBLE);
                }

                holder.accountNumberText.setText(((RemitterDetails) beneficiaries.get(position)).getBankAccountNumber());
                holder.ifscText.setText(((RemitterDetails) beneficiaries.get(position)).getBankIfscode());
                holder.bankNameText.setText(((RemitterDetails) beneficiaries.get(position)).getBankName());
                // Each button is tagged with its bind position, while the holder's click handler
                // looks the row up with getAdapterPosition instead.
                holder.activateButton.setTag(Integer.valueOf(position));
                holder.transferButton.setTag(Integer.valueOf(position));
                holder.removeButton.setTag(Integer.valueOf(position));
            }
        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Lower-cases the query with the default locale and keeps each snapshot entry whose name, bank
     * name, IFSC or account number contains it. The else-if chain adds an entry only once even
     * when several fields match, so "12" found in both the name and the account number still gives
     * one copy.
     */
    public void filterBeneficiaries(String text) {
        try {
            text = text.toLowerCase(Locale.getDefault());
            beneficiaries.clear();

            // An empty query restores every snapshot entry in its original order.
            if (text.length() == 0) {
                beneficiaries.addAll(allBeneficiaries);
            } else {
                for (RemitterDetails ben : (List<RemitterDetails>) allBeneficiaries) {
                    if (ben.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                        beneficiaries.add(ben);
                    } else if (ben.getBankName().toLowerCase(Locale.getDefault()).contains(text)) {
                        beneficiaries.add(ben);
                    } else if (ben.getBankIfscode().toLowerCase(Locale.getDefault()).contains(text)) {
                        beneficiaries.add(ben);
                    } else if (ben.getBankAccountNumber().toLowerCase(Locale.getDefault()).contains(text)) {
                        beneficiaries.add(ben);
                    }
                }
            }
            // Redraws the whole list, since any number of rows may have been added or removed.
            notifyDataSetChanged();

        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorLogger.log(TAG + " FILTER");
            ErrorLogger.logException(ex);
        }
    }

    /**
     * Handles replies to both OTP requests, using the reference and code the confirm listener
     * stored before sending. Either success code starts the OTP screen and finishes the hosting
     * activity. The context must be an Activity, or the cast throws and is logged.
     */
    @Override
    public void onResult(String responseCode, String responseMessage) {
        try {
            hideProgress();
            if (responseCode.equals("RSBR0")) {
                intent = new Intent(context, RBLOTPActivity.class);
                intent.putExtra("TransactionRefNo",transactionRefNo);
                intent.putExtra("BeneficiaryCode",beneficiaryCode);
                context.startActivity(intent);
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
            } else if (responseCode.equals("DB0")) {
                intent = new Intent(context, RBLOTPActivity.class);
                intent.putExtra("TransactionRefNo","0");
                intent.putExtra("BeneficiaryCode",beneficiaryCode);
                context.startActivity(intent);
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
            }
            else {
                new MessageDialog(context, 3).setTitleText(context.getString(R.string.oops)).setContentText(responseMessage).show();
            }
            // Runs after every handled reply, success or failure, including after the activity has
            // been asked to finish.
            fetchBeneficiaries();
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorLogger.log(TAG);
            ErrorLogger.logException(ex);
        }
    }

    /**
     * Inflates the card without attaching it to the parent, as RecyclerView requires. It gives the
     * holder this adapter so its click handlers can reach the data and the request methods.
     */
    public BeneficiaryViewHolder2 createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.beneficiary_card_item,parent,false);
        return new BeneficiaryViewHolder2(this, v);
    }



}
