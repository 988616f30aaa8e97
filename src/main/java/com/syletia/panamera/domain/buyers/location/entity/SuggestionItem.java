/*
 * Pairs a place description with the text typed when it was suggested, and hands both to the
 * visitor's suggestion overload.
 */
package com.syletia.panamera.domain.buyers.location.entity;

import com.solrarel.olxautos.shell.location.domain.entity.PlaceDescription;

/** A place whose name matches what the user typed. */
public class SuggestionItem extends LocationItem {

    private final PlaceDescription placeDescription;
    /**
     * Kept with the place, so a visitor can set the typed text against the place's name.
     */
    private final String userInput;

    public SuggestionItem(PlaceDescription placeDescription, String userInput) {
        this.placeDescription = placeDescription;
        this.userInput = userInput;
    }

    public PlaceDescription getPlaceDescription() {
        return placeDescription;
    }

    public String getUserInput() {
        return userInput;
    }

    @Override
    public void accept(LocationItemVisitor visitor) {
        visitor.accept(this);
    }
}
