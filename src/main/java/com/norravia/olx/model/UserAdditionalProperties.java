package com.norravia.olx.model;

import java.util.HashSet;

/**
 * Counts the distinct ad ids a user has been credited with in cars and in real estate. From those
 * counts it classifies the user as light (exactly 2), heavy (3 or more) and a professional
 * candidate. It also stores a location and category ids and names for each vertical. Both
 * increment methods share one set of seen ids, so an id counted for one vertical is ignored by the
 * other afterwards.
 */
public class UserAdditionalProperties {

    private int carsAds;
    private int realEstateAds;
    /**
     * This set is shared by incrementCarsLevel and incrementRealEstateLevel and is never cleared,
     * so each id can raise only one counter, and only once.
     */
    private HashSet<Long> processedIds = new HashSet<>();
    private ResolvedLocation realEstateLocation;
    private ResolvedLocation carsLocation;
    private String carsCategoryLevel1Name;
    private Integer carsCategoryLevel1Id;
    private Integer carsCategoryLevel2Id;
    private Integer realEstateCategoryLevel1Id;
    private String carsCategoryLevel2Name;
    private String realEstateCategoryLevel1Name;
    private String realEstateCategoryLevel2Name;
    private Integer realEstateCategoryLevel2Id;

    public UserAdditionalProperties() {
    }

    /**
     * A count of 0 or 1 is neither light nor heavy, so it never makes the user a candidate.
     */
    public boolean isHeavyRealEstateUser() {
        return realEstateAds >= 3;
    }

    public boolean isLightRealEstateUsers() {
        return realEstateAds == 2;
    }

    public boolean isHeavyCarsUser() {
        return carsAds >= 3;
    }

    public boolean isLightCarsUsers() {
        return carsAds == 2;
    }

    /**
     * At most one of the two checks below can be true, because a tie goes to real estate.
     */
    public boolean isProfessionalUserCandidate() {
        return isProfessionalRealEstateUserCandidate() || isProfessionalCarsUserCandidate();
    }

    /**
     * Requires strictly more car ads than real-estate ads. With 3 of each this is false, and the
     * real-estate check is true instead.
     */
    public boolean isProfessionalCarsUserCandidate() {
        return (isLightCarsUsers() || isHeavyCarsUser()) && carsAds > realEstateAds;
    }

    /**
     * Uses >= so that ties win here. For example, with 2 real-estate ads and 2 car ads this
     * returns true, and the cars check returns false.
     */
    public boolean isProfessionalRealEstateUserCandidate() {
        return (isLightRealEstateUsers() || isHeavyRealEstateUser()) && realEstateAds >= carsAds;
    }

    /**
     * Counts an id only the first time it is seen by either increment method. A repeated id, or
     * one already counted as real estate, leaves carsAds unchanged.
     */
    public void incrementCarsLevel(Long id) {
        if (!processedIds.contains(id)) {
            processedIds.add(id);
            carsAds++;
        }
    }

    public void incrementRealEstateLevel(Long id) {
        if (!processedIds.contains(id)) {
            processedIds.add(id);
            realEstateAds++;
        }
    }

    public ResolvedLocation getCarsLocation() {
        return carsLocation;
    }

    public void setCarsLocation(ResolvedLocation carsLocation) {
        this.carsLocation = carsLocation;
    }

    public ResolvedLocation getRealEstateLocation() {
        return realEstateLocation;
    }

    public void setRealEstateLocation(ResolvedLocation realEstateLocation) {
        this.realEstateLocation = realEstateLocation;
    }

    public String getCarsCategoryLevel1Name() {
        return carsCategoryLevel1Name;
    }

    public void setCarsCategoryLevel1Name(String carsCategoryLevel1Name) {
        this.carsCategoryLevel1Name = carsCategoryLevel1Name;
    }

    public String getRealEstateCategoryLevel1Name() {
        return realEstateCategoryLevel1Name;
    }

    public void setRealEstateCategoryLevel1Name(String realEstateCategoryLevel1Name) {
        this.realEstateCategoryLevel1Name = realEstateCategoryLevel1Name;
    }

    public Integer getCarsCategoryLevel1Id() {
        return carsCategoryLevel1Id;
    }

    public void setCarsCategoryLevel1Id(Integer carsCategoryLevel1Id) {
        this.carsCategoryLevel1Id = carsCategoryLevel1Id;
    }

    public Integer getRealEstateCategoryLevel1Id() {
        return realEstateCategoryLevel1Id;
    }

    public void setRealEstateCategoryLevel1Id(Integer realEstateCategoryLevel1Id) {
        this.realEstateCategoryLevel1Id = realEstateCategoryLevel1Id;
    }

    public Integer getCarsCategoryLevel2Id() {
        return carsCategoryLevel2Id;
    }

    public void setCarsCategoryLevel2Id(Integer carsCategoryLevel2Id) {
        this.carsCategoryLevel2Id = carsCategoryLevel2Id;
    }

    public String getCarsCategoryLevel2Name() {
        return carsCategoryLevel2Name;
    }

    public void setCarsCategoryLevel2Name(String carsCategoryLevel2Name) {
        this.carsCategoryLevel2Name = carsCategoryLevel2Name;
    }

    public Integer getRealEstateCategoryLevel2Id() {
        return realEstateCategoryLevel2Id;
    }

    public void setRealEstateCategoryLevel2Id(Integer realEstateCategoryLevel2Id) {
        this.realEstateCategoryLevel2Id = realEstateCategoryLevel2Id;
    }

    public String getRealEstateCategoryLevel2Name() {
        return realEstateCategoryLevel2Name;
    }

    public void setRealEstateCategoryLevel2Name(String realEstateCategoryLevel2Name) {
        this.realEstateCategoryLevel2Name = realEstateCategoryLevel2Name;
    }
}
