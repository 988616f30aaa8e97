/*
 * View side of the disclaimer page; it gets the current project's disclaimer, possibly null.
 */
package com.syletia.panamera.domain.seller.realestateprojects.contract;

/** The disclaimer page. */
public interface RealEstateProjectDisclaimerContract {

    interface IView {
        void setDisclaimerTextInView(String disclaimerText);
    }
}
