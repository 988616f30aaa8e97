// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which is not served: a layer of
// the map (the stand-in map renders no tiles).
package com.google.android.maps;

public abstract class Overlay {

    public boolean onTap(GeoPoint p, MapView mapView) {
        return false;
    }
}
