/*
 * View side of one unit type's floor-plan tab: setAdapter runs after the presenter rebuilds its
 * row list, and loadImageById gets a list holding one image.
 */
package com.syletia.panamera.domain.seller.realestateprojects.contract;

import com.syletia.panamera.domain.seller.realestateprojects.presenter.RealEstateProjectFloorPlanListPresenter;

import java.util.List;

import olx.com.delorean.domain.entity.PagerImage;

/** One unit type's floor plans, with its enquiry. */
public interface RealEstateProjectFloorPlanListContract {

    interface IView {
        void setAdapter();

        void loadImageById(List<PagerImage> list);

        RealEstateProjectFloorPlanListPresenter getPresenter();
    }
}
