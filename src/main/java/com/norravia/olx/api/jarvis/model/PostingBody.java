/*
 * Collects the fields of a listing that simplifiedPost and editSimplifiedPost send as their
 * request body. The short constructor leaves both category ids null. The long one delegates to it
 * and then sets them, and setters can fill them in later.
 */
package com.norravia.olx.api.jarvis.model;

import java.util.List;
import java.util.Map;

public class PostingBody {

    private Long categoryId;

    private Long subcategoryId;

    private String title;
    /**
     * Defaults to "android" and has no setter, so every body carries that value.
     */
    private String appId = "android";
    private String userId;
    private List<JarvisImage> images;
    private double latitude;
    private double longitude;
    private long price;
    private long currencyType;
    /**
     * Stays null until setOptionals is called; the setter stores the given map itself, and the
     * getter returns that same reference.
     */
    private Map<String, String> optionals;

    /**
     * Category ids stay null here unless the setters or the longer constructor supply them.
     */
    public PostingBody(String title, String userId, List<JarvisImage> images, long price, long currencyType,
                       double latitude, double longitude) {
        this.title = title;
        this.currencyType = currencyType;
        this.userId = userId;
        this.images = images;
        this.price = price;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public PostingBody(String title, String userId, List<JarvisImage> images, long price, long currencyType,
                       double latitude, double longitude, Long categoryId, Long subcategoryId) {
        // Delegating keeps the shared assignments in one place, so only the two category ids are
        // set after it.
        this(title, userId, images, price, currencyType, latitude, longitude);
        this.categoryId = categoryId;
        this.subcategoryId = subcategoryId;
    }

    public void setOptionals(Map<String, String> optionals) {
        this.optionals = optionals;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public Long getSubcategoryId() {
        return subcategoryId;
    }

    public String getAppId() {
        return appId;
    }

    public long getPrice() {
        return price;
    }

    public long getCurrencyType() {
        return currencyType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public List<JarvisImage> getImages() {
        return images;
    }

    public Map<String, String> getOptionals() {
        return optionals;
    }

    /**
     * Lets the category be set after construction. A long from Categorization, such as 12, is
     * autoboxed to Long 12.
     */
    public void setCategoryId(Long categoryId){
        this.categoryId = categoryId;
    }

    public void setSubcategoryId(Long subcategoryId){
        this.subcategoryId = subcategoryId;
    }
}
