package com.norravia.olx.push;

import android.content.Context;

import hr.taltevio.data.push.C2DMBaseReceiverService;
import hr.taltevio.data.push.C2DMBroadcastReceiver;

/**
 * Points the C2DM base service at this application's receiver service.
 */
public class OlxC2DMBroadcastReceiver extends C2DMBroadcastReceiver {

    @Override
    public final void prepare(final Context context) {
        // The service class must be at <application package>.push.OlxC2DMReceiverService for this
        // name to resolve.
        C2DMBaseReceiverService.setServiceClassName(context.getPackageName()
                + ".push.OlxC2DMReceiverService");
    }

}
