package com.syletia.panamera.domain.seller.posting.entity;

import com.solrarel.olxautos.shell.location.domain.entity.UserLocation;

import java.util.LinkedHashSet;
import java.util.Set;

/** The ad being posted or edited: what the seller has filled in so far, and which steps are done. */
public class PostingDraft {

    private String categoryId;
    private UserLocation location;
    private final Set<PostingFlow.PostingFlowStep> completedSteps = new LinkedHashSet<>();

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public UserLocation getLocation() {
        return location;
    }

    public void setLocation(UserLocation location) {
        this.location = location;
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
