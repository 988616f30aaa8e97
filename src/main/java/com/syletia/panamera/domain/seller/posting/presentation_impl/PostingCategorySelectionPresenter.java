/*
 * Drives the category list step, where the view's chosen parent decides the mode. start shows that
 * parent's subcategories and stops; without a parent it lists the top-level categories and, when
 * the draft holds a subcategory, offers it again. Selecting a category stores it, writes its id
 * into the shared draft and moves on. Expand and collapse calls are passed to the view, which
 * keeps that state.
 */
package com.syletia.panamera.domain.seller.posting.presentation_impl;

import com.syletia.panamera.domain.seller.posting.presentation_contract.PostingCategorySelectionContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import di.AppComponent;
import olx.com.delorean.domain.entity.category.Category;
import olx.com.delorean.domain.repository.CategorizationRepository;

/**
 * The category list step: without a parent it lists the parent categories (and the draft's category,
 * to pick it again); with one, that parent's subcategories. The category picked goes to the draft.
 */
public class PostingCategorySelectionPresenter extends PostingBasePresenter {

    /**
     * Taken from the app component once, when the presenter is built.
     */
    private final CategorizationRepository categories = AppComponent.Instances.categorizationRepository().getValue();
    private PostingCategorySelectionContract.IViewPostingCategorySelectionContract view;
    /**
     * Kept so saveSelectedCategoryOnDraft can write it again later; null until onCategorySelected
     * runs.
     */
    private Category selectedCategory;

    public void setView(PostingCategorySelectionContract.IViewPostingCategorySelectionContract view) {
        this.view = view;
    }

    @Override
    public void start() {
        Category parent = view.getSelectedParentCategory();
        if (parent != null) {
            view.showSubcategoriesList(parent);
            // Returning here keeps the parent list and the previous-category row off the
            // subcategory screen.
            return;
        }
        // Null asks for the top-level categories, while getSubcategories passes a parent's id.
        view.showParentCategories(categories.getCategoriesForSearch(null));
        // The lookup runs only when the draft has a category id, so a new draft skips it.
        Category previous = getPostingDraft().getCategoryId() == null ? null : categories.getCategoryForPost(getPostingDraft().getCategoryId());
        // Only a category with a parent is offered again, so a top-level category in the draft
        // shows no previous row.
        if (previous != null && previous.getParent() != null) {
            view.showPreviouslySelectedCategory(previous);
        }
    }

    public List<Category> getSubcategories(Category category) {
        return categories.getCategoriesForSearch(category.getId());
    }

    public boolean isAnotherCategoryExpanded() {
        return view.isAnotherCategoryExpanded();
    }

    public void expandAnotherCategory() {
        view.expandAnotherCategory();
    }

    public void collapseAnotherCategory() {
        view.collapseAnotherCategory();
    }

    /** The cars category's choice between this app and the autos app is offered when app-in-app is on. */
    public boolean shouldShowCarSellSelectionScreen() {
        return AppComponent.Instances.abTestService().getValue().isAppInAppEnabled();
    }

    public void showSellFlowDialog(Category category, Map<String, Object> extraTrackArgs) {
        view.showSellFlowDialog(category, extraTrackArgs);
    }

    /** The variant of the Cashify experiment that the tracking names; no market of this app runs it. */
    public String getCashifyExperimentVariant() {
        return "control";
    }

    public void onCategorySelected(Category category) {
        selectedCategory = category;
        saveSelectedCategoryOnDraft();
        view.continueToNextStep();
    }

    public void saveSelectedCategoryOnDraft() {
        // A call before any selection leaves the draft's category as it is.
        if (selectedCategory != null) {
            getPostingDraft().setCategoryId(selectedCategory.getId());
        }
    }

    public void trackParentCategorySelected(Category category) {
        track("posting_tap_category", category.getId(), new HashMap<>());
    }

    public void trackSubCategorySelected(Category category, Map<String, Object> extraTrackArgs) {
        track("posting_tap_subcategory", category.getId(), extraTrackArgs);
    }

    public void postingPredCategorySelect(String categoryId, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("position", position);
        // Sends the picked prediction's id and its position as given, alongside category_id.
        track("posting_pred_category_select", categoryId, params);
    }

    private void track(String event, String categoryId, Map<String, Object> params) {
        // Copies the caller's map so category_id is not added to it; a category_id already in
        // extraTrackArgs is replaced. params must not be null.
        Map<String, Object> all = new HashMap<>(params);
        all.put("category_id", categoryId);
        AppComponent.Instances.trackingService().getValue().trackEvent(event, all);
    }
}
