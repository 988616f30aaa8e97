/*
 * Wraps a place description as a plain location row for the visitor's PlaceItem overload.
 */
package com.syletia.panamera.domain.buyers.location.entity;

import com.solrarel.olxautos.shell.location.domain.entity.PlaceDescription;

/** A place of the tree; one with parts opens them. */
public class PlaceItem extends LocationItem {

    private final PlaceDescription placeDescription;

    public PlaceItem(PlaceDescription placeDescription) {
        this.placeDescription = placeDescription;
    }

    public PlaceDescription getPlaceDescription() {
        return placeDescription;
    }

    /**
     * The overload is chosen at compile time from this type; the default overload ignores the
     * item.
     */
    @Override
    public void accept(LocationItemVisitor visitor) {
        visitor.accept(this);
    }
}
