package com.norravia.olx.smaug.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norravia.olx.activity.OlxApplication;

/**
 * The older generation's view of the connection: read at start and on each connectivity broadcast
 * (ConnectivityReceiver).
 */
public class NetworkManager {

    private static boolean connected;

    public static void init() {
        handleConnectivityChange();
    }

    public static void handleConnectivityChange() {
        ConnectivityManager manager = (ConnectivityManager) OlxApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        connected = info != null && info.isConnected();
    }
}
