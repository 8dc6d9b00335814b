package com.video.effects.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * App-wide settings: connectivity, the crop file name, the selection mode and the content
 * server's base URL.
 */
public class Global {
    /** The content server; the system property "content.server.url" points it elsewhere. */
    public static String baseUrl = System.getProperty("content.server.url", "http://localhost:8089/");

    public static String cropFileName = "CropImage.jpg";

    public static int selectMode = 0;

    public static boolean isOnline(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
