/*
 * Base map screen for picking a location, with subclasses supplying the result intent. The hosting
 * activity's intent sets the title, button text, entry point and starting point. Once the view
 * exists the MapView is created and loads the map asynchronously, and onMapReady centers it on the
 * start point or the country default. A permission check then starts the location use case, whose
 * updates store the user location and recenter the map. Lifecycle callbacks are forwarded to the
 * MapView, as it needs. Place search runs in another activity under request code 11001, and the
 * confirm button tracks the event and finishes with the subclass's result.
 */
package olx.com.delorean.fragments.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import navigation.ActivityRouter;

import butterknife.BindView;

import base.BaseFragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.norravia.olx.R;
import com.syletia.panamera.app.buyers.location.entities.MapLocationPickerBundle;
import com.syletia.panamera.domain.buyers.filter.repository.FilterRepository;
import com.syletia.panamera.domain.buyers.listings.entity.ad_listing.Place;
import com.syletia.panamera.domain.buyers.location.usecase.GetLocationUseCase;
import com.syletia.panamera.domain.common.tracking.repository.TrackingService;

import di.AppComponent;

import java.util.List;

import javax.inject.Inject;

import olx.com.delorean.domain.interactor.UseCaseObserver;
import olx.com.delorean.view.map.SearchByNameDefaultView;

import results.VoidResult;

import util.CountryLocationProvider;
import utils.NetworkUtils;
import util.PermissionUtils;

public abstract class SelectLocationMapFragment extends BaseFragment implements OnMapReadyCallback,
        GoogleMap.OnMapClickListener,View.OnClickListener, SearchByNameDefaultView.SearchByNameListener {

    /**
     * Null until onMapReady, so every method that moves the camera checks it first.
     */
    protected GoogleMap map;

    /**
     * Reset to false by each onSelectLocation, and set back to true by autoLocate or the
     * "user_last_known_location" extra.
     */
    protected boolean useUserCurrentLocation = false;

    @BindView(R.id.map)
    MapView mapView;

    @BindView(R.id.posting_map_button)
    Button confirmation;

    @BindView(R.id.search_map_location_container)
    SearchByNameDefaultView searchByNameView;

    @Inject
    GetLocationUseCase getLocationUseCase;

    @Inject
    FilterRepository filterRepository;

    @Inject
    Context appContext;

    private Place place;
    private List<String> permissionsNeverAskAgain;

    /**
     * Last value from the location use case. It stays null until the first update, and until then
     * isUserLocation returns false.
     */
    private com.solrarel.olxautos.shell.location.domain.entity.Location userLocation;

    private void finishActivity() {
        // The intent comes from the subclass's getResultIntent, which runs before finish.
        getNavigationActivity().setResult(Activity.RESULT_OK, getResultIntent());
        getNavigationActivity().finish();
    }

    private LatLng getUserLocation() {
        com.solrarel.olxautos.shell.location.domain.entity.Location location = userLocation;
        return (location != null) ? new LatLng(location.getLatitude(), location.getLongitude()) : null;
    }

    @Override
    public void autoLocate() {
        LatLng defaultCountryLatLng = getCountryLatLng();
        LatLng userLocation = getUserLocation();
        // Falls back to the country default when no location has arrived yet.
        onSelectLocation((userLocation != null) ? userLocation : defaultCountryLatLng);
        // Must follow onSelectLocation, which resets this flag to false.
        useUserCurrentLocation = true;
    }

    protected void centerMap(LatLng latLng) {
        if (map != null) {
            // Zoom 14 unless a subclass overrides getZoomLevel.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, getZoomLevel());
            map.animateCamera(cameraUpdate);
        }
    }

    protected LatLng getCountryLatLng() {
        com.solrarel.olxautos.shell.location.domain.entity.Location defaultLocation = getDefaultCountryMapLocation();
        return new LatLng(defaultLocation.getLatitude(), defaultLocation.getLongitude());
    }

    protected abstract Intent getResultIntent();

    protected int getZoomLevel() {

        return 14;
    }
    protected String getEntryPoint() {
        // Uses the "origin_source" extra when present, otherwise "other"; onSearch passes this
        // same value on to the search screen.
        return getNavigationActivity().getIntent().hasExtra("origin_source") ? getNavigationActivity().getIntent().getStringExtra("origin_source") : "other";
    }

    @Override
    public void onMapClick(LatLng latLng) {
        centerMap(latLng);
    }

    protected int getTitle() {
        // Falls back to R.string.publish when the intent has no "activityMapTitle" extra.
        return getNavigationActivity().getIntent().getIntExtra("activityMapTitle", R.string.publish);
    }

    @Override
    protected void initializeViews() {
        searchByNameView.setSearchByNameListener(this);
        confirmation.setOnClickListener(this);
        confirmation.setText(getString(getNavigationActivity().getIntent()
                .getIntExtra("btn_title",
                        R.string.btn_post_map)));
    }

    public boolean isUserLocation(final LatLng position) {
        LatLng location = getUserLocation();
        if (location != null) {
            float[] results = new float[1];
            // distanceBetween writes the distance in meters into results[0], so only a position
            // practically identical to the fetched one counts; for example, 0.05 m gives true and
            // 1 m gives false.
            android.location.Location.distanceBetween(position.latitude, position.longitude,
                    location.latitude, location.longitude, results);
            if (results[0] < 0.1)
                return true;
        }

        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getNavigationActivity().getToolbar().setTitle(getTitle());



        SelectLocationMapFragmentPermissionsDispatcher.startLocationServiceWithPermissionCheck(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11001 is the request code onSearch uses. The picked place is saved, the map is centered
        // on it, and the search view shows it.
        if (resultCode == Activity.RESULT_OK && requestCode == 11001 && data.hasExtra("place")) {
            place = (Place) data.getSerializableExtra("place");
            AppComponent.Instances.placeRepository().saveOrUpdate(place);
            onSelectLocationByName(new LatLng(place.getLatitude(), place.getLongitude()));
            searchByNameView.setPlace(place);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.posting_map_button) {
            trackingLocationApplied();
            finishActivity();
        }
    }

    protected TrackingService getTrackingUtils() {
        return AppComponent.Instances.trackingService().getValue();
    }

    protected void trackingLocationApplied() {
        getTrackingUtils().onLocationComplete("map", getEntryPoint());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read at creation so showNeverAskForLocation can pass the list on.
        permissionsNeverAskAgain = PermissionUtils.getPermissionsNeverAskAgain(getNavigationActivity());
        MapsInitializer.initialize(appContext);
    }

    @Override
    public void onDestroy() {
        if (map != null) {
            map.setMyLocationEnabled(false);
            map.clear();
        }
        // Ends the location use case so its observer stops recentering this fragment's map.
        getLocationUseCase.dispose();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        // The launching intent's picker bundle gives the initial selection: its point, or the
        // country's default without one.
        MapLocationPickerBundle start = getNavigationActivity().getIntent().getParcelableExtra("extra_data");

        map.getUiSettings().setZoomControlsEnabled(true);
        // Zoom controls are shown, but the built-in my-location button is hidden.
        map.getUiSettings().setMyLocationButtonEnabled(false);

        // The blue location dot is only enabled when location permission is already held.
        if (showDefaultLocationDot()) {
            map.setMyLocationEnabled(true);
        }
        map.setOnMapClickListener(this);

        setMapLocationInfo(start.getLatitude() != null ? new LatLng(start.getLatitude(), start.getLongitude()) : getCountryLatLng());
        // Checked after setMapLocationInfo, whose onSelectLocation call has just reset the flag to
        // false.
        if (getNavigationActivity().getIntent().getBooleanExtra("user_last_known_location", false)) {
            useUserCurrentLocation = true;
        }
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.trackPermissionsResult(permissions, grantResults, "select_map_location");
        // The dispatcher matches its own request code and either starts the location service or
        // shows one of the denial dialogs.
        SelectLocationMapFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode,
                grantResults);
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onSearch() {
        Intent searchLocationIntent = ActivityRouter.searchLocationIntent(getTitle(), place);
        searchLocationIntent.putExtra("origin_source", getEntryPoint());
        // The result arrives in onActivityResult under the same code.
        startActivityForResult(searchLocationIntent, 11001);
        getNavigationActivity().applyEnterTransition();
    }

    protected void onSelectLocation(LatLng latLng) {
        // A manual pick means the point is no longer treated as the user's current location.
        useUserCurrentLocation = false;
        centerMap(latLng);
        searchByNameView.resetSearchText();
    }

    protected void onSelectLocationByName(LatLng latLng) {
        onSelectLocation(latLng);
    }

    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The MapView must get onCreate before getMapAsync; onMapReady then receives the map.
        mapView.onCreate(savedInstanceState);
        if (mapView != null) {
            mapView.getMapAsync(this);
        }
    }

    protected void setMapLocationInfo(LatLng latLng) {
        centerMap(latLng);
        // Centers once here, and onSelectLocation centers again on the same point while clearing
        // the search text.
        onSelectLocation(latLng);
    }

    protected boolean showDefaultLocationDot() {
        return PermissionUtils.hasLocationPermission(getNavigationActivity());
    }

    /**
     * Used when permission is refused but may still be asked again. Only the second dialog action
     * tracks the denial.
     */
    void showDeniedForLocation() {
        new NetworkUtils().showPermissionDialog(requireContext(),
                () -> VoidResult.INSTANCE,
                () -> {
                    getTrackingUtils().onPermissionDeny("location",
                            "select_map_location");
                    return VoidResult.INSTANCE;
                }
        );
    }

    /**
     * Used when the system will no longer show the prompt. The second dialog action hands the
     * stored never-ask-again list to handleNeverAskAgain.
     */
    void showNeverAskForLocation() {
        new NetworkUtils().showPermissionDialog(requireContext(),
                () -> VoidResult.INSTANCE,
                () -> {
                    PermissionUtils.handleNeverAskAgain(permissionsNeverAskAgain, "select_map_location");
                    return VoidResult.INSTANCE;
                }
        );

    }

    public void startLocationService() {
        // Reached only through the permission dispatcher, once location permission is held.
        getLocationUseCase.execute(getLocationObserver(), GetLocationUseCase.Params.with(true));
    }

    private UseCaseObserver<com.solrarel.olxautos.shell.location.domain.entity.Location> getLocationObserver() {
        return new UseCaseObserver<com.solrarel.olxautos.shell.location.domain.entity.Location>() {
            @Override
            public void onNext(com.solrarel.olxautos.shell.location.domain.entity.Location location) {
                userLocation = location;
                // Each update replaces the stored user location and recenters the map.
                centerMap(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        };
    }

    private com.solrarel.olxautos.shell.location.domain.entity.Location getDefaultCountryMapLocation(){
        return CountryLocationProvider.getDefaultCountry().getLocation();
    }

}
