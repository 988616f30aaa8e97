package com.syletia.panamera.domain.seller.posting.presentation_contract;

import java.util.List;

import olx.com.delorean.domain.entity.category.Category;

/** The first posting step: the top categories, one of which the seller picks. */
public interface PostingCategoryFirstContract {

    interface IViewPostingCategoryFirstContract {

        void setupRecyclerView();

        void showTopCategories(List<Category> topCategories);

        void continueToNextStep();
    }
}
