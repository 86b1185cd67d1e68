/*
 * Answers whether the device has a usable network, through one shared instance that keeps the
 * application context and the last answer it computed; getInstance must run before isOnline.
 */
package com.obvotia.transparenteditorfree;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppStatus {

    private static AppStatus instance = new AppStatus();
    static Context context;
    ConnectivityManager connectivityManager;
    boolean connected = false;
    NetworkInfo wifiInfo, mobileInfo;

    public static AppStatus getInstance(Context ctx)
    {
        // Stores the application context, which outlives the calling activity; every call replaces
        // the stored one.
        context = ctx.getApplicationContext();
        return instance;
    }

    public boolean isOnline()
    {
        try {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // Null when no network is active; all three checks must hold for a true result, which
            // is cached for the catch below.
            connected = activeNetwork != null &&
                    activeNetwork.isAvailable() &&
                    activeNetwork.isConnected();
            return connected;

        } catch (Exception e){
            // Fall back to the last known state
            return connected;
        }
    }
}
