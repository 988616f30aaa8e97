package unnamed;

import android.util.Log;

/**
 * Log of the XMPP chat layer.
 */
public class Logger {

    public static void log(String message) {
        Log.d("XmppChat", message);
    }
}
