/*
 * Application subclass that keeps itself in a private static field during onCreate; its static
 * block runs the AppConfig setting once at class load.
 */
package com.midalia.network;

import android.app.Application;

import unnamed.AppConfig;

public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();

    static {
        AppConfig.setCompatVectorFromResourcesEnabled(true);
    }

    private static AppController instance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
