package com.syletia.panamera.domain.seller.posting.entity;

/** What the posting screens report about the walk: new posting, edition or republish, where it started, its category. */
public class PostingTrackingData {

    private String postingFlowType = "posting";
    private String origin;
    private String categoryId;

    public void setPostingFlowType(String postingFlowType) {
        this.postingFlowType = postingFlowType;
    }

    public String getPostingFlowType() {
        return postingFlowType;
    }

    public void setOriginEditFlow() {
        origin = "edit";
    }

    public void setOriginRepublishFlow() {
        origin = "republish";
    }

    public String getOrigin() {
        return origin;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
