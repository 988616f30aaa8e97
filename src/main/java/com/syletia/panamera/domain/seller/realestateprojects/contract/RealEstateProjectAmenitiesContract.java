/*
 * Declares the amenities page's view, whose one method asks it to fill its adapter.
 */
package com.syletia.panamera.domain.seller.realestateprojects.contract;

/** A project's amenities page. */
public interface RealEstateProjectAmenitiesContract {

    interface IView {
        void setAdapterData();
    }
}
