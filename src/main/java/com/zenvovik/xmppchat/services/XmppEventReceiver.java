package com.zenvovik.xmppchat.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes alarms (status_check) and system broadcasts (connectivity, shutdown) on to the chat
 * service as its start action.
 */
public class XmppEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, XmppConnectionService.class);
        serviceIntent.setAction(intent.getAction());
        context.startService(serviceIntent);
    }
}
