/*
 * On timeout, unless cancel has cleared the context, hands the work to TimeoutTimerRunnable on the
 * Activity's UI thread.
 */
package com.norravia.olx.util;

import android.app.Activity;

import java.util.TimerTask;

class TimeoutTimer extends TimerTask {
	TimeoutTimer(GpsLocation loc){
		this.gpsLocation = loc;
	}
	final GpsLocation gpsLocation;
		@Override
		public void run() {

			if(gpsLocation.context!=null)
			 ((Activity) gpsLocation.context).runOnUiThread(new TimeoutTimerRunnable(this));
			
		}
	}
