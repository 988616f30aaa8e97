/*
 * Pairs a listing item with its map marker so the item can be marked visited. markVisited updates
 * the item's status first and then the marker's icon. A failure in the icon update is caught and
 * logged, so the item remains visited even when the marker cannot be changed.
 */
package com.norravia.grog.model;

import com.google.android.gms.maps.model.Marker;
import com.norravia.olx.api.smaug.model.Item;

import java.io.Serializable;

import unnamed.GrogLog;
import unnamed.MapLocationHelper;
import unnamed.VisitState;

public class LastSeenItem implements Serializable {

    private Item item;

    private Marker marker;

    public LastSeenItem(Item item, Marker marker) {
        this.item = item;
        this.marker = marker;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public void markVisited() {
        item.setViewStatus(VisitState.VISITED);
        try {
            // Catching Throwable means any error from the marker or from building the icon is
            // logged instead of propagated.
            marker.setIcon(MapLocationHelper.getPinIcon(item, VisitState.VISITED));
        } catch (Throwable thr) {
            GrogLog.logError("LastSeenItem - We tried to change the icon of a marker that is not on the map anymore: " + thr.getMessage());
        }
    }

}
