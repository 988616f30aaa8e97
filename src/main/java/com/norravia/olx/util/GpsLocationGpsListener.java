/*
 * Accepts the first GPS fix more accurate than 2000 meters, then stops the timer and both
 * listeners and delivers the fix to the GpsLocation's result. A fix reporting 2500 meters is
 * ignored, and listening continues.
 */
package com.norravia.olx.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class GpsLocationGpsListener implements LocationListener {
	GpsLocationGpsListener(GpsLocation loc){
		this.gpsLocation = loc;
	}
	
    final GpsLocation gpsLocation;
	public void onLocationChanged(Location location) {
		if (location.getAccuracy()<GpsLocation.LOCATION_ACCURACY_OFFSET) {
			// Set first, so that a timeout runnable already posted to the UI thread finds the lock
			// and delivers nothing.
			gpsLocation.lock = true;
			gpsLocation.cancelLocationListeners();
        	
            gpsLocation.locationResult.gotLocation(location);
            OlxKontagentUtility.trackLoadingTimesLocationAuto(gpsLocation.context, OlxKontagentUtility.KenumLoadingTimesLocationAuto.Autolocation_End);
			
		}
        
    }
    public void onProviderDisabled(String provider) {

    }
    public void onProviderEnabled(String provider) {

    }
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

}
