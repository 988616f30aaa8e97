/*
 * Declares the view side of the category list step. The presenter reads the parent picked earlier
 * from it, asks it to show lists and the previous category, expand or collapse the other section,
 * open the sell-flow dialog and move on.
 */
package com.syletia.panamera.domain.seller.posting.presentation_contract;

import java.util.List;
import java.util.Map;

import olx.com.delorean.domain.entity.category.Category;

/** The posting step that lists the parent categories, or the subcategories of the parent picked. */
public interface PostingCategorySelectionContract {

    interface IViewPostingCategorySelectionContract {

        /**
         * Null means the screen lists parent categories; the presenter's start then skips the
         * subcategory list.
         */
        Category getSelectedParentCategory();

        boolean isAnotherCategoryExpanded();

        void collapseAnotherCategory();

        void expandAnotherCategory();

        void continueToNextStep();

        void showParentCategories(List<Category> parentCategoryList);

        void showPreviouslySelectedCategory(Category previouslySelectedCategory);

        void showSellFlowDialog(Category category, Map<String, Object> extraTrackArgs);

        void showSubcategoriesList(Category category);

        void startPresenter();
    }
}
