/*
 * One unit type as the backend sends it; equality and hashing use the label only.
 */
package com.syletia.panamera.domain.seller.realestateprojects.entity;

import java.util.List;

/** A kind of unit the project sells (e.g. two bedrooms), with its area, price and floor plans. */
public class UnitTypesEntity implements RealEstateProjectData {

    private String label;
    private double minArea;
    private double maxArea;
    private String areaUnit;
    private String displayPrice;
    private List<String> imageIds;

    public String getLabel() {
        return label;
    }

    public double getMinArea() {
        return minArea;
    }

    public double getMaxArea() {
        return maxArea;
    }

    public String getAreaUnit() {
        return areaUnit;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    /**
     * The first id is the image the floor-plan row shows.
     */
    public List<String> getImageIds() {
        return imageIds;
    }

    /**
     * Two unit types with the same label are equal even if their area or price differ; a null
     * label throws NullPointerException here.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof UnitTypesEntity && label.equals(((UnitTypesEntity) o).label);
    }

    @Override
    public int hashCode() {
        return label.hashCode();
    }
}
