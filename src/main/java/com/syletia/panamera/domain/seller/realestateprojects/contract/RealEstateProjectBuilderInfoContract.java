/*
 * View side of the about-the-builder page; its presenter's start passes the current project's
 * builder, which can be null.
 */
package com.syletia.panamera.domain.seller.realestateprojects.contract;

import com.syletia.panamera.domain.seller.realestateprojects.entity.BuilderInformationEntity;

/** The about-the-builder page. */
public interface RealEstateProjectBuilderInfoContract {

    interface IView {
        void setBuilderInformationInView(BuilderInformationEntity builderInformation);
    }
}
