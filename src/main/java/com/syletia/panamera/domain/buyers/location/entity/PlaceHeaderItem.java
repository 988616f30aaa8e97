/*
 * A location row pairing a display name with a place description, dispatched to the visitor's
 * header overload.
 */
package com.syletia.panamera.domain.buyers.location.entity;

import com.solrarel.olxautos.shell.location.domain.entity.PlaceDescription;

/** The place whose parts are listed, chosen as a whole. */
public class PlaceHeaderItem extends LocationItem {

    /**
     * The name is kept apart from the description, so the row's label need not come from the
     * place.
     */
    private final String name;
    private final PlaceDescription placeDescription;

    public PlaceHeaderItem(String name, PlaceDescription placeDescription) {
        this.name = name;
        this.placeDescription = placeDescription;
    }

    public String getName() {
        return name;
    }

    public PlaceDescription getPlaceDescription() {
        return placeDescription;
    }

    @Override
    public void accept(LocationItemVisitor visitor) {
        visitor.accept(this);
    }
}
