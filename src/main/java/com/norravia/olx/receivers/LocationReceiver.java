/*
 * Fans location-change broadcasts out to listeners held in a static list shared by the whole
 * process. Listeners register and unregister through the static methods, and notifyListeners can
 * also be called directly without a broadcast.
 */
package com.norravia.olx.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

/**
 * Notifies the registered listeners that the location has changed.
 */
public class LocationReceiver extends BroadcastReceiver {

    /**
     * Static, so registrations outlive any single receiver instance; it is an unsynchronized
     * ArrayList, and a listener added twice is notified twice.
     */
    private static List<Listener> listeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        notifyListeners();
    }

    public static void notifyListeners() {
        // If the list changes while being walked, for example a listener removing itself in its
        // callback, the exception is printed and the remaining listeners are skipped for this
        // round.
        try {
            for (Listener listener : listeners) {
                listener.onLocationChanged();
            }
        } catch (ConcurrentModificationException ex) {
            ex.printStackTrace();
        }
    }

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public interface Listener {
        public void onLocationChanged();
    }

}
