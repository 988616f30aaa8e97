/*
 * Wraps a place description as a location row handled by the visitor's parent overload.
 */
package com.syletia.panamera.domain.buyers.location.entity;

import com.solrarel.olxautos.shell.location.domain.entity.PlaceDescription;

/** The place above the one listed. */
public class ParentItem extends LocationItem {

    private final PlaceDescription placeDescription;

    public ParentItem(PlaceDescription placeDescription) {
        this.placeDescription = placeDescription;
    }

    public PlaceDescription getPlaceDescription() {
        return placeDescription;
    }

    /**
     * The static type of this selects the ParentItem overload; a visitor that doesn't override it
     * does nothing.
     */
    @Override
    public void accept(LocationItemVisitor visitor) {
        visitor.accept(this);
    }
}
