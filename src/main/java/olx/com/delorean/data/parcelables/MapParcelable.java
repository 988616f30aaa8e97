/*
 * Holds an immutable latitude, longitude, zoom and label for opening a map. It implements
 * Serializable, not Parcelable, so it goes into a Bundle or Intent as a serializable extra.
 */
package olx.com.delorean.data.parcelables;

import java.io.Serializable;

/** A point the map screen opens at, with its zoom and label. */
public class MapParcelable implements Serializable {

    private final double latitude;
    private final double longitude;
    private final float zoom;
    private final String label;

    public MapParcelable(double latitude, double longitude, float zoom, String label) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoom = zoom;
        this.label = label;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getZoom() {
        return zoom;
    }

    public String getLabel() {
        return label;
    }
}
