package com.syletia.panamera.domain.seller.posting.presentation_impl;

import com.syletia.panamera.domain.seller.posting.presentation_contract.PostingCategoryFirstContract;

import java.util.Collections;

import di.AppComponent;
import olx.com.delorean.domain.entity.category.Category;

/** The first category step: shows the top categories; the category picked goes to the draft and the walk goes on. */
public class PostingCategoryFirstPresenter extends PostingBasePresenter {

    private PostingCategoryFirstContract.IViewPostingCategoryFirstContract view;

    public void setView(PostingCategoryFirstContract.IViewPostingCategoryFirstContract view) {
        this.view = view;
    }

    @Override
    public void start() {
        view.setupRecyclerView();
        view.showTopCategories(AppComponent.Instances.categorizationRepository().getValue().getCategoriesForSearch(null));
    }

    /** A draft that already has a finished step is only left after the seller agrees to discard it. */
    public boolean shouldShowDiscardDraftAdDialog() {
        return !getPostingDraft().getCompletedSteps().isEmpty();
    }

    public void moreCategoriesSelected() {
        track("posting_tap_more_categories", null);
    }

    public void parentCategorySelected(Category category) {
        track("posting_tap_category", category);
    }

    public void subCategorySelected(Category category) {
        track("posting_tap_subcategory", category);
    }

    public void onCategorySelected(Category category) {
        getPostingDraft().setCategoryId(category.getId());
        view.continueToNextStep();
    }

    private void track(String event, Category category) {
        AppComponent.Instances.trackingService().getValue().trackEvent(event,
                category == null ? Collections.emptyMap() : Collections.singletonMap("category_id", category.getId()));
    }
}
