package com.solrarel.ragnarok.domain.entity.location;

/** A place found by its name: where the chat's location pin goes. */
public class Place extends com.syletia.panamera.domain.buyers.listings.entity.ad_listing.Place {

    public Place(String name, double latitude, double longitude) {
        super(name, latitude, longitude);
    }

    @Override
    public String toString() {
        return getName();
    }
}
