/*
 * Reacts to a Firebase instance-ID token refresh. It reads the new token, saves it under "regId"
 * in the private "ah_firebase" preferences and in the session, and logs it in debug builds. It
 * then announces the token through a local "registrationComplete" broadcast that carries the token
 * under "token". The token is stored before the broadcast goes out, so a receiver of that
 * broadcast can already read it from storage.
 */
package com.midalia.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import unnamed.AppConstants;
import android.support.v4.content.LocalBroadcastManager;
import unnamed.SessionManager;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String logTag = MyFirebaseInstanceIDService.class.getSimpleName();

    private void logRegistration(String token) {

        if (AppConstants.DEBUG) {
            Log.e(logTag, "sendRegistrationToServer: " + token);
        }
    }

    private void sendRegistrationToServer(String token) {
        SharedPreferences pref = getApplicationContext()
                .getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();

        editor.putString("regId", token);
        // commit writes synchronously, so the value is saved before onTokenRefresh sends its
        // broadcast.
        editor.commit();

        SessionManager session = new SessionManager(getApplicationContext());
        session.setFirebaseToken(token);
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        sendRegistrationToServer(refreshedToken);
        logRegistration(refreshedToken);

        /*
         * add reg id into broadcast
         */
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", refreshedToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
