/*
 * Requests the map on create. Once the map is ready, reads the coordinates from the hosting
 * activity's intent, drops one marker and centers the camera on it at zoom 15.
 */
package location;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/** A location shared in the chat, on a map (ChatLocationMapActivity): its pin at the "latitude" and "longitude" given. */
public class ChatLocationFragment extends SupportMapFragment implements OnMapReadyCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // A missing extra falls back to 0, so an intent without coordinates places the pin at
        // latitude 0, longitude 0.
        LatLng point = new LatLng(getActivity().getIntent().getDoubleExtra("latitude", 0),
                getActivity().getIntent().getDoubleExtra("longitude", 0));
        map.addMarker(new MarkerOptions().position(point));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 15));
    }
}
