/*
 * View side; setProjectInfoInView signals that the presenter's info entity is ready to read.
 */
package com.syletia.panamera.domain.seller.realestateprojects.contract;

/** The important-information page. */
public interface RealEstateProjectImportantInfoContract {

    interface IView {
        void setProjectInfoInView();
    }
}
