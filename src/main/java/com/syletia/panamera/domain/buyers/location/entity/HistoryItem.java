/*
 * Wraps a stored place description as a location row that visitors handle through their history
 * overload.
 */
package com.syletia.panamera.domain.buyers.location.entity;

import com.solrarel.olxautos.shell.location.domain.entity.PlaceDescription;

/** A place chosen before. */
public class HistoryItem extends LocationItem {

    private final PlaceDescription placeDescription;

    public HistoryItem(PlaceDescription placeDescription) {
        this.placeDescription = placeDescription;
    }

    public PlaceDescription getPlaceDescription() {
        return placeDescription;
    }

    /**
     * Here this is a HistoryItem, so the visitor's HistoryItem overload is the one called.
     */
    @Override
    public void accept(LocationItemVisitor visitor) {
        visitor.accept(this);
    }
}
