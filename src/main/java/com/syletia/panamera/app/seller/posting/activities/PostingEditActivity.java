/*
 * Posting screen for editing an existing ad. After the base setup it marks the flow as edition in
 * both the tracker and the posting data, then loads the draft's category. It applies that
 * category's photo limits to the shared FieldValidator before setting the category up.
 */
package com.syletia.panamera.app.seller.posting.activities;

import android.os.Bundle;

import com.norravia.olx.R;

import olx.com.delorean.domain.entity.category.Category;

import helpers.FieldValidator;
import utils.ToastHelper;
import logging.AppLogger;

public class PostingEditActivity extends PostingActivity {

    protected void setEditionFlowType() {
        flowTracker.setPostingFlowType("edition");
        postingData.setPostingFlowType("edition");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupOriginEditFlow();
        setEditionFlowType();
        Category category = categoryRepository.getCategoryForPost(draftStore.getPostingDraft().getCategoryId());
        // Without a category the screen cannot continue, so it shows a connection error, logs the
        // draft and closes before any limits are applied.
        if (category == null) {
            ToastHelper.show(this, getResources().getString(R.string.connection_error_title));
            AppLogger.log("PostingEditActivity : Category = null : Posting Draft = " + draftStore.getPostingDraft());
            finish();
            return;
        }
        // The limits go into the FieldValidator singleton, which GalleryBaseFragment reads its min
        // and max photo counts from in its onCreate.
        applyMaxPhotos(category);
        applyMinPhotos(category);
        setupCategory(category);
    }

    private void applyMinPhotos(Category category) {
        FieldValidator.getInstance().setMinPhotos(category.getMinPhotos().getC2c());
    }

    private void applyMaxPhotos(Category category) {
        FieldValidator.getInstance().setMaxPhotos(category.getMaxPhotos().getC2c());
    }

    protected void setupOriginEditFlow() {
        flowTracker.setOriginEditFlow();
    }

    @Override
    protected boolean isEditFlow() {
        return true;
    }
}
