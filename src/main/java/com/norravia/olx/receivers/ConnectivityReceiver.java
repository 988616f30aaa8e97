package com.norravia.olx.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ConnectionChecker;

/**
 * Handle network state changes (notifies the connectionChecker to check the internet connection)
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Any broadcast received triggers a check; the intent's action and extras are not read.
		ConnectionChecker.checkConnection();
	}
}
