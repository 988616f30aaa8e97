/*
 * Adds Search and Send menu items and requests the map on create. Once the map is ready, each tap
 * calls pin, which keeps a single marker and remembers its point. Search opens the name search and
 * waits for a result, and a returned place is remembered and pinned the same way. Send acts only
 * once a point exists.
 */
package location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norravia.olx.R;
import com.solrarel.ragnarok.domain.entity.location.Place;
import com.solrarel.ragnarok.universal.ui.ui.location.activity.SearchLocationByNameActivity;

/**
 * The map on which the chat's user picks the point to share (SelectLocationMapActivity): a tap on the map, or a place
 * searched by its name, puts the pin (the next search opens with the place chosen); Send hands the pin's "latitude"
 * and "longitude" back to the chat.
 */
public class SelectLocationFragment extends SupportMapFragment implements OnMapReadyCallback {

    /**
     * Request code matched in onActivityResult to recognize the reply from the search.
     */
    private static final int SEARCH_PLACE = 1;

    private GoogleMap map;
    private LatLng point;
    private Place place;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnMapClickListener(this::pin);
    }

    private void pin(LatLng latLng) {
        point = latLng;
        // Clearing first keeps a single marker, so a second tap moves the pin instead of adding
        // another.
        map.clear();
        map.addMarker(new MarkerOptions().position(latLng));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, R.id.location_search, Menu.NONE, R.string.location_search);
        menu.add(Menu.NONE, R.id.location_send, Menu.NONE, R.string.location_send);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.location_search) {
            Intent search = new Intent(getContext(), SearchLocationByNameActivity.class);
            if (place != null) {
                search.putExtra("place", place);
            }
            startActivityForResult(search, SEARCH_PLACE);
            return true;
        }
        // Without a point, Send falls through to super, so it does nothing before the first pin is
        // placed.
        if (item.getItemId() == R.id.location_send && point != null) {
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("latitude", point.latitude).putExtra("longitude", point.longitude));
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the result arrives before the map is ready, this check skips it and the place is
        // neither kept nor pinned.
        if (requestCode == SEARCH_PLACE && resultCode == Activity.RESULT_OK && map != null) {
            place = (Place) data.getSerializableExtra("place");
            pin(new LatLng(place.getLatitude(), place.getLongitude()));
        }
    }
}
