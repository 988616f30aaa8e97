/*
 * A timer task that stops both location listeners of a GpsLocation and answers from the providers'
 * cached fixes instead of waiting for a new one. It reads the last known fix from each enabled
 * provider and prefers the newer of two. It calls gotLocation with null when neither provider has
 * a fix.
 */
package com.norravia.olx.util;

import android.location.Location;
import android.location.LocationManager;

import java.util.TimerTask;

class GetLastLocation extends TimerTask {
	GetLastLocation(GpsLocation loc){
		this.gpsLocation = loc;
	}
	
	final GpsLocation gpsLocation;
			@Override
			public void run() {
				 gpsLocation.lm.removeUpdates(gpsLocation.locationListenerGps);
				 gpsLocation.lm.removeUpdates(gpsLocation.locationListenerNetwork);
				 Location net_loc=null, gps_loc=null;
				 if(gpsLocation.gps_enabled)
			            gps_loc=gpsLocation.lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			        if(gpsLocation.network_enabled)
			            net_loc=gpsLocation.lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			        //if there are both values use the latest one
			        if(gps_loc!=null && net_loc!=null){
			            // For example, a GPS fix stamped 1000 and a network fix stamped 2000 yield
			            // the network fix, and equal stamps also yield it.
			            if(gps_loc.getTime()>net_loc.getTime())
			                gpsLocation.locationResult.gotLocation(gps_loc);
			            else
			            	gpsLocation.locationResult.gotLocation(net_loc);
			            return;
			        }

			        if(gps_loc!=null){
			        	gpsLocation.locationResult.gotLocation(gps_loc);
			            return;
			        }
			        if(net_loc!=null){
			        	gpsLocation.locationResult.gotLocation(net_loc);
			            return;
			        }
			        gpsLocation.locationResult.gotLocation(null);
			}
		}
