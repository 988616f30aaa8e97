/*
 * Heading row, view type 0, that the amenities list puts before the amenities named only by text.
 */
package com.syletia.panamera.domain.seller.realestateprojects.entity;

public class AmenitiesHeadingTextEntity extends BaseEntity {

    private final String heading;

    public AmenitiesHeadingTextEntity(String heading) {
        super(0);
        this.heading = heading;
    }

    public String getHeading() {
        return heading;
    }
}
