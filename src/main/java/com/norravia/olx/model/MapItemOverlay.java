/*
 * Draws a list of Listable ads as map pins. ItemizedOverlay asks size and createItem for each pin
 * once populate runs, and a tap looks up the built item and toasts its title and snippet. The list
 * is shared with the caller, so changes made outside only show after populateOverlay.
 */
package com.norravia.olx.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.norravia.olx.util.Listable;

import java.util.ArrayList;

/**
 * The listed ads as pins on the map; tapping a pin shows the ad's title and description.
 */
public class MapItemOverlay extends ItemizedOverlay<OverlayItem> {

    private final ArrayList<Listable> listings;
    private final Context context;
    private final MapView mapView;

    public MapItemOverlay(Drawable marker, ArrayList<Listable> listings, Context context, MapView mapView) {
        // boundCenterBottom anchors the marker at its bottom centre, so the pin's tip sits on the
        // ad's location.
        super(boundCenterBottom(marker));
        // A null list is swapped for an empty one so size and createItem still work; otherwise the
        // caller's own list is kept, not copied.
        this.listings = listings == null ? new ArrayList<Listable>() : listings;
        this.context = context;
        this.mapView = mapView;
    }

    /**
     * Builds the pins; call after the listings change.
     */
    public void populateOverlay() {
        // ItemizedOverlay builds its items only in populate, so pins drawn before this reflect the
        // old list.
        populate();
    }

    public ArrayList<Listable> getItems() {
        return listings;
    }

    public void clear() {
        // This also empties the caller's list, since it is the same object.
        listings.clear();
        populate();
    }

    @Override
    protected OverlayItem createItem(int i) {
        Listable listing = listings.get(i);
        // The snippet is the ad's short description, which may be null.
        return new OverlayItem(listing.getGeoPoint(), listing.getTitle(), listing.getShortDescription());
    }

    @Override
    public int size() {
        return listings.size();
    }

    @Override
    protected boolean onTap(int index) {
        OverlayItem item = getItem(index);
        // With no snippet, only the title is shown.
        Toast.makeText(context, item.getTitle() + (item.getSnippet() == null ? "" : "\n" + item.getSnippet()),
                Toast.LENGTH_LONG).show();
        return true;
    }
}
