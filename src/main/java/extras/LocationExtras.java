/*
 * Holds a picked map point as two plain doubles so it can be serialised; the private constructor
 * leaves the nested builder, which copies a LatLng's latitude and longitude, as the only way to
 * make one.
 */
package extras;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/** The point a map picker hands back. */
public class LocationExtras implements Serializable {

    private final double latitude;
    private final double longitude;

    private LocationExtras(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public static class LocationExtrasBuilder {
        private final LatLng location;

        public LocationExtrasBuilder(LatLng location) {
            this.location = location;
        }

        public LocationExtras build() {
            return new LocationExtras(location.latitude, location.longitude);
        }
    }
}
