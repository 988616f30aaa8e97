/*
 * Obtains one device location for a LocationResult callback. getLocation registers
 * GpsLocationGpsListener and GpsLocationNetworkListener on each enabled provider and schedules
 * TimeoutTimer. Whichever comes first, a fix more accurate than LOCATION_ACCURACY_OFFSET or the
 * timeout, stops the listeners and delivers either a location or null. The listeners and timer
 * share this object's lm, locationResult, context and lock fields. cancel clears context so that a
 * pending timeout does nothing.
 */
package com.norravia.olx.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.google.android.maps.GeoPoint;

import java.util.Timer;

public class GpsLocation {
	Timer timer1;
	protected LocationManager lm;
	LocationResult locationResult;
	boolean gps_enabled;
	boolean network_enabled;
	Context context;
    /**
     * An accuracy bound in meters, compared with Location.getAccuracy; a fix must be strictly
     * below it.
     */
    protected static final  float LOCATION_ACCURACY_OFFSET = 2000;
    /**
     * Milliseconds until TimeoutTimer fires, which is one minute.
     */
    protected static final long LOCATION_TIMEOUT = 60000;
    /**
     * A listener sets this when it accepts a fix, so a timeout already queued on the UI thread
     * skips its null result.
     */
    volatile boolean lock =false;
    LocationListener locationListenerGps = new GpsLocationGpsListener(this);
    LocationListener locationListenerNetwork = new GpsLocationNetworkListener(this);
    public boolean getLocation(Context context, LocationResult result) {
    	OlxKontagentUtility.trackLoadingTimesLocationAuto(context, OlxKontagentUtility.KenumLoadingTimesLocationAuto.Autolocation_Start);
    	this.context = context;
        //I use LocationResult callback class to pass location value from GpsLocation to user code.
        locationResult = result;
        if (lm == null) {
            lm = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
        }

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            gps_enabled = false;
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            network_enabled = false;
        }

        //don't start listeners if no provider is enabled
        if (!gps_enabled && !network_enabled) {
            return false;
        }

        if (gps_enabled) {
        	lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListenerGps);
        }
        
        if (network_enabled) {
        	lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListenerNetwork);
        }
        
        timer1 = new Timer();
        timer1.schedule(new TimeoutTimer(this), LOCATION_TIMEOUT);
        return true;
    }

    /**
     * Clearing context first means a TimeoutTimer that fires anyway posts nothing.
     */
    public synchronized void cancel() {
    	context = null;
    	cancelLocationListeners();
    }
    
    void cancelLocationListeners() {
    	if (timer1!=null) {
    	timer1.cancel();	
        timer1.purge();
    	}
    	
        if (lm!=null) {
        	lm.removeUpdates(locationListenerGps);
            lm.removeUpdates(locationListenerNetwork);	
        }  
    }

    /**
     * For example, latitude 52.2297 becomes 52229700 microdegrees, and the int cast drops any
     * digits beyond six decimals.
     */
    public static GeoPoint locationToGeoPoint(Location location) {
        return location == null ? null : new GeoPoint(
            (int)(location.getLatitude() * 1E6),
            (int)(location.getLongitude() * 1E6));
    }

    /**
     * Compares microdegree differences, so a delta of 2000 means 0.002 degrees. A null point on
     * either side counts as equal.
     */
    public static boolean equalsWithDelta(GeoPoint a, GeoPoint b, float delta) {
        return a == null || b == null ||
            (Math.abs(a.getLatitudeE6() - b.getLatitudeE6()) < delta &&
                Math.abs(a.getLongitudeE6() - b.getLongitudeE6()) < delta);
    }

    public static Location geoPointToLocation(GeoPoint a) {
        Location location = new Location("a");
        location.setLatitude(a.getLatitudeE6() / 1E6);
        location.setLongitude(a.getLongitudeE6() / 1E6);
        return location;
    }

    public static abstract class LocationResult{
        public abstract void gotLocation(Location location);
    }

}
