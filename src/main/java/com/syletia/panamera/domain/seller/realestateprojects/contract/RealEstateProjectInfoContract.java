/*
 * View side of the about-the-project page; its presenter's start hands over the whole current
 * project.
 */
package com.syletia.panamera.domain.seller.realestateprojects.contract;

import com.syletia.panamera.domain.seller.realestateprojects.entity.RealEstateProjectItemDataEntity;

/** The about-the-project page. */
public interface RealEstateProjectInfoContract {

    interface IView {
        void setProjectInformationInView(RealEstateProjectItemDataEntity data);
    }
}
