/*
 * On the UI thread, ends a location request that no listener has answered. It removes both
 * listeners, delivers null to the result and records the end of loading. Once a fix has set lock,
 * this does nothing.
 */
package com.norravia.olx.util;

class TimeoutTimerRunnable implements Runnable {

	TimeoutTimerRunnable(TimeoutTimer timer){
		this.timer =timer;
	}
	
	final TimeoutTimer timer;
	
	@Override
	public void run() {
        if (!timer.gpsLocation.lock) {
            timer.gpsLocation.lm.removeUpdates(timer.gpsLocation.locationListenerGps);
            timer.gpsLocation.lm.removeUpdates(timer.gpsLocation.locationListenerNetwork);
            timer.gpsLocation.locationResult.gotLocation(null);
            
            OlxKontagentUtility.trackLoadingTimesLocationAuto(timer.gpsLocation.context, OlxKontagentUtility.KenumLoadingTimesLocationAuto.Autolocation_End);
        }
    }
}
