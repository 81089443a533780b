package com.drateno.sdk.game;

import android.app.Application;
import android.content.Context;

/**
 * The application class named in the manifest. It keeps the application context for the SDK
 * parts that have no activity at hand.
 */
public class Drateno4GameApplicaton extends Application {
    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }
}
