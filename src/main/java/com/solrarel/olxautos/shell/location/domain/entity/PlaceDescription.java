package com.solrarel.olxautos.shell.location.domain.entity;

/** A place of the location tree (country, region, city, neighbourhood), as the pickers list and return it. */
public class PlaceDescription {

    private final Long id;
    private final String name;
    private final String parentName;
    private final double latitude;
    private final double longitude;
    private final boolean hasChildren;
    private LocationSource locationSource;

    public PlaceDescription(Long id, String name, String parentName, double latitude, double longitude, boolean hasChildren) {
        this.id = id;
        this.name = name;
        this.parentName = parentName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.hasChildren = hasChildren;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean hasChildren() {
        return hasChildren;
    }

    /** "City, Region", or the name alone at the top of the tree. */
    public String getNameAndParent() {
        return parentName == null || parentName.isEmpty() ? name : name + ", " + parentName;
    }

    public String getNameAndParentV2() {
        return getNameAndParent();
    }

    public void setLocationSource(LocationSource locationSource) {
        this.locationSource = locationSource;
    }
}
