package com.syletia.panamera.domain.seller.realestateprojects.contract;

/** The project's place on the map. */
public interface RealEstateProjectLocationInfoContract {

    interface IView {
        void setProjectLocationDetailsInView();
    }
}
