package com.syletia.panamera.domain.seller.realestateprojects.entity;

/** An amenity with its icon, which the project has or lacks. */
public class AmenitiesCriticalEntity extends BaseEntity {

    private String label;
    private String iconUrl;
    private boolean available;

    public AmenitiesCriticalEntity() {
        super(1);
    }

    public String getLabel() {
        return label;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isAvailable() {
        return available;
    }
}
