/*
 * Shows one ad as a red pin on a map, together with the user's own position, and zooms so that
 * both fit on screen. onCreate reads the ad's title, description, latitude, longitude and parent
 * category from the Intent extras and builds a one item overlay from them. It registers a task to
 * run on the first location fix, with the ad's coordinates in microdegrees. zoomToLocation does
 * the fitting from a user Location and those coordinates. onPause and onResume turn location
 * updates off and back on. The options menu opens the home, post or profile screen, and sends the
 * user to sign in when no user data is found.
 */
package com.norravia.olx.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.norravia.olx.R;
import com.norravia.olx.activity.post.Post_ad;
import com.norravia.olx.activity.signin.Profile;
import com.norravia.olx.activity.signin.SignIn;
import com.norravia.olx.model.MapItemOverlay;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.smaug.model.MapListing;
import com.norravia.olx.util.Listable;
import com.norravia.olx.util.OlxKontagentUtility;
import com.norravia.olx.util.OlxKontagentUtility.KEnumBrowseSearchPageViews;

import java.io.IOException;
import java.util.ArrayList;

public class DetailsMapActivity extends MapActivity
{
	MapView mapView;
	MyLocationOverlay myLocationOverlay;

	private String adTitle;
	private String adDescription;
	private String adLatitude;
	private String adLongitude;
	private int parentCategoryId;
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		OlxKontagentUtility.stopSession();
	}

	/**
	 * Span multiplier used by zoomToLocation: 1.3 leaves 30% extra room around the two points.
	 */
	double zoomFactor = 1.3;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		OlxKontagentUtility.trackBrowseSearchPageView(this, KEnumBrowseSearchPageViews.Map_Item_Page, false);

		adTitle = getIntent().getStringExtra("ad_title");
		adDescription = getIntent().getStringExtra("ad_description");
		adLatitude = getIntent().getStringExtra("ad_latitude");
		adLongitude = getIntent().getStringExtra("ad_longitude");
		parentCategoryId = getIntent().getIntExtra("ad_parent_category_id", 0);
		
		ViewStub vstub = (ViewStub) findViewById(R.id.header_placeholder);
		vstub.setLayoutResource(R.layout.header_title_back_right);
		vstub.inflate();

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.Map);

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setText(R.string.View_Ad);

		Button btnRight = (Button) findViewById(R.id.btnRight);
		btnRight.setVisibility(View.INVISIBLE);

		btnBack.setOnClickListener(new MapBackClickListener(this));

		vstub = (ViewStub) findViewById(R.id.content_placeholder);
		vstub.setLayoutResource(R.layout.around_me);
		vstub.inflate();

		mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		
		View iconLoading = findViewById(R.id.loadingLayout);
		iconLoading.setVisibility(View.GONE);
		iconLoading.invalidate();
		
		// The latitude and longitude extras must be numeric strings. A missing or non-numeric
		// value makes Float.parseFloat throw, and onCreate fails.
		MapListing listing = new MapListing(adTitle, adDescription, Float.parseFloat(adLatitude), Float.parseFloat(adLongitude), parentCategoryId);
		ArrayList<Listable> listing_list = new ArrayList<Listable>();
		listing_list.add(listing);

		MapItemOverlay liOverlay = new MapItemOverlay(getResources().getDrawable(R.drawable.pinred), listing_list, this, mapView);
		liOverlay.populateOverlay();
		mapView.getOverlays().add(liOverlay);

		// Converts degrees to the integer microdegrees the map API uses. For example, 12.5 becomes
		// 12500000. x is latitude and y is longitude.
		int x = (int) (Float.parseFloat(adLatitude) * 1e6);
		int y = (int) (Float.parseFloat(adLongitude) * 1e6);

		myLocationOverlay = new MyLocationOverlay(DetailsMapActivity.this, mapView);
		myLocationOverlay.enableMyLocation();
		mapView.getOverlays().add(myLocationOverlay);

		// The map first centres on the ad. Once the user's position is first known, the registered
		// task runs with the ad's microdegree coordinates.
		myLocationOverlay.runOnFirstFix(new FirstFixZoomTask(this, x, y));
		mapView.getController().animateTo(listing.getGeoPoint());
	}

	@Override
	protected boolean isRouteDisplayed()
	{
		return false;
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {

		case R.id.menu_home:
			Intent i = new Intent(DetailsMapActivity.this, Main.class);
			startActivity(i);
			return true;

		case R.id.menu_post:
			startActivity(new Intent(DetailsMapActivity.this, Post_ad.class));
			return true;

		case R.id.menu_myolx:
			try
			{
				// A null from getUserData means nobody is signed in, so the sign in screen opens
				// instead of the profile.
				if (AppConfig.getUserData(this) == null)
				{					
					startActivity(new Intent(this, SignIn.class));		
				}
				else
				{
					Intent intent = new Intent(DetailsMapActivity.this, Profile.class);
					startActivity(intent);			
				}
			}
			catch (IOException e)
			{
				// the user data could not be read, so the user is asked to sign in
				startActivity(new Intent(this, SignIn.class));
			}
			return true;
		}
		return false;
	}

	// Zooms so that both the user location and the ad are visible and centers
	// between them
	static void zoomToLocation(DetailsMapActivity activity, Location location, int latitude, int longitude)
	{
		// The user's position is converted to microdegrees so it matches the ad's latitude and
		// longitude arguments.
		int userLatitude = (int) (location.getLatitude() * 1e6);
		int userLongitude = (int) (location.getLongitude() * 1e6);
		// Each span is the distance between the two points, times zoomFactor. For example,
		// latitudes 10000000 and 10100000 differ by 100000, giving a span of 130000.
		activity.mapView.getController().zoomToSpan((int) (Math.abs(userLatitude - latitude) * activity.zoomFactor), (int) (Math.abs(userLongitude - longitude) * activity.zoomFactor));
		// When the two points are very close, the fitted zoom can exceed 18, so it is capped
		// there.
		if (activity.mapView.getZoomLevel() > 18)
		{
			activity.mapView.getController().setZoom(18);
		}
		// Centres on the integer midpoint. For example, 10000000 and 10100000 give 10050000.
		activity.mapView.getController().animateTo(new GeoPoint((userLatitude + latitude) / 2, (userLongitude + longitude) / 2));
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// Location updates stop while the screen is hidden, and onResume turns them back on.
		myLocationOverlay.disableMyLocation();
		
		OlxKontagentUtility.stopSession();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		myLocationOverlay.enableMyLocation();
		
		OlxKontagentUtility.startHearthBeat(this);
	}
}
