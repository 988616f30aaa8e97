/*
 * View side of the detail page: the load's answer calls setProjectDataInView or showError, and
 * Enquire Now calls openEnquiryForm when logged in, else openLogin.
 */
package com.syletia.panamera.domain.seller.realestateprojects.contract;

import com.syletia.panamera.domain.seller.realestateprojects.entity.RealEstateProjectItemDataEntity;

/** A project's detail page. */
public interface RealEstateProjectDetailContract {

    interface IView {
        void setProjectDataInView(RealEstateProjectItemDataEntity project);

        void showError();

        void openEnquiryForm();

        void openLogin();
    }
}
