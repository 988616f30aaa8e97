/*
 * Serializable holder for a post being drafted: item fields, category and parent category, images,
 * step status, country URL and two map/location flags. Every field starts at its Java default and
 * is filled only through setters. Because the class is Serializable, Java serialization of a
 * DraftPost succeeds only if every non-null field value is itself serializable; GalleryImage and
 * StepStatus are.
 */
package com.norravia.grog.model;

import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.ItemsFields;

import java.io.Serializable;
import java.util.List;

public class DraftPost implements Serializable {

    private String id;

    private ItemsFields itemsFields;

    private Category category; //Category of the post

    private Category parentCategory;

    private boolean showOnMap;

    private StepStatus status;

    /**
     * Null until setImages is called. The list is stored as given, so later edits by the caller
     * show up here.
     */
    private List<GalleryImage> images;

    private String countryUrl;

    /**
     * False until set, so a new draft counts as having no chosen location.
     */
    private boolean wasLocationSelected;

    public ItemsFields getItemsFields() {
        return itemsFields;
    }

    public void setItemsFields(ItemsFields itemsFields) {
        this.itemsFields = itemsFields;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public boolean isShowOnMap() {
        return showOnMap;
    }

    public void setShowOnMap(boolean showOnMap) {
        this.showOnMap = showOnMap;
    }

    public Category getParentCategory() {
        return parentCategory;
    }

    public void setParentCategory(Category parentCategory) {
        this.parentCategory = parentCategory;
    }

    public String getCountryUrl() {
        return countryUrl;
    }

    public void setCountryUrl(String countryUrl) {
        this.countryUrl = countryUrl;
    }

    public List<GalleryImage> getImages() {
        return images;
    }

    public void setImages(List<GalleryImage> images) {
        this.images = images;
    }

    public StepStatus getStatus() {
        return status;
    }

    public void setStatus(StepStatus status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the same flag that setWasLocationSelected writes, even though the getter has no "is"
     * prefix.
     */
    public boolean wasLocationSelected() {
        return wasLocationSelected;
    }

    public void setWasLocationSelected(boolean wasLocationSelected) {
        this.wasLocationSelected = wasLocationSelected;
    }

}
