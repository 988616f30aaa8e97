/*
 * Serializable bag of per-location settings. It holds whether the place is a listed city or a top
 * city, coordinates with a radius and a default distance, number and currency formatting, a
 * distance unit, a support contact, state data and a language code. Values are stored and returned
 * as given, with no checks or conversions. Numbers default to 0, booleans to false and strings to
 * null until set. The usesDistanceSlider and usesThousands flags each have two getters that read
 * the same field.
 */
package com.norravia.smaug.api.model;

import java.io.Serializable;

public class LocationFlags implements Serializable {

    private boolean inCityList;
    /**
     * The field is named isTopCity, but it is paired with isTopCity() and setTopCity, so by bean
     * naming the property reads as topCity.
     */
    private boolean isTopCity;
    /**
     * Stored as doubles with no range check; both are 0 until set.
     */
    private double latitude, longitude;
    /**
     * Plain ints with no unit attached; distanceUnit holds a unit name separately.
     */
    private int radius, defaultDistance;
    /**
     * The separators are Strings, not chars, so a separator may be empty or longer than one
     * character.
     */
    private String stateUrl, supportEmail, thousandSeparator,
            decimalSeparator, currencyName, distanceUnit;
    /**
     * Integer codes and counts, stored without validation.
     */
    private int currencyId, stateCount, stateCityCase;
    /**
     * All four default to false.
     */
    private boolean usesDistanceSlider, noIndexRegion, usesThousands, useZip;
    private String languageCode;

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public int getStateCityCase() {
        return stateCityCase;
    }

    public void setStateCityCase(int stateCityCase) {
        this.stateCityCase = stateCityCase;
    }

    public boolean isUseZip() {
        return useZip;
    }

    public void setUseZip(boolean useZip) {
        this.useZip = useZip;
    }

    /**
     * Reads the same field as usesDistanceSlider(), so the two always return the same value.
     */
    public boolean isUsesDistanceSlider() {
        return usesDistanceSlider;
    }

    /**
     * Returns the same field as usesThousands().
     */
    public boolean isUsesThousands() {
        return usesThousands;
    }

    public boolean isNoIndexRegion() {
        return noIndexRegion;
    }

    public void setNoIndexRegion(boolean noIndexRegion) {
        this.noIndexRegion = noIndexRegion;
    }

    public boolean isInCityList() {
        return inCityList;
    }

    public void setInCityList(boolean inCityList) {
        this.inCityList = inCityList;
    }

    public boolean isTopCity() {
        return isTopCity;
    }

    public void setTopCity(boolean isTopCity) {
        this.isTopCity = isTopCity;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getDefaultDistance() {
        return defaultDistance;
    }

    public void setDefaultDistance(int defaultDistance) {
        this.defaultDistance = defaultDistance;
    }

    public String getStateUrl() {
        return stateUrl;
    }

    public void setStateUrl(String stateUrl) {
        this.stateUrl = stateUrl;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    public String getThousandSeparator() {
        return thousandSeparator;
    }

    public void setThousandSeparator(String thousandSeparator) {
        this.thousandSeparator = thousandSeparator;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public String getDecimalSeparator() {
        return decimalSeparator;
    }

    public void setDecimalSeparator(String decimalSeparator) {
        this.decimalSeparator = decimalSeparator;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    /**
     * Second reader of the field also returned by isUsesDistanceSlider; setUsesDistanceSlider
     * below writes the field both of them read.
     */
    public boolean usesDistanceSlider() {
        return usesDistanceSlider;
    }

    public void setUsesDistanceSlider(boolean usesDistanceSlider) {
        this.usesDistanceSlider = usesDistanceSlider;
    }

    public int getStateCount() {
        return stateCount;
    }

    public void setStateCount(int stateCount) {
        this.stateCount = stateCount;
    }

    /**
     * Bare-named twin of isUsesThousands; setUsesThousands sets the value that both return.
     */
    public boolean usesThousands() {
        return usesThousands;
    }

    public void setUsesThousands(boolean usesThousands) {
        this.usesThousands = usesThousands;
    }
}
