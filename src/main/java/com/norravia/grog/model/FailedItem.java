/*
 * Stores a failed ad post as a serializable bean that holds the item, its images both as picked
 * and as uploaded, its form fields, its categories, its location in several forms, and the poster.
 * Callers fill it through setters, and only the id and the item can be read back here. Java
 * serialization writes every non-null field, so each object placed in it must be serializable at
 * runtime, or writing throws NotSerializableException.
 */
package com.norravia.grog.model;

import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.api.smaug.model.Image;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.ItemsFields;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An ad whose background posting failed, kept with everything needed to post it again.
 */
public class FailedItem implements Serializable {

    private String id;
    private Item item;
    private String rawItemId;
    /**
     * These are the images as picked. The declared type is ArrayList, so callers must pass an
     * ArrayList rather than any other List.
     */
    private ArrayList<GalleryImage> images;
    /**
     * These images are kept separately from the picked ones, so images that were already uploaded
     * are stored apart from the local picks.
     */
    private List<Image> uploadedImages;
    private ItemsFields itemsFields;
    private Category category;
    private Category parentCategory;
    private String cityUrl;
    /**
     * The location is held in two forms: this combined country, state and city value, and the
     * separate country, city and coordinate fields below.
     */
    private GrogLocation location;
    private Country country;
    private City city;
    private Coordinates coordinates;
    /**
     * This field is 0 until setUserLevel is called, because an unset int field cannot be told
     * apart from a real level of zero.
     */
    private int userLevel;
    private String userId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public void setRawItemId(String rawItemId) {
        this.rawItemId = rawItemId;
    }

    public void setImages(ArrayList<GalleryImage> images) {
        this.images = images;
    }

    public void setUploadedImages(List<Image> uploadedImages) {
        this.uploadedImages = uploadedImages;
    }

    public void setItemsFields(ItemsFields itemsFields) {
        this.itemsFields = itemsFields;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setParentCategory(Category parentCategory) {
        this.parentCategory = parentCategory;
    }

    public void setCityUrl(String cityUrl) {
        this.cityUrl = cityUrl;
    }

    public void setLocation(GrogLocation location) {
        this.location = location;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
