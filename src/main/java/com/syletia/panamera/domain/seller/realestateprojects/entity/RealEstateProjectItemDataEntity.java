/*
 * Holds one project as the repository's getProject or getProjects answer hands it back; there are
 * no setters, so every field comes in with the object. The detail presenter loads it, the
 * repository keeps it as the current project, and each sub-page presenter reads its own part:
 * builder, disclaimer, params, amenities, unit types, images, coordinates and actions. All nested
 * entity types are Serializable as well.
 */
package com.syletia.panamera.domain.seller.realestateprojects.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** A real-estate project as the backend describes it: the list shows its head, the detail pages the rest. */
public class RealEstateProjectItemDataEntity implements Serializable {

    /**
     * Boxed, so it can be null when absent.
     */
    private Integer id;
    private String name;
    private String description;
    private String locationLabel;
    /**
     * Primitive coordinates can't be null; unset they read 0.0, and the location presenter passes
     * them to the map as they are.
     */
    private double lat;
    private double lng;
    private String displayPrice;
    private String constructionStatus;
    private List<String> images;
    private HighlightsEntity highlights;
    private BuilderInformationEntity builder;
    private String disclaimer;
    /**
     * Read through RealEstateProjectImportantInfoDataEntity along with authorities and
     * specifications.
     */
    private List<String> reraIds;
    private List<ApprovingAuthorityEntity> authorities;
    private String specifications;
    /**
     * Copied row by row by the important-info presenter, which rebuilds each row through the
     * constructor.
     */
    private List<ProjectParamEntity> params;
    private List<AmenitiesCriticalEntity> amenities;
    private List<String> otherAmenities;
    /**
     * The floor-plan presenters rely on this list's order, because a tab position indexes it.
     */
    private List<UnitTypesEntity> unitTypes;
    private List<BanksEntity> banks;
    /** The dynamic form each enquiry button of the project opens, by the button's trigger. */
    private Map<String, String> actions;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLocationLabel() {
        return locationLabel;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    public String getConstructionStatus() {
        return constructionStatus;
    }

    public List<String> getImages() {
        return images;
    }

    public HighlightsEntity getHighlights() {
        return highlights;
    }

    public BuilderInformationEntity getBuilder() {
        return builder;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public List<String> getReraIds() {
        return reraIds;
    }

    public List<ApprovingAuthorityEntity> getAuthorities() {
        return authorities;
    }

    public String getSpecifications() {
        return specifications;
    }

    public List<ProjectParamEntity> getParams() {
        return params;
    }

    public List<AmenitiesCriticalEntity> getAmenities() {
        return amenities;
    }

    public List<String> getOtherAmenities() {
        return otherAmenities;
    }

    public List<UnitTypesEntity> getUnitTypes() {
        return unitTypes;
    }

    public List<BanksEntity> getBanks() {
        return banks;
    }

    public Map<String, String> getActions() {
        return actions;
    }
}
