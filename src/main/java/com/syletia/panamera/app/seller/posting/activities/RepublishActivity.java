/*
 * Posting screen for republishing an ad. It marks the flow as republish, copies the draft's
 * category id into the posting data, and sets up the category when one is found. Unlike the edit
 * screen, a missing draft or category leaves the screen open without any category setup.
 */
package com.syletia.panamera.app.seller.posting.activities;

import android.os.Bundle;

import olx.com.delorean.domain.entity.category.Category;
import olx.com.delorean.domain.utils.TextUtils;

public class RepublishActivity extends PostingActivity {

    protected void setRepublishFlowType() {
        flowTracker.setPostingFlowType("republish");
        postingData.setPostingFlowType("republish");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupOriginRepublishFlow();
        setRepublishFlowType();
        applyCategoryFromDraft();
        Category category = draftStore.getPostingDraft() == null ? null
                : categoryRepository.getCategoryForPost(draftStore.getPostingDraft().getCategoryId());
        if (category != null) {
            setupCategory(category);
        }
    }

    protected void applyCategoryFromDraft() {
        // Only a present draft with a non-empty category id is copied; otherwise postingData keeps
        // its current value.
        if (draftStore.getPostingDraft() != null &&
                !TextUtils.isEmpty(draftStore.getPostingDraft().getCategoryId())) {
            postingData.setCategoryId(draftStore.getPostingDraft().getCategoryId());
        }
    }

    protected void setupOriginRepublishFlow() {
        flowTracker.setOriginRepublishFlow();
    }
}
