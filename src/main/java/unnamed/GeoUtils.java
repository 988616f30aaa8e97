package unnamed;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public class GeoUtils {

    /**
     * Distance in meters between two points on the WGS84 ellipsoid.
     */
    public static double distanceBetween(LatLng from, LatLng to) {
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }
}
