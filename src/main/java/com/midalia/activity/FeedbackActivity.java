/*
 * Sends a feedback message together with a kind chosen in a spinner filled from the feedback_types
 * array. The two static methods let other classes reach the spinner and set feedbackType;
 * FeedbackSpinnerListener is registered on that spinner. onClick rejects a blank message. submit
 * posts the user id, the kind, the trimmed message and a channel through StatusResponseHandler.
 * onResult closes the progress dialog, clears the message on SUCCESS and shows the server's reply
 * in a dialog for SUCCESS, FAILED or any other type.
 */
package com.midalia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.midalia.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.AppHolder;
import unnamed.BaseActivity;
import unnamed.ErrorLogger;
import unnamed.FeedbackSpinnerListener;
import unnamed.MessageDialog;
import unnamed.ResponseListener;
import unnamed.SessionManager;
import unnamed.StatusResponseHandler;

/**
 * Share your feedback: a kind picked in the spinner and a message, sent to FEEDBACK_URL, which
 * answers {"statuscode", "status"}.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    public static final String TAG = FeedbackActivity.class.getSimpleName();

    Context context;
    private SessionManager session;
    private ProgressDialog progress;
    private Spinner feedbackSpinner;
    private EditText messageInput;
    private TextInputLayout messageLayout;
    /**
     * Starts empty and is sent as it is under KEY_TITLE, so a submit made before applySelection
     * has run sends an empty kind.
     */
    private String feedbackType = "";

    public static Spinner getSpinner(FeedbackActivity activity) {
        return activity.feedbackSpinner;
    }

    /**
     * The only place feedbackType changes.
     */
    public static void applySelection(FeedbackActivity activity, String type) {
        activity.feedbackType = type;
    }

    private void submit() {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                progress.setMessage(AppConstants.MSG_PLEASE_WAIT);
                progress.show();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USER_ID, session.getUserId());
                params.put(AppConstants.KEY_TITLE, feedbackType);
                // Trimmed here as in onClick, so the text that is sent is the same text that
                // passed the blank check.
                params.put(AppConstants.KEY_MESSAGE, messageInput.getText().toString().trim());
                params.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_ANDROID);
                StatusResponseHandler.getInstance(context).request(this, AppConstants.FEEDBACK_URL, params);
            } else {
                new MessageDialog(context, 3).setTitle(getString(R.string.error_failed))
                        .setMessage(getString(R.string.network_failed)).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onResult(String type, String message) {
        try {
            if (progress.isShowing()) {
                progress.dismiss();
            }
            // On success only the message is cleared; the spinner keeps its selection.
            if (type.equals("SUCCESS")) {
                messageInput.setText("");
                new MessageDialog(context, 2).setTitle(getString(R.string.success_title))
                        .setMessage(message).show();
            } else if (type.equals("FAILED")) {
                new MessageDialog(context, 1).setTitle(getString(R.string.error_failed))
                        .setMessage(message).show();
            } else {
                new MessageDialog(context, 3).setTitle(getString(R.string.error_failed))
                        .setMessage(message).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submitFeedbackButton) {
            // The text is trimmed first, so a whitespace-only message counts as empty.
            if (messageInput.getText().toString().trim().length() < 1) {
                messageLayout.setError(getString(R.string.error_feedback_message));
                messageInput.requestFocus();
                return;
            }
            messageLayout.setErrorEnabled(false);
            submit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_feedback);

        context = this;
        session = new SessionManager(getApplicationContext());
        // Non-cancelable, so it stays on screen until onResult dismisses it.
        progress = new ProgressDialog(this);
        progress.setCancelable(false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.MENU_SHARE_FEEDBACK);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_keyboard_arrow_left_white_24dp));
        // The toolbar arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        feedbackSpinner = (Spinner) findViewById(R.id.feedbackSpinner);
        feedbackSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.feedback_types)));
        feedbackSpinner.setOnItemSelectedListener(new FeedbackSpinnerListener(this));
        messageLayout = (TextInputLayout) findViewById(R.id.feedbackMessageLayout);
        messageInput = (EditText) findViewById(R.id.feedbackMessageInput);
        findViewById(R.id.submitFeedbackButton).setOnClickListener(this);
    }
}
