// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which is not served: moves the
// stand-in map's centre and zoom.
package com.google.android.maps;

public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    public void setCenter(GeoPoint point) {
        if (point != null) {
            mapView.center = point;
        }
    }

    public int setZoom(int zoomLevel) {
        mapView.zoom = Math.max(1, Math.min(21, zoomLevel));
        return mapView.zoom;
    }

    /**
     * Picks the largest zoom at which the span (in microdegrees) still fits: each level halves the
     * 360 degrees the world spans at level 1.
     */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        int span = Math.max(Math.abs(latSpanE6), Math.abs(lonSpanE6));
        int zoom = 1;
        while (zoom < 21 && (360000000L >> zoom) >= span) {
            zoom++;
        }
        setZoom(zoom);
    }
}
