package com.syletia.panamera.domain.seller.realestateprojects.contract;

import java.util.Set;

/** The floor plans page: a tab a unit type. */
public interface RealEstateProjectDetailFloorPlanContract {

    interface IView {
        void setTabTitles(Set<String> floorPlanTabs);

        void setFloorPlanDataInView();

        void configureFloorPlanPagerAdapter();
    }
}
