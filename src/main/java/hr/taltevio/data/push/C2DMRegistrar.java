package hr.taltevio.data.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Asks the C2DM service for a registration id for the sender; the answer comes back through
 * C2DMBroadcastReceiver.
 */
public class C2DMRegistrar {

    public static void register(Context context, String senderId) {
        Intent request = new Intent("com.google.android.c2dm.intent.REGISTER");
        request.setPackage("com.google.android.gsf");
        request.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        request.putExtra("sender", senderId);
        try {
            context.startService(request);
        } catch (RuntimeException e) {
            // no C2DM service on this device
        }
    }
}
