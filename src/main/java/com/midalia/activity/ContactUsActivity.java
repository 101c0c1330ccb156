/*
 * Shows the support contact details kept in the session store as formatted HTML, and lets the user
 * phone customer care from either of two rows. On creation it renders the stored values at once,
 * then asks the server for current settings through SupportLoader. The reply arrives in onResult,
 * which rebuilds the same text from the session store when the reply type is "SET". Both tap
 * targets share one click handler, which checks the runtime call permission and the stored
 * number's length before starting a direct call.
 */
package com.midalia.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.midalia.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.AppHolder;
import unnamed.BaseActivity;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import android.support.v4.content.ContextCompat;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.SupportLoader;

/**
 * Acts as its own click listener for the two call rows and as its own network callback, so every
 * result comes back to onResult here.
 */
public class ContactUsActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    ResponseListener responseListener;
    /**
     * Set to this in onCreate; toasts, dialogs and the call intent all use it, so nothing that
     * touches it may run before that assignment.
     */
    Context context;
    public static final String TAG = ContactUsActivity.class.getSimpleName();
    private Toolbar toolbar;
    private TextView customerCareText;
    /**
     * Source of every displayed value and of the number dialled; it is created in onCreate before
     * the first render reads it.
     */
    private SessionManager appSettings;

    /**
     * Returns true only when a call may be placed. On API 23 and above CALL_PHONE is a runtime
     * permission, so the grant is checked on each tap; when it is missing, a toast asks for it and
     * the result is false. Below 23 the permission comes with install, so true is returned. Any
     * exception is logged and yields false, which makes the caller skip the call.
     */
    private boolean hasCallPermission() {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    Toast.makeText(context,
                            context.getString(R.string.request_permission), Toast.LENGTH_LONG).show();
                    return false;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fires the settings request and returns at once; the answer is delivered later to onResult
     * through responseListener. Only the channel parameter is sent. When the device is offline, a
     * dialog reports the network error and no request is made.
     */
    private void requestSupportInfo() {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_ANDROID);
                SupportLoader.getInstance(context)
                        .request(this.responseListener,
                                AppConstants.GET_SETTINGS_URL,
                                params);
            } else {
                new MessageDialog(context, 3)
                        .setTitleText(getString(R.string.dialog_header_error))
                        .setContentText(getString(R.string.dialog_message_network))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Acts only on the "SET" reply; any other type is ignored without a message, which leaves the
     * text from onCreate in place. A null responseType throws inside the try and is only logged.
     */
    @Override
    public void onResult(String responseType, String responseMessage) {
        try {
            if (responseType.equals("SET")) {

                // Same markup as in onCreate; the two copies must be edited together, or the text
                // will change once the reply arrives.
                String text = "<b>Customer Care  : " + appSettings.getCustomerCare() + "</b> <br/>"
                        + " <b>Support Hours  : " + appSettings.getSupportHours() + "</b> <br/> <b>Support Email : <a href=\"http://www.google.com\"><u>" + appSettings.getSupportEmail() + "</u></a></b> <br/> "
                        + " <br/>  <br/> <b>Address </b> <br/> " + appSettings.getCompanyName() + " <br/> " + appSettings.getCompanyAddress()
                        + " <br/>  <br/> <b>Welcome To " + appSettings.getCompanyName() + "</b> <br/>  <br/>"
                        + " Moreover, if you still have any questions and/or comments, or if you wish to contact us for any suggestions or ask for some help, simply email us on <b><a href=\"http://www.google.com\"><u>" + appSettings.getSupportEmail() + "</u></a></b>.";

                customerCareText = (TextView) findViewById(R.id.supportText);
                // Html.fromHtml turns the b, u, a and br tags into spans, so the TextView can show
                // bold, underlined and linked text.
                Spanned result = Html.fromHtml(text);
                customerCareText.setText(result);
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Closes this screen directly with finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Both row ids run the same steps, so a change to one branch has to be copied to the other.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.llCustomerCare:
                    if (hasCallPermission()) {
                        String mobileNumber = appSettings.getCustomerCare();
                        // Only the length is checked: ten or more characters pass, so a stored
                        // 0123456789 is dialled as tel:+910123456789, while a nine-character value
                        // shows the invalid-number dialog. A null number throws here and is caught
                        // and logged below.
                        if (mobileNumber.length() >= 10) {
                            // ACTION_CALL dials straight away instead of opening the dialer, which
                            // is why the permission check above must pass first.
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:" + "+91" + mobileNumber));
                            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(callIntent);
                        } else {
                            new MessageDialog(context, 3)
                                    .setTitleText(this.context.getResources().getString(R.string.dialog_header_error))
                                    .setContentText("Mobile Number Not Valid!")
                                    .show();
                        }
                    }
                    break;
                case R.id.llCustomerCare1:
                    if (hasCallPermission()) {
                        String mobileNumber = appSettings.getCustomerCare();
                        if (mobileNumber.length() >= 10) {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:" + "+91" + mobileNumber));
                            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(callIntent);
                        } else {
                            new MessageDialog(context, 3)
                                    .setTitleText(this.context.getResources().getString(R.string.dialog_header_error))
                                    .setContentText("Mobile Number Not Valid!")
                                    .show();
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Order matters here. The layout must be set before any findViewById, and context and
     * appSettings must exist before the first render and the request. The stored text is shown
     * before the network request, so the screen is filled while the reply is pending or when
     * offline.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_contact_us);

        context = this;
        // Passed to the loader as the callback, so onResult on this activity receives the
        // result.
        this.responseListener = this;
        appSettings = new SessionManager(getApplicationContext());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.MENU_CONTACT_US);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String text = "<b>Customer Care  : " + appSettings.getCustomerCare() + "</b> <br/>"
                + " <b>Support Hours  : " + appSettings.getSupportHours() + "</b> <br/> <b>Support Email : <a href=\"http://www.google.com\"><u>" + appSettings.getSupportEmail() + "</u></a></b> <br/> "
                + " <br/>  <br/> <b>Address </b> <br/> " + appSettings.getCompanyName() + " <br/> " + appSettings.getCompanyAddress()
                + " <br/>  <br/> <b>Welcome To " + appSettings.getCompanyName() + "</b> <br/>  <br/>"
                + " Moreover, if you still have any questions and/or comments, or if you wish to contact us for any suggestions or ask for some help, simply email us on <b><a href=\"http://www.google.com\"><u>" + appSettings.getSupportEmail() + "</u></a></b>.";

        customerCareText = (TextView) findViewById(R.id.supportText);
        Spanned result = Html.fromHtml(text);
        customerCareText.setText(result);

        // Sent after the first render; when the reply arrives, onResult repaints the same
        // TextView.
        requestSupportInfo();

        // Click listeners are attached last, once the context and appSettings that onClick uses
        // are set.
        findViewById(R.id.llCustomerCare).setOnClickListener(this);
        findViewById(R.id.llCustomerCare1).setOnClickListener(this);
    }
}
