/*
 * Row with view type 2, one for each string in the project's other amenities, placed under their
 * heading.
 */
package com.syletia.panamera.domain.seller.realestateprojects.entity;

/** An amenity named only. */
public class AmenitiesNonCriticalEntity extends BaseEntity {

    private final String label;

    public AmenitiesNonCriticalEntity(String label) {
        super(2);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
