/*
 * Runs off the UI thread: geocodes the ad's address through Rest and reads the location of the
 * first result, then on the UI thread dismisses the progress dialog and either opens the map there
 * or shows a location-not-found message.
 */
package com.norravia.olx.activity.item;

import android.widget.Toast;

import com.norravia.olx.R;
import com.norravia.olx.util.Rest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * An ad without coordinates: geocodes its address off the UI thread, then opens the map at the
 * first match.
 */
class LoadMapTask implements Runnable {

	private final Details details;

	LoadMapTask(Details details) {
		this.details = details;
	}

	@Override
	public void run() {
		String lat = null;
		String lng = null;
		try {
			String result = Rest.getGeoResultMapsV3(details, details.item.getAddress(), true);
			if (result != null) {
				// Only the first match is used; an empty results array throws JSONException and
				// ends as not found, like a network error or a null result.
				JSONObject location = new JSONObject(result).getJSONArray("results").getJSONObject(0)
						.getJSONObject("geometry").getJSONObject("location");
				lat = String.valueOf(location.getDouble("lat"));
				lng = String.valueOf(location.getDouble("lng"));
			}
		} catch (IOException e) {
			lat = null;
		} catch (JSONException e) {
			lat = null;
		}
		final String latitude = lat;
		final String longitude = lng;
		details.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (details.progressDialog != null && details.progressDialog.isShowing()) {
					details.progressDialog.dismiss();
				}
				// Only the latitude is tested because both are set on the same path, so a non-null
				// latitude means the longitude is set too.
				if (latitude != null) {
					details.openMap(latitude, longitude);
				} else {
					Toast.makeText(details, R.string.Location_not_found, Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
