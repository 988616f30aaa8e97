// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which is not served: follows the
// device location through LocationManager and runs the first-fix runnables once a fix is known.
package com.google.android.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class MyLocationOverlay extends Overlay implements LocationListener {

    private final LocationManager locationManager;
    private final List<Runnable> firstFixRunnables = new ArrayList<Runnable>();
    private Location lastFix;

    /**
     * The mapView argument is ignored, so the device's position is never drawn on a map, unlike
     * the Maps add-on, which draws it there.
     */
    public MyLocationOverlay(Context context, MapView mapView) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public synchronized boolean enableMyLocation() {
        boolean enabled = false;
        for (String provider : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            try {
                if (locationManager != null && locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, 0, 0, this);
                    Location known = locationManager.getLastKnownLocation(provider);
                    if (known != null && lastFix == null) {
                        onLocationChanged(known);
                    }
                    enabled = true;
                }
            } catch (SecurityException e) {
                // no location permission: the overlay stays without a fix
            }
        }
        return enabled;
    }

    public synchronized void disableMyLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    public synchronized boolean runOnFirstFix(Runnable runnable) {
        if (lastFix != null) {
            new Thread(runnable).start();
            return true;
        }
        firstFixRunnables.add(runnable);
        return false;
    }

    public synchronized GeoPoint getMyLocation() {
        return lastFix == null ? null : new GeoPoint((int) (lastFix.getLatitude() * 1E6), (int) (lastFix.getLongitude() * 1E6));
    }

    public synchronized Location getLastFix() {
        return lastFix;
    }

    @Override
    public synchronized void onLocationChanged(Location location) {
        lastFix = location;
        for (Runnable runnable : firstFixRunnables) {
            new Thread(runnable).start();
        }
        firstFixRunnables.clear();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
