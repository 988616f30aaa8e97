// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which is not served: a map
// renderer is not rebuilt; this view keeps the centre, zoom and overlays the screens set and draws
// no tiles.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, String apiKey) {
        super(context);
    }

    public void setBuiltInZoomControls(boolean on) {
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }
}
