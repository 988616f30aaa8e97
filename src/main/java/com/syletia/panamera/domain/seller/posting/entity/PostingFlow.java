package com.syletia.panamera.domain.seller.posting.entity;

/** The posting walk: its steps, in the order the seller takes them, and whether an own ad is being edited. */
public class PostingFlow {

    public enum PostingFlowStep {
        CATEGORY, PHOTOS, ATTRIBUTES, LOCATION, POST
    }

    private boolean editMode;

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
