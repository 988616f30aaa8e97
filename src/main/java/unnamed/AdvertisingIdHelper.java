package unnamed;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the device's advertising id off the main thread and keeps it in UserSession.
 */
public class AdvertisingIdHelper {

    public static void fetchAdvertisingId(Context context) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UserSession.setAdvertisingId(AdvertisingIdClient.getAdvertisingIdInfo(appContext).getId());
                } catch (Throwable t) {
                    CrashReporter.logException(t);
                }
            }
        }).start();
    }
}
