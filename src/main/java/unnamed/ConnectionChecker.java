/*
 * Keeps the current and previous connection type in static fields and notifies the registered
 * listeners when a fresh reading differs from the cached type. The cached type is filled lazily on
 * the first getConnectionType call. As a result, if the first call of all is checkConnection, it
 * caches the current reading and finds no change. It also offers helpers for response retry
 * decisions, phone capability and URL encoding.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.api.APIResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's network state: the current and previous connection type, and listeners told when
 * connectivity changes. Connectivity is the same checker under another name.
 */
public class ConnectionChecker {

    public interface EnvironmentListener {
        void onConnectivityChanged(boolean errorConnectivity, boolean siteDown);
    }

    private static final List<EnvironmentListener> listeners = new ArrayList<>();
    private static String connectionType;
    /**
     * Starts as "none" and changes only when checkConnection sees the type change.
     */
    private static String previousConnectionType = "none";

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) LeChuckApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when the connectivity service is unavailable, and every caller then treats
        // the device as offline.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isOnline() {
        return isConnected();
    }

    public static boolean isConnectionAvailable() {
        return isConnected();
    }

    public static String getConnectionType() {
        // Read once and cached. After that, only checkConnection replaces the value.
        if (connectionType == null) {
            connectionType = readConnectionType();
        }
        return connectionType;
    }

    public static String getPreviousConnectionType() {
        return previousConnectionType;
    }

    public static String getConnectionInfo() {
        return getConnectionType();
    }

    private static String readConnectionType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected network other than Wi-Fi, Ethernet included, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * Called on every connectivity broadcast: when the connection type changed, the change is
     * tracked and the listeners are told.
     */
    public static void checkConnection() {
        String current = readConnectionType();
        // Must read the cached value, not a fresh one. Otherwise old and current would always be
        // equal. For example, cached "wifi" with a current reading of "none" makes previous
        // "wifi", sets current to "none" and tells listeners (true, false).
        String old = getConnectionType();
        if (!current.equals(old)) {
            previousConnectionType = old;
            connectionType = current;
            Tracking.trackConnectionTypeChange();
            boolean error = !isConnected();
            // Iterates over a copy, so a listener may register or unregister during its callback
            // without a ConcurrentModificationException. The site-down flag passed here is always
            // false.
            for (EnvironmentListener listener : new ArrayList<>(listeners)) {
                listener.onConnectivityChanged(error, false);
            }
        }
    }

    public static void register(EnvironmentListener listener) {
        // The same listener is added at most once, so it is called once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregister(EnvironmentListener listener) {
        listeners.remove(listener);
    }

    /** A client error will fail the same way again, so it is not retried. */
    public static boolean isFatalResponse(APIResponse response) {
        int code = response.getStatusCode();
        // For example, 404 and CONTENT_ERROR are fatal, while 500 and 503 are not.
        return (code >= 400 && code < 500) || code == APIResponse.CONTENT_ERROR;
    }

    public static boolean isCallAvailable() {
        TelephonyManager manager = (TelephonyManager) LeChuckApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // True only for devices that report a phone radio type. Tablets without telephony, or a
        // missing service, give false.
        return manager != null && manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on Java, so this fallback returns the unencoded value only
            // in theory.
            return value;
        }
    }
}
