/*
 * Turns incoming Firebase Cloud Messaging messages into local notifications that open
 * NotificationsActivity. onMessageReceived handles the notification part and the data part
 * separately, so a message that carries both gives two notifications. Each part is packed into a
 * JSONObject with title, body, icon and the local receive time, then passed to handlePayload or
 * handleDataPayload. Each handler reads the four fields back, puts them as extras on
 * notificationIntent and passes it to showNotification. A missing field makes getString throw, and
 * the handler then logs the error through ErrorLogger instead of showing anything.
 */
package com.midalia.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.midalia.R;
import com.midalia.activity.NotificationsActivity;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.ErrorLogger;
import unnamed.NotificationHelper;
import com.google.firebase.messaging.RemoteMessage;
import unnamed.SessionManager;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String logTag = MyFirebaseMessagingService.class.getSimpleName();
    private NotificationHelper notificationHelper;
    private SessionManager preferences;
    /**
     * Shared by both handlers and replaced for every payload; it carries the extras on to
     * showNotification.
     */
    Intent notificationIntent;

    /**
     * NEW_TASK together with CLEAR_TASK makes a tap on the notification clear any existing task
     * and start NotificationsActivity fresh. A new NotificationHelper is built on each call, which
     * replaces the one created in onMessageReceived.
     */
    private void showNotification(Context context, String title, String message, String timeStamp, Intent intent) {

        notificationHelper = new NotificationHelper(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showNotification(title, message, timeStamp, intent);
    }

    private void handlePayload(JSONObject data) {

        try {
                // Copies the object by parsing its text again. JSONObject.put with a null value
                // removes the key, so a message without a body reaches getString with that key
                // absent; getString then throws JSONException, and the catch below logs it.
                JSONObject payload = new JSONObject(data.toString());
                String title = payload.getString("title");
                String body = payload.getString("body");
                String icon = payload.getString("icon");
                String timestamp = payload.getString("timestamp");
                if (AppConstants.DEBUG) {
                    Log.e(logTag, "title: " + title);
                }
                if (AppConstants.DEBUG) {
                    Log.e(logTag, "body: " + body);
                }
                if (AppConstants.DEBUG) {
                    Log.e(logTag, "icon: " + icon);
                }
                if (AppConstants.DEBUG) {
                    Log.e(logTag, "timestamp: " + timestamp);
                }
                // The timestamp is stored under the "time" extra, not "timestamp", so the
                // receiving screen must read it under that key.
                notificationIntent = new Intent(getApplicationContext(), NotificationsActivity.class);
                notificationIntent.putExtra("title", title);
                notificationIntent.putExtra("body", body);
                notificationIntent.putExtra("time", timestamp);
                notificationIntent.putExtra("icon", icon);
                if (notificationIntent != null) {
                    showNotification(getApplicationContext(), title, body, timestamp, notificationIntent);
                }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
        }
    }


    /**
     * Takes the same steps as handlePayload but first logs the whole JSON in debug builds;
     * onMessageReceived uses it for the data part.
     */
    private void handleDataPayload(JSONObject data) {
        if (AppConstants.DEBUG) {
            Log.e(logTag, "push json: " + data.toString());
        }
        try {
            JSONObject payload = new JSONObject(data.toString());
            String title = payload.getString("title");
            String body = payload.getString("body");
            String icon = payload.getString("icon");
            String timestamp = payload.getString("timestamp");
            if (AppConstants.DEBUG) {
                Log.e(logTag, "title: " + title);
            }
            if (AppConstants.DEBUG) {
                Log.e(logTag, "body: " + body);
            }
            if (AppConstants.DEBUG) {
                Log.e(logTag, "icon: " + icon);
            }
            if (AppConstants.DEBUG) {
                Log.e(logTag, "timestamp: " + timestamp);
            }
            notificationIntent = new Intent(getApplicationContext(), NotificationsActivity.class);
            notificationIntent.putExtra("title", title);
            notificationIntent.putExtra("body", body);
            notificationIntent.putExtra("time", timestamp);
            notificationIntent.putExtra("icon", icon);
            if (notificationIntent != null) {
                showNotification(getApplicationContext(), title, body, timestamp, notificationIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
        }
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (AppConstants.DEBUG) {
            Log.e(logTag, "From: " + remoteMessage.getFrom());
        }
        if (remoteMessage == null) {
            return;
        }
        // Check if message contains a notification payload.

        notificationHelper = new NotificationHelper(getApplicationContext());
        preferences = new SessionManager(getApplicationContext());
        // Notification part: the title is always the app name and the icon is empty, whatever
        // title the message itself carries.
        if (remoteMessage.getNotification() != null) {
            if (AppConstants.DEBUG) {
                Log.e(logTag, "Notification Body: " + remoteMessage.getNotification().getBody());
            }
            try {
                // The local receive time, formatted as yyyy-MM-dd HH:mm:ss with the default time
                // zone; the sender's own time is not used.
                String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(Calendar.getInstance().getTime());

                String title = getApplicationContext().getResources().getString(R.string.app_name);
                String body = remoteMessage.getNotification().getBody();
                String icon = "";

                JSONObject payload = new JSONObject();
                payload.put("title", title);
                payload.put("body", body);
                payload.put("icon", icon);
                payload.put("timestamp", timeStamp);

                handlePayload(payload);
            } catch (JSONException e) {
                if (AppConstants.DEBUG) {
                    Log.e(logTag, "Json Exception: " + e.getMessage());
                }
            } catch (Exception e) {
                if (AppConstants.DEBUG) {
                    Log.e(logTag, "Exception: " + e.getMessage());
                }
            }
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {

            if (AppConstants.DEBUG) {
                Log.e(logTag, "Data Payload: " + remoteMessage.getData().toString());
            }
            try {
                /*
                 * append timeStamp
                 */
                String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(Calendar.getInstance().getTime());

                // A key missing from the data map gives null, and put then leaves that key out, so
                // handleDataPayload fails on it and shows no notification.
                String title = remoteMessage.getData().get("title");
                String body = remoteMessage.getData().get("body");
                String icon = remoteMessage.getData().get("icon");

                JSONObject payload = new JSONObject();
                payload.put("title", title);
                payload.put("body", body);
                payload.put("icon", icon);
                payload.put("timestamp", timeStamp);

                // Its failures are caught and logged inside handleDataPayload, so the catch below
                // only sees errors from building the payload.
                handleDataPayload(payload);
            } catch (Exception e) {
                if (AppConstants.DEBUG) {
                    Log.e(logTag, "Exception: " + e.getMessage());
                }
            }
        }
    }
}
