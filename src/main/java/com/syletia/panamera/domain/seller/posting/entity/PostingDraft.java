package com.syletia.panamera.domain.seller.posting.entity;

import com.solrarel.olxautos.shell.location.domain.entity.UserLocation;

import com.syletia.panamera.domain.buyers.common.entity.ad.AdAttribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The ad being posted or edited: what the seller has filled in so far, and which steps are done. */
public class PostingDraft {

    private String adId;
    private String categoryId;
    private String title;
    private String description;
    private String price;
    private UserLocation location;
    private Map<String, AdAttribute> fields = new HashMap<>();
    private List<PostingDraftPhoto> photos = new ArrayList<>();
    private boolean titleActionVisible;
    private final Set<PostingFlow.PostingFlowStep> completedSteps = new LinkedHashSet<>();

    /** The own ad being changed (none for a new ad). */
    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public UserLocation getLocation() {
        return location;
    }

    public void setLocation(UserLocation location) {
        this.location = location;
    }

    /** The values of the category's attributes, by key. */
    public Map<String, AdAttribute> getFields() {
        return fields;
    }

    public void setFields(Map<String, AdAttribute> fields) {
        this.fields = fields;
    }

    /** The ad's photos, in the order the seller picked them (the first is the cover). */
    public List<PostingDraftPhoto> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PostingDraftPhoto> photos) {
        this.photos = photos;
    }

    public int getPhotosCount() {
        return photos.size();
    }

    /** Whether the title's suggestions action is shown. */
    public boolean isTitleActionVisible() {
        return titleActionVisible;
    }

    public void setTitleActionVisible(boolean titleActionVisible) {
        this.titleActionVisible = titleActionVisible;
    }

    public void addCompletedStep(PostingFlow.PostingFlowStep step) {
        completedSteps.add(step);
    }

    public Set<PostingFlow.PostingFlowStep> getCompletedSteps() {
        return completedSteps;
    }

    @Override
    public String toString() {
        return "PostingDraft{categoryId=" + categoryId + ", completedSteps=" + completedSteps + "}";
    }
}
