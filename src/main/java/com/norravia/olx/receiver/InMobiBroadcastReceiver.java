/*
 * Handles the Play Store install-referrer broadcast. It passes the raw referrer to the InMobi
 * tracker and, when the referrer mentions seventynine, reports the utm_campaign value to that
 * network's delivery endpoint. The outcome is only logged in debug builds.
 */
package com.norravia.olx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.inmobi.adtracker.androidsdk.IMAdTrackerAnalytics;
import com.norravia.olx.smaug.AnalyticsSetup;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.util.Rest;

import java.io.IOException;

/**
 * The receiver tracks campaign data from market(inmobi campaign and 79inc)
 * 
 */
public class InMobiBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AnalyticsSetup.info("ON RECEIVE " + intent);
		// Other actions are ignored. The referrer extra is read without a null check before it is
		// handed to both trackers.
		if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
		      Bundle data = intent.getExtras();
		      final String referer = data.getString("referrer"); 
		      IMAdTrackerAnalytics.getInstance().setReferer(context, referer);
		      trackCampaign(referer);
		}
	}

	/**
	 * For example, the referrer "utm_source=seventynine&utm_campaign=abc" is split on "&". The
	 * second pair splits into ["utm_campaign","abc"], so "abc" is sent as the udid. A value such
	 * as "utm_campaign=" gives one element and sends nothing.
	 */
	private static void trackCampaign(String referer) {
		boolean isSuccess = false;
		if(referer.contains("seventynine")){
			final String[] params = referer.split("&");
			for (int i = 0; i < params.length; i++) {
				final String string = params[i];
				if(string.contains("utm_campaign")){
					final String[] utms = string.split("=");
					if(utms.length == 2){
						final String udid = utms[1];
						if(!TextUtils.isEmpty(udid)){
							try {
								Rest.getResultSimplifiedForNonOlxApiCalls("http://c.platform.seventynine.mobi/www/delivery/79inc.php?udid="+udid);
								isSuccess = true;
							} catch (IOException e) {
								isSuccess = false;
							}
						}
					}
					// Only the first parameter that contains utm_campaign is examined, whether or
					// not it yielded a usable udid.
					break;
				}
			}
		}
		if(isSuccess){
			if(AppConfig.DEBUG) Log.d("OLX-SEVENTY", "working!!!");
		} else {
			if(AppConfig.DEBUG) Log.d("OLX-SEVENTY", "not-working!!!");
		}
		
	}
}
