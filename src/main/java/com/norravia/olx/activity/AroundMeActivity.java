/*
 * Shows a map of the user's surroundings, with a category button and a location button in the
 * header, and keeps the listed results fresh on a timer. onCreate builds the views, adds a
 * MyLocationOverlay and starts LocateUserRunnable on its own thread; GPS results come back through
 * locationResult. The location and category choosers are started with request codes 100 and 101,
 * and onActivityResult updates chosenLocation, selectedCategory and refreshPending before calling
 * refreshResults. The polling executor is rebuilt by restartRefreshTimer, stopped by onPause,
 * onStop and menu navigation, and restarted by onResume once selectedPoint is set. Many fields are
 * package-private because the Runnable and listener classes built with this read and write them.
 */
package com.norravia.olx.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.norravia.olx.R;
import com.norravia.olx.activity.post.ChooseCategory;
import com.norravia.olx.activity.post.Post_ad;
import com.norravia.olx.activity.signin.Profile;
import com.norravia.olx.activity.signin.SignIn;
import com.norravia.olx.model.Item2;
import com.norravia.olx.model.MapItemOverlay;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.smaug.model.AdLocation;
import com.norravia.olx.smaug.model.LocationHolder;
import com.norravia.olx.smaug.model.SmaugCategory;
import com.norravia.olx.util.GpsLocation;
import com.norravia.olx.util.Listable;
import com.norravia.olx.util.OlxAtInternetUtility;
import com.norravia.olx.util.OlxKontagentUtility;
import com.norravia.olx.util.OlxKontagentUtility.KEnumAroundMePageViews;
import com.norravia.olx.util.OlxKontagentUtility.KenumLoadingTimesLocationManual;

import hr.taltevio.util.TextFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AroundMeActivity extends MapActivity implements View.OnClickListener {

	MapView mapView;
	MyLocationOverlay myLocationOverlay;
	private Dialog dialog;
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog; categoryDialogId is 202.
	 */
	private static int locationDialogId = 201;
	AdLocation chosenLocation;
	AdLocation defaultLocation;
	LinearLayout loadingLayout;
	int defaultZoom = 15;
	private SmaugCategory parentCategory;
	SmaugCategory selectedCategory;
	private GeoPoint savedCenter;
	/**
	 * -1 means no map state is saved. onPause sets it, and onResume restores the state once and
	 * then resets this value.
	 */
	private int savedZoom = -1;
	Button leftButton;
	private Button rightButton;
	MapItemOverlay resultProvider;
	Location lastLocation;
	GeoPoint selectedPoint;
	private GpsLocation gpsLocation;
	Runnable loadLocationTask = new LoadLocationRunnable(this);
	Runnable updateMapTask = new UpdateMapRunnable(this);
	Runnable hideLoadingTask = new HideLoadingRunnable(this);
	Runnable refreshTask = new RefreshRunnable(this);
	static int categoryDialogId = 202;
	boolean categorySelected = false;
	volatile boolean isRunning = false;
	/**
	 * A new executor is built on each restart, because an ExecutorService that has been shut down
	 * cannot be started again.
	 */
	ScheduledThreadPoolExecutor refreshExecutor;
	private Runnable refreshPollTask = new RefreshPollRunnable(this);
	Runnable mapUpdateTask = new MapUpdateRunnable(this);
	/**
	 * Set before the first locate and after every location or category change.
	 */
	boolean refreshPending;
	Runnable zoomTask = new ZoomRunnable(this);
	boolean categoryChanged;
	LocationHolder locationHolder;
	static int defaultCount = 10;

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	// Define a listener that responds to location updates
	private GpsLocation.LocationResult locationResult = new LocationResultListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		OlxKontagentUtility.trackAroundMePageView(this, KEnumAroundMePageViews.Around_Me_Map);

		ViewStub header = (ViewStub) findViewById(R.id.header_placeholder);
		header.setLayoutResource(R.layout.header_title_two_buttons);
		header.inflate();
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText(R.string.Around_Me);
		leftButton = (Button) findViewById(R.id.btnLeft);
		leftButton.setText(R.string.Category);
		leftButton.setOnClickListener(this);
		rightButton = (Button) findViewById(R.id.btnRight);
		rightButton.setText(AppConfig.getSavedLocation(getBaseContext()).toString());
		rightButton.setOnClickListener(this);

		ViewStub content = (ViewStub) findViewById(R.id.content_placeholder);
		content.setLayoutResource(R.layout.around_me);
		content.inflate();

		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);

		mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);

		myLocationOverlay = new MyLocationOverlay(this, mapView);
		mapView.getOverlays().add(myLocationOverlay);

		// The listener runs once, when the overlay gets its first fix. The overlay only receives
		// fixes after enableMyLocation, which onResume calls.
		myLocationOverlay.runOnFirstFix(new FirstFixListener(this));

		tv = (TextView) findViewById(R.id.title);
		tv.setText(R.string.Around_Me);

		Button button = (Button) findViewById(R.id.btnLeft);
		button.setText(R.string.Category);

		gpsLocation = new GpsLocation();
		Thread loadLocationThread = new Thread(new LocateUserRunnable(this));
		// Set before start(), so the flag is already true before any code the thread runs.
		refreshPending = true;
		loadLocationThread.start();

		OlxAtInternetUtility.getInstance().trackAroundMePage(getApplicationContext());
	}

	/**
	 * When GpsLocation.getLocation returns false, the loading view is hidden at once. It is also
	 * hidden through hideLoadingTask on the UI thread, unless the activity is finishing.
	 */
	public final void locateUser() {
		if (!gpsLocation.getLocation(this, locationResult)) {
			loadingLayout.setVisibility(View.GONE);
			if (!isFinishing()) {
				runOnUiThread(hideLoadingTask);
			}
		}
	}

	/**
	 * chosenLocation is only assigned in onActivityResult. Until then the default location is
	 * used.
	 */
	final AdLocation getActiveLocation() {
		return chosenLocation != null ? chosenLocation : defaultLocation;
	}

	/**
	 * Shown results are cleared before the restart, so old items do not stay on the map. The new
	 * timer polls at once because its initial delay is 0.
	 */
	final void refreshResults() {
		if (resultProvider != null) {
			resultProvider.clear();
		}

		restartRefreshTimer();
	}

	/**
	 * shutdownNow interrupts a poll that is running. With a single thread and scheduleAtFixedRate,
	 * polls never overlap; a slow one only delays the next.
	 */
	public final void restartRefreshTimer() {
		if (refreshExecutor != null && !refreshExecutor.isShutdown()) {
			refreshExecutor.shutdownNow();
		}
		refreshExecutor = new ScheduledThreadPoolExecutor(1);
		refreshExecutor.scheduleAtFixedRate(refreshPollTask, 0, 3000, TimeUnit.MILLISECONDS);
	}

	// Zooms the map so that the location and all listed items fit, with a 10% margin
	final void zoomToItems(Location location, ArrayList<?> list) {
		// Null location, null list or an empty list do nothing. Every element must implement
		// Listable or the cast fails. Bounds are in microdegrees. For example, latitude 45.0 gives
		// 45000000; with items at 45010000 and 44995000 the span is 15000, and 16500 after the 1.1
		// factor.
		if (location != null && list != null && list.size() != 0) {
			int maxLatitude = (int) (location.getLatitude() * 1E06);
			int minLatitude = (int) (location.getLatitude() * 1E06);
			int minLongitude = (int) (location.getLongitude() * 1E06);
			int maxLongitude = (int) (location.getLongitude() * 1E06);
			for (int index = 0; index < list.size(); index++) {
				GeoPoint point = ((Listable) list.get(index)).getGeoPoint();
				int latitudeE6 = point.getLatitudeE6();
				int longitudeE6 = point.getLongitudeE6();
				if (latitudeE6 > maxLatitude) {
					maxLatitude = latitudeE6;
				} else if (latitudeE6 < minLatitude) {
					minLatitude = latitudeE6;
				}
				if (longitudeE6 < minLongitude) {
					minLongitude = longitudeE6;
				} else if (longitudeE6 > maxLongitude) {
					maxLongitude = longitudeE6;
				}
			}
			// zoomToSpan takes E6 spans. Math.abs makes the order of the operands irrelevant.
			mapView.getController().zoomToSpan((int) (Math.abs(maxLatitude - minLatitude) * 1.1),
					(int) (Math.abs(minLongitude - maxLongitude) * 1.1));
		}
	}

	public final void startManualLocation() {
		// The location chooser reads the current location from Post_ad's shared model
		Post_ad.adModel = new Item2();
		Post_ad.adModel.setLocation(getActiveLocation());
		Intent i = new Intent(AroundMeActivity.this, ChooseCountry.class);
		// ChooseCountry reads this extra as forceCityMode. It then seeds its selection from
		// Post_ad.adModel and hides its Save button. The chain answers request code 100 through
		// the forwarded result.
		i.putExtra("forceCity", true);
		startActivityForResult(i, 100);

		OlxKontagentUtility.trackLoadingTimesLocationManual(this,
				KenumLoadingTimesLocationManual.Manual_Location_Start);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_menu, menu);
		return true;
	}

	/**
	 * Every navigating case stops the refresh executor and finishes this activity. Ids not matched
	 * return false, so the framework can handle them.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		Intent i = null;
		switch (item.getItemId()) {
		case R.id.menu_home:
			i = new Intent(this, Main.class);
			handled = true;
			break;
		case R.id.menu_post:
			i = new Intent(this, Post_ad.class);
			handled = true;
			break;
		case R.id.menu_myolx:
			i = null;
			// AppConfig.getUser declares IOException. The executor is already shut down at that
			// point, so on failure it is restarted when a point is selected. Because i stays null
			// in this case, the shared block below is skipped.
			try {
				if (refreshExecutor != null && !refreshExecutor.isShutdown()) {
					refreshExecutor.shutdownNow();
				}
				if (AppConfig.getUser(this) != null) {
					Intent intent = new Intent(this, Profile.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(this, SignIn.class);
					startActivity(intent);
					finish();
				}
			} catch (IOException e) {
				if (selectedPoint != null) {
					restartRefreshTimer();
				}
			}

			handled = true;
			break;
		case R.id.menu_aroundme:
			i = new Intent(this, AroundMeActivity.class);
			handled = true;
			break;
		}

		if (i != null) {
			if (refreshExecutor != null && !refreshExecutor.isShutdown()) {
				refreshExecutor.shutdownNow();
			}
			startActivity(i);
			finish();
		}

		return handled;
	}

	/**
	 * Managed dialogs are built once per id and then reused by showDialog, so the category items
	 * reflect selectedCategory when the dialog is first shown. The "All Categories" entry appears
	 * only if a category was already chosen by then.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == locationDialogId) {
			AlertDialog.Builder b = new AlertDialog.Builder(this);

			final String[] items = new String[] { getString(R.string.Locate_Me_Now),
					getString(R.string.Choose_Location) };

			b.setTitle(R.string.Change_Location);
			b.setItems(items, new LocationDialogListener(this));

			this.dialog = b.create();
		} else if (id == categoryDialogId) {
			AlertDialog.Builder b = new AlertDialog.Builder(this);

			final String[] items = selectedCategory == null ? new String[] { TextFormatter.format(this,
					getResources().getString(R.string.Select_a_Category)) } : new String[] {
					TextFormatter.format(this, getResources().getString(R.string.Select_a_Category)),
					TextFormatter.format(this, getResources().getString(R.string.All_Categories)) };

			b.setTitle(TextFormatter.format(this, getResources().getString(R.string.Category)));
			b.setItems(items, new CategoryDialogListener(this));

			this.dialog = b.create();
		}

		// An id not matched returns whichever dialog was built last, or null if none was built.
		return dialog;
	}

	final void openCategoryChooser() {
		OlxAtInternetUtility.getInstance().trackStaticPage(getApplicationContext(),
				"around_me_choose_category");
		Intent i = new Intent(AroundMeActivity.this, ChooseCategory.class);
		i.putExtra("back_text", getString(R.string.Around_Me));
		// The answer comes back in onActivityResult under request code 101, carrying the
		// "data_category" and "data_parent_category" extras.
		startActivityForResult(i, 101);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) { // Choose location
			// resultCode is not checked here. The selection is read from ChooseCountry's static
			// fields, which the chooser chain leaves set in force-city mode.
			OlxKontagentUtility.trackLoadingTimesLocationManual(this,
					KenumLoadingTimesLocationManual.Manual_Location_End);
			AdLocation newLocation = new AdLocation();
			newLocation.setCity(ChooseCountry.selectedCity);
			newLocation.setState(ChooseCountry.selectedState);
			newLocation.setCountry(ChooseCountry.selectedCountry);

			if (newLocation.isComplete()) {
				GeoPoint newPoint = newLocation.getCity().getGeoPoint();
				// A city point of (0,0) is treated as having no coordinates. In that case the map
				// stays where it is and the message below is shown. chosenLocation and
				// selectedPoint are still updated.
				if (!newPoint.equals(new GeoPoint(0, 0))) {
					mapView.getController().animateTo(newPoint);
					mapView.getController().setZoom(defaultZoom);
				}

				Button setLocationButton = (Button) findViewById(R.id.btnRight);

				setLocationButton.setText(newLocation.toString());
				chosenLocation = newLocation;
				selectedPoint = chosenLocation.getCity().getGeoPoint();

				if (selectedPoint.getLatitudeE6() == 0 && selectedPoint.getLongitudeE6() == 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(TextFormatter.format(this, getResources().getString(
							R.string.This_feature_is_not_available_in_this_country)));
					builder.setPositiveButton(
							TextFormatter.format(this, getResources().getString(R.string.Ok)), null);
					builder.show();
				} else {
					// The catch also absorbs the case where no executor has been created yet. In
					// both branches refreshResults then builds a new timer.
					try {
						refreshExecutor.shutdownNow();
					} catch (Exception e) {
					}
					refreshPending = true;
				}

				refreshResults();
			}
		} else if (requestCode == 101) { // Choose category
			// A cancelled chooser leaves the category and the results unchanged.
			if (resultCode == RESULT_OK) {
				selectedCategory = data.getParcelableExtra("data_category");
				parentCategory = data.getParcelableExtra("data_parent_category");

				leftButton.setText(selectedCategory.getDisplayName());
				categorySelected = true;
				refreshPending = true;
				categoryChanged = true;
				refreshResults();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnLeft:
			// Before any category is chosen, the chooser opens directly. After that, the category
			// dialog is shown instead.
			if (selectedCategory == null) {
				openCategoryChooser();
			} else {
				showDialog(categoryDialogId);
			}
			break;
		case R.id.btnRight:
			showDialog(locationDialogId);
			break;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		OlxKontagentUtility.startSession(this);
		OlxKontagentUtility.trackAroundMePageView(this, KEnumAroundMePageViews.Around_Me_Map);
	}

	@Override
	protected void onStop() {
		super.onStop();
		OlxKontagentUtility.stopSession();
		if (refreshExecutor != null && !refreshExecutor.isShutdown()) {
			refreshExecutor.shutdownNow();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The map position is saved here so onResume can restore it. The overlay stops receiving
		// fixes until onResume enables it again.
		savedCenter = mapView.getMapCenter();
		savedZoom = mapView.getZoomLevel();

		if (refreshExecutor != null && !refreshExecutor.isShutdown()) {
			refreshExecutor.shutdownNow();
		}

		myLocationOverlay.disableMyLocation();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (savedCenter != null && savedZoom != -1) {
			mapView.getController().setCenter(savedCenter);
			mapView.getController().setZoom(savedZoom);
			savedCenter = null;
			savedZoom = -1;
		}

		myLocationOverlay.enableMyLocation();
		// Polling resumes only when selectedPoint is non-null.
		if (selectedPoint != null) {
			restartRefreshTimer();
		}

		OlxKontagentUtility.startHearthBeat(this);
	}
}
