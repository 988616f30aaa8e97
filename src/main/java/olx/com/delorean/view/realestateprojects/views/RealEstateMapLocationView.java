/*
 * Shows a Google map centred on a project's location with one marker and passes map taps to the
 * caller's listener. The host must call restore with its saved state before binding and destroy
 * when done, as these run the MapView's onCreate and onDestroy. bindLocationInfo does its work
 * only once the map is ready, through getMapAsync.
 */
package olx.com.delorean.view.realestateprojects.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.syletia.panamera.domain.seller.realestateprojects.entity.RealEstateProjectLocationEntity;

/** A map of the project's place with its pin; a tap on it is handed to the listener. */
public class RealEstateMapLocationView extends MapView {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public RealEstateMapLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void restore(Bundle savedState) {
        onCreate(savedState);
    }

    public void destroy() {
        onDestroy();
    }

    public void bindLocationInfo(final RealEstateProjectLocationEntity locationInfo, final OnMapClickListener listener) {
        // The entity and listener are captured and used only when the map arrives; each call adds
        // a marker and none are removed here.
        getMapAsync((GoogleMap map) -> {
            LatLng point = new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
            map.addMarker(new MarkerOptions().position(point).title(locationInfo.getLocationLabel()));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, locationInfo.getMapZoom()));
            map.setOnMapClickListener(listener::onMapClick);
        });
    }
}
