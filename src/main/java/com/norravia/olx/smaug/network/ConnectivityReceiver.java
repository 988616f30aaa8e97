/*
 * Forwards each broadcast it receives to NetworkManager.handleConnectivityChange, without reading
 * the intent or context.
 */
package com.norravia.olx.smaug.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive( Context context, Intent intent ) {
        NetworkManager.handleConnectivityChange();
    }

}
