/*
 * A location row with a display name and the country's place description, handled by the visitor's
 * whole-country overload.
 */
package com.syletia.panamera.domain.buyers.location.entity;

import com.solrarel.olxautos.shell.location.domain.entity.PlaceDescription;

/** The whole country, at the top of the picker. */
public class WholeCountryItem extends LocationItem {

    /**
     * Name and description are separate fields, both set once in the constructor.
     */
    private final String name;
    private final PlaceDescription placeDescription;

    public WholeCountryItem(String name, PlaceDescription placeDescription) {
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
