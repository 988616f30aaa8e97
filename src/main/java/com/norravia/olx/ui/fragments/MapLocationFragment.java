/*
 * Lets the user pick a point on a Google Map and resolves it to a location. onCreateCustomView
 * reads the arguments, wires the address search and the save button, and attaches a child
 * SupportMapFragment. When the map is ready, onMapReady picks the starting point. selectLocation
 * is the single place that changes selectedLatLng, the address label and the map overlays.
 * saveLocation sends that point to Smaug's reverse geocoding, and its callback acts according to
 * the host.
 */
package com.norravia.olx.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.ui.activities.WalkthroughActivity;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import unnamed.AnalyticsScreen;
import unnamed.BundleJson;
import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import unnamed.MapLocationHelper;
import unnamed.SelectionSource;
import unnamed.UserSession;

/**
 * Map location picker. A tap on the map or an address search picks the point; saving resolves it
 * through Smaug. In the walkthrough the resolved location becomes the session's location and the
 * walkthrough moves on; in MapLocationActivity it is returned as "change_location" (Smaug
 * Location) and "best_address" (Address) with RESULT_OK. The host activity is a SelectionSource
 * that holds the Play services client.
 */
public class MapLocationFragment extends BaseFragment implements OnMapReadyCallback, GoogleMap.OnMapClickListener {

    /**
     * Null until onMapReady, so selectLocation can update the label earlier but draws nothing.
     */
    private GoogleMap map;
    /**
     * The picked point, first taken from the "coordinates" argument. While it is null,
     * saveLocation does nothing.
     */
    private LatLng selectedLatLng;
    private AnalyticsScreen origin;
    private TextView txtAddress;

    public static MapLocationFragment newInstance(Bundle arguments) {
        MapLocationFragment fragment = new MapLocationFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_location, container, false);
        origin = BundleJson.getFromBundle(getArguments(), "map_location_origin");
        Coordinates coordinates = BundleJson.getFromBundle(getArguments(), "coordinates");
        if (coordinates != null) {
            // A preset point makes onMapReady start here instead of at the device location.
            selectedLatLng = new LatLng(coordinates.getLatitude(), coordinates.getLongitude());
        }

        txtAddress = (TextView) view.findViewById(R.id.map_location_address);
        EditText searchView = (EditText) view.findViewById(R.id.map_location_search);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the search action is handled, and it is consumed even when no address
                // matches; other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // When nothing matches, the address is null and the current selection stays as
                    // it is.
                    Address address = MapLocationHelper.geocodeAddress(textView.getText().toString());
                    if (address != null) {
                        selectLocation(new LatLng(address.getLatitude(), address.getLongitude()));
                    }
                    return true;
                }
                return false;
            }
        });

        // In the walkthrough the parent's Next button saves; elsewhere this fragment's own button.
        Button btnSave = (Button) view.findViewById(R.id.map_location_save);
        btnSave.setVisibility(origin == AnalyticsScreen.WALKTHROUGH ? View.GONE : View.VISIBLE);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveLocation();
            }
        });

        if (getActivity() instanceof SelectionSource) {
            ((SelectionSource) getActivity()).clearSelection();
        }

        // After recreation the child manager restores the map fragment, so one is added only when
        // none is found; otherwise there would be two maps.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_location_map);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.map_location_map, mapFragment).commit();
        }
        // onMapReady is called back once the map can be used.
        mapFragment.getMapAsync(this);
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnMapClickListener(this);
        // Start order: the preset point, then the last device fix, then the session default. With
        // no argument and no fix, the map opens at UserSession.getDefaultCoordinates().
        LatLng start = selectedLatLng;
        if (start == null) {
            Location lastLocation = getLastDeviceLocation();
            start = lastLocation != null ? new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()) : UserSession.getDefaultCoordinates();
        }
        selectLocation(start);
    }

    /**
     * Null when the host is not a SelectionSource, when its client is missing or not connected,
     * when location permission is denied (SecurityException), or when there is no last fix.
     */
    private Location getLastDeviceLocation() {
        if (getActivity() instanceof SelectionSource) {
            GoogleApiClient client = ((SelectionSource) getActivity()).getSelection();
            if (client != null && client.isConnected()) {
                try {
                    return LocationServices.FusedLocationApi.getLastLocation(client);
                } catch (SecurityException e) {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        selectLocation(latLng);
    }

    /**
     * Moves the pin and the camera to the point and shows its address.
     */
    private void selectLocation(LatLng latLng) {
        selectedLatLng = latLng;
        // The label is updated even before the map is ready.
        txtAddress.setText(MapLocationHelper.formatAddressFull(MapLocationHelper.reverseGeocodeLatLng(latLng)));
        if (map != null) {
            // Clearing first leaves one marker and one circle, at the new point only.
            map.clear();
            map.addMarker(MapLocationHelper.createMarkerOptions("", latLng.latitude, latLng.longitude));
            map.addCircle(MapLocationHelper.createFixedRadiusCircle(latLng.latitude, latLng.longitude));
            // Fixed zoom level 14 on every selection.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
        }
    }

    /**
     * Does nothing until a point has been picked.
     */
    public void saveLocation() {
        if (selectedLatLng == null) {
            return;
        }
        // Captured in a final local so the callback saves the point that was sent, even if the
        // user taps elsewhere while the request runs.
        final LatLng latLng = selectedLatLng;
        // Both callbacks hide this dialog while the fragment is still attached.
        DialogHelper.showProgress(getActivity(), null, DisplayUtils.getString(R.string.updating_location));
        smaugApi.doReverseGeocoding(new Coordinates(latLng.latitude, latLng.longitude), new CallId(this, CallType.REVERSE_GEOCODING), new Callback<com.norravia.olx.api.smaug.model.Location>() {
            @Override
            public void success(com.norravia.olx.api.smaug.model.Location location, Response response) {
                Activity activity = getActivity();
                // The answer can arrive after the fragment is detached; then nothing is done.
                if (activity == null) {
                    return;
                }
                DialogHelper.hideProgressDialog(activity);
                // The device geocoder's address for the point comes first. If it gives none, the
                // address is built from the Smaug location, and its coordinates are set to the
                // picked point so the result carries that exact position.
                Address address = MapLocationHelper.reverseGeocodeLatLng(latLng);
                if (address == null) {
                    address = MapLocationHelper.addressFromLocation(location);
                    address.setLatitude(latLng.latitude);
                    address.setLongitude(latLng.longitude);
                }
                if (activity instanceof WalkthroughActivity) {
                    // The session is updated before the event is posted and the walkthrough
                    // advances, so anything reading UserSession afterwards sees the new location.
                    UserSession.setLocation(new ResolvedLocation(location));
                    UserSession.setAddress(address);
                    EventBus.getDefault().post(new ResolvedLocation(location));
                    ((WalkthroughActivity) activity).advanceWalkthrough();
                } else {
                    Intent data = new Intent();
                    data.putExtra("change_location", location);
                    data.putExtra("best_address", address);
                    // Result for the activity that started MapLocationActivity; finish returns it
                    // at once.
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the picker stays open with the point still selected, so the user can
                // save again.
                if (getActivity() != null) {
                    DialogHelper.hideProgressDialog(getActivity());
                    DialogHelper.showToastRes(R.string.unexpected_error);
                }
            }
        });
    }
}
